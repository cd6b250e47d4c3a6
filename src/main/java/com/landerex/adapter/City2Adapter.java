/*
 * Gives NameListAdapter each City2ListEntity's name; the base class inflates and recycles rows and
 * writes the name into m_name.
 */
package com.landerex.adapter;

import android.content.Context;

import com.landerex.entity.City2ListEntity;

import java.util.List;

/**
 * 城市列表，每行显示名称
 */
public class City2Adapter extends NameListAdapter<City2ListEntity> {

    public City2Adapter(Context context, List<City2ListEntity> data, int resource) {
        super(context, data, resource);
    }

    String nameOf(City2ListEntity item) {
        return item.getName();
    }
}
