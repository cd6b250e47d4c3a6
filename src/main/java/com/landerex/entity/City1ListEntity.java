/*
 * Top of a three-level tree: each City list holds City2ListEntity items, whose Area lists lead
 * further down.
 */
package com.landerex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省份，下含城市（公司列表接口的第一层）
 */
public class City1ListEntity implements Serializable {

    private String Name;
    private List<City2ListEntity> City;

    public String getName() {
        return Name;
    }

    public List<City2ListEntity> getCity() {
        return City;
    }
}
