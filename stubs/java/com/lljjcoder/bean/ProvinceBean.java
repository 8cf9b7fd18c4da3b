/*
 * Stands in for the city picker's ProvinceBean (com.lljjcoder), which no registry serves: a province's
 * administrative division code and name.
 */
package com.lljjcoder.bean;

public class ProvinceBean {

    private final String id;
    private final String name;

    public ProvinceBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
