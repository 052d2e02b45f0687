// Stand-in for the city picker library's com.lljjcoder.Interface.OnCustomCityPickerItemClickListener
// (citypickerview, not served here): told the three chosen levels of the caller's own data.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CustomCityData;

public interface OnCustomCityPickerItemClickListener {
    void onSelected(CustomCityData province, CustomCityData city, CustomCityData district);
}
