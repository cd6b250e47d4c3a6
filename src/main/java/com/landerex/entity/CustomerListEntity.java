/*
 * Customer record; Count is held as a String, so any arithmetic on it needs parsing first.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * 客户（Count 为电梯台数）
 */
public class CustomerListEntity implements Serializable {

    private String Id;
    private String Name;
    private String Count;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getCount() {
        return Count;
    }
}
