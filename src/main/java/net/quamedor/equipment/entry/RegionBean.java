/*
 * Region model with a name and a list of cities, each holding a name and a list of area names.
 * Fastjson's @JSONField maps the JSON key "city" onto cityList.
 */
package net.quamedor.equipment.entry;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RegionBean {
    /**
     * Without this annotation the JSON key would have to be named cityList.
     */
    @JSONField(name = "city")
    private List<CityBean> cityList;
    private String name;

    public List<CityBean> getCityList() {
        return cityList;
    }

    public String getName() {
        return name;
    }

    public void setCityList(List<CityBean> list) {
        cityList = list;
    }

    public void setName(String str) {
        name = str;
    }

    /**
     * Static nested, so it needs no RegionBean instance. Its area entries are plain strings.
     */
    public static class CityBean {
        private List<String> area;
        private String name;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> strList) {
            area = strList;
        }

        public void setName(String str) {
            name = str;
        }
    }
}
