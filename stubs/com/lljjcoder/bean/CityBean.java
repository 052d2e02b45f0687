// Stand-in for the city picker library's com.lljjcoder.bean.CityBean (citypickerview, not served
// here): a chosen city by name.
package com.lljjcoder.bean;

public class CityBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
