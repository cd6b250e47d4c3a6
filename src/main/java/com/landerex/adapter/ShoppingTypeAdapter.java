/*
 * Gives NameListAdapter each BrandListEntity's name; the base class inflates and recycles rows and
 * writes the name into m_name.
 */
package com.landerex.adapter;

import android.content.Context;

import com.landerex.entity.BrandListEntity;

import java.util.List;

/**
 * 电梯品牌列表，每行显示名称
 */
public class ShoppingTypeAdapter extends NameListAdapter<BrandListEntity> {

    public ShoppingTypeAdapter(Context context, List<BrandListEntity> data, int resource) {
        super(context, data, resource);
    }

    String nameOf(BrandListEntity item) {
        return item.getName();
    }
}
