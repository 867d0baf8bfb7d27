package com.lljjcoder.bean;

/** Stand-in of the city picker's district. */
public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
