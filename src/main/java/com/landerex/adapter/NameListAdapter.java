/*
 * Shared BaseAdapter for plain name lists, where each subclass only implements nameOf. getView
 * inflates the given row layout when no recycled row is offered, then writes nameOf for that item
 * into the row's m_name. Positions also serve as item ids.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.util.ViewHolder;

import java.util.List;

/**
 * 名称列表（省份、城市、区县、维保公司、电梯品牌共用），每行在 m_name 显示名称
 */
abstract class NameListAdapter<T> extends BaseAdapter {
    private List<T> listItems;
    private LayoutInflater listContainer;
    private int itemViewResource;

    NameListAdapter(Context context, List<T> data, int resource) {
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = resource;
        this.listItems = data;
    }

    abstract String nameOf(T item);

    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int position) {
        return listItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false gives the row its parent's layout params without attaching
            // it, because the list view attaches the row itself.
            convertView = listContainer.inflate(this.itemViewResource, parent, false);
        }
        TextView mName = ViewHolder.get(convertView, R.id.m_name);
        mName.setText(nameOf(listItems.get(position)));
        return convertView;
    }
}
