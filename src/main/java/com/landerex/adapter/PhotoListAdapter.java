/*
 * Binds a list of PhotosEntity to grid cells that each hold an image and a delete button. Every
 * tap goes to one ICustomListener as a code, the caller's list and the position. getView picks the
 * cell kind per item: the marker Imgurl gets a fixed drawable and a hidden delete button, and any
 * other item loads its local file and shows delete. The adapter itself never changes the list.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landerex.activity.R;
import com.landerex.entity.PhotosEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 待上传照片的表格：末尾 Imgurl 为 "tzs_paizhao" 的格子是添加照片（回调 1），
 * 其余是本地照片，点图查看（回调 3），点删除按钮删掉（回调 0）。
 */
public class PhotoListAdapter extends BaseAdapter {
    private Context context;
    private List<PhotosEntity> listItems;
    private LayoutInflater listContainer;
    private int itemViewResource;
    private ICustomListener listener;

    public PhotoListAdapter(Context c, List<PhotosEntity> data, int itemlayout, ICustomListener l) {
        context = c;
        listContainer = LayoutInflater.from(c);
        itemViewResource = itemlayout;
        listItems = data;
        listener = l;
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

    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = listContainer.inflate(itemViewResource, parent, false);
        }
        ImageView m_img = (ImageView) view.findViewById(R.id.m_img);
        ImageView m_del = (ImageView) view.findViewById(R.id.m_del);
        PhotosEntity result = listItems.get(position);

        // Final so the click listener below can capture it, and set on every bind so that a
        // recycled cell reports the right code.
        final int type;
        if ("tzs_paizhao".equals(result.getImgurl())) {
            type = 1; // 拍摄
            m_img.setImageResource(R.drawable.gcsd2_103);
            m_del.setVisibility(View.GONE);
        } else {
            type = 3; // 查看
            ImageLoader.getInstance().displayImage("file://" + result.getImgurl(), m_img);
            m_del.setVisibility(View.VISIBLE);
            m_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCustomListener(0, listItems, position);
                }
            });
        }
        // Reassigned on every bind, so a recycled view never reports the position it was first
        // bound to.
        m_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomListener(type, listItems, position);
            }
        });
        Utils.setPicHeightExRelativeLayout(context, m_img, 50, 50, 4, 50);
        return view;
    }
}
