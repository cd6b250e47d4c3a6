/*
 * Middle level of the location tree: its Area list holds City3ListEntity items, and each of those
 * lists companies in turn.
 */
package com.landerex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 城市，下含区县
 */
public class City2ListEntity implements Serializable {

    private String Name;
    private List<City3ListEntity> Area;

    public String getName() {
        return Name;
    }

    public List<City3ListEntity> getArea() {
        return Area;
    }
}
