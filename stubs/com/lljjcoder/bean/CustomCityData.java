// Stand-in for the city picker library's com.lljjcoder.bean.CustomCityData (citypickerview, not
// served here): one entry of caller-supplied picker data with the entries of the next level.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

public class CustomCityData {
    private String id;
    private String name;
    private List<CustomCityData> list = new ArrayList<>();

    public CustomCityData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CustomCityData> getList() {
        return list;
    }

    public void setList(List<CustomCityData> list) {
        this.list = list;
    }
}
