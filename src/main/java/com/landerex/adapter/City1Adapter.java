/*
 * Gives NameListAdapter each City1ListEntity's name; the base class inflates and recycles rows and
 * writes the name into m_name.
 */
package com.landerex.adapter;

import android.content.Context;

import com.landerex.entity.City1ListEntity;

import java.util.List;

/**
 * 省份列表，每行显示名称
 */
public class City1Adapter extends NameListAdapter<City1ListEntity> {

    public City1Adapter(Context context, List<City1ListEntity> data, int resource) {
        super(context, data, resource);
    }

    String nameOf(City1ListEntity item) {
        return item.getName();
    }
}
