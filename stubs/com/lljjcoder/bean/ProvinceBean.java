// Stand-in for the city picker library's com.lljjcoder.bean.ProvinceBean (citypickerview, not served
// here): a chosen province by name.
package com.lljjcoder.bean;

public class ProvinceBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
