/*
 * Lowest location level, whose Company list holds CompayListEntity items as the leaves of the
 * tree.
 */
package com.landerex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 区县，下含维保公司
 */
public class City3ListEntity implements Serializable {

    private String Name;
    private List<CompayListEntity> Company;

    public String getName() {
        return Name;
    }

    public List<CompayListEntity> getCompany() {
        return Company;
    }
}
