// Stand-in for the city picker library's com.lljjcoder.bean.DistrictBean (citypickerview, not served
// here): a chosen district by name.
package com.lljjcoder.bean;

public class DistrictBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
