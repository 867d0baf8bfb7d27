package com.lljjcoder.bean;

/** Stand-in of the city picker's province. */
public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
