package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.BrandListEntity;
import com.landerex.util.ViewHolder;

import java.util.List;

/**
 * 电梯品牌列表，每行显示名称
 */
public class ShoppingTypeAdapter extends BaseAdapter {
    private List<BrandListEntity> listItems;
    private LayoutInflater listContainer;
    private int itemViewResource;

    public ShoppingTypeAdapter(Context context, List<BrandListEntity> data, int resource) {
        this.listContainer = LayoutInflater.from(context);
        this.itemViewResource = resource;
        this.listItems = data;
    }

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
            convertView = listContainer.inflate(this.itemViewResource, parent, false);
        }
        TextView mName = ViewHolder.get(convertView, R.id.m_name);
        mName.setText(listItems.get(position).getName());
        return convertView;
    }
}
