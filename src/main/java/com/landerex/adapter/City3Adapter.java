/*
 * Gives NameListAdapter each City3ListEntity's name; the base class inflates and recycles rows and
 * writes the name into m_name.
 */
package com.landerex.adapter;

import android.content.Context;

import com.landerex.entity.City3ListEntity;

import java.util.List;

/**
 * 区县列表，每行显示名称
 */
public class City3Adapter extends NameListAdapter<City3ListEntity> {

    public City3Adapter(Context context, List<City3ListEntity> data, int resource) {
        super(context, data, resource);
    }

    String nameOf(City3ListEntity item) {
        return item.getName();
    }
}
