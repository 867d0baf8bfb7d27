package com.lljjcoder.bean;

/** Stand-in of the city picker's city. */
public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
