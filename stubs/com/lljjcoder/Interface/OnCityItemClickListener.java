// Stand-in for the city picker library's com.lljjcoder.Interface.OnCityItemClickListener
// (citypickerview, not served here): told the province, city and district the user chose.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);
}
