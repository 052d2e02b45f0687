// Stand-in for the city picker library's com.lljjcoder.style.citypickerview.CityPickerView
// (citypickerview, not served here): a province/city/district picker over the app's region list,
// assets/province.json ([{"name", "city": [{"name", "area": [names]}]}]).
package com.lljjcoder.style.citypickerview;

import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CustomConfig;
import com.lljjcoder.style.citycustome.CustomCityPicker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context context;
    private final List<CustomCityData> provinces = new ArrayList<>();
    private CityConfig config;
    private OnCityItemClickListener listener;

    /**
     * Loads the regions; a missing or unreadable file leaves the picker empty.
     */
    public void init(Context context) {
        this.context = context;
        provinces.clear();
        try (InputStream in = context.getAssets().open("province.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                CustomCityData province = new CustomCityData(p.optString("name"), p.optString("name"));
                JSONArray cities = p.optJSONArray("city");
                for (int j = 0; cities != null && j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    CustomCityData city = new CustomCityData(c.optString("name"), c.optString("name"));
                    JSONArray areas = c.optJSONArray("area");
                    for (int k = 0; areas != null && k < areas.length(); k++) {
                        city.getList().add(new CustomCityData(areas.getString(k), areas.getString(k)));
                    }
                    province.getList().add(city);
                }
                provinces.add(province);
            }
        } catch (Exception e) {
            provinces.clear();
        }
    }

    /**
     * The CityConfig is stored but nothing here reads it, so the picker always shows province,
     * city and district wheels with CustomCityPicker's fixed look, whereas the library applies the
     * config's settings.
     */
    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        CustomCityPicker picker = new CustomCityPicker(context);
        picker.setCustomConfig(new CustomConfig.Builder().setCityData(provinces).build());
        picker.setOnCustomCityPickerItemClickListener((province, city, district) -> {
            if (listener != null) {
                ProvinceBean p = new ProvinceBean();
                p.setName(province.getName());
                CityBean c = new CityBean();
                c.setName(city == null ? "" : city.getName());
                DistrictBean d = new DistrictBean();
                d.setName(district == null ? "" : district.getName());
                listener.onSelected(p, c, d);
            }
        });
        picker.showCityPicker(false);
    }
}
