/*
 * Binds engineer entries for order dispatch to list rows, showing head image, name, operate number
 * and how many orders each can still take today. Each row has a dispatch control that reports its
 * entry back through the ICustomListener passed to the constructor, so the screen owning that
 * listener decides what dispatching does.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.UserInfoEntity;
import com.landerex.util.Common;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 派单 - 工程师列表
 */
public class UserPaidanListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<UserInfoEntity> listItems;
	private Context context;
	private ICustomListener listener;

	public UserPaidanListAdapter(Context context, List<UserInfoEntity> data, int resource, ICustomListener listener) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.listContainer.inflate(itemViewResource, parent, false);
		}
		ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		TextView m_no = ViewHolder.get(convertView, R.id.m_no);
		TextView m_count = ViewHolder.get(convertView, R.id.m_count);
		TextView m_paidan = ViewHolder.get(convertView, R.id.m_paidan);

		final UserInfoEntity result = listItems.get(position);

		ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/" + result.getHeadImg(), m_img, Common.getDefaultHeadOptions());
		m_name.setText(result.getUserName());
		m_no.setText("操作证号：" + result.getOperateNum());

		// A JTSingle of zero or less marks the engineer as full and hides the dispatch control
		// with INVISIBLE, which keeps its space in the row; a value of 3 instead shows 今日可接3单 in
		// green with the control visible. Both branches set color and visibility so a recycled row
		// keeps nothing from its previous entry.
		if (result.getJTSingle() <= 0) {
			m_count.setText("已接满");
			m_count.setTextColor(context.getResources().getColor(R.color.ltv_orange));
			m_paidan.setVisibility(View.INVISIBLE);
		} else {
			m_count.setText("今日可接" + result.getJTSingle() + "单");
			m_count.setTextColor(context.getResources().getColor(R.color.ltv_green));
			m_paidan.setVisibility(View.VISIBLE);
		}
		// A new click listener replaces the old one on every bind, so a recycled row reports its
		// current entry and position, with event code 0.
		m_paidan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomListener(0, result, position);
			}
		});
		return convertView;
	}
}
