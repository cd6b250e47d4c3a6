/*
 * Gives NameListAdapter each CompayListEntity's name; the base class inflates and recycles rows
 * and writes the name into m_name.
 */
package com.landerex.adapter;

import android.content.Context;

import com.landerex.entity.CompayListEntity;

import java.util.List;

/**
 * 维保公司列表，每行显示名称
 */
public class CompanyAdapter extends NameListAdapter<CompayListEntity> {

    public CompanyAdapter(Context context, List<CompayListEntity> data, int resource) {
        super(context, data, resource);
    }

    String nameOf(CompayListEntity item) {
        return item.getName();
    }
}
