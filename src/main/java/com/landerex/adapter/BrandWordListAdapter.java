/*
 * Binds each BrandWordListEntity to a row showing a network image, a name, a model line, a
 * creation time and a read count. The data list is kept by reference, and the inflater comes from
 * the given context. getView either reuses a recycled row or inflates the item layout, looks up
 * the five child views by id through ViewHolder, and overwrites each one from the entry at that
 * position.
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
import com.landerex.entity.BrandWordListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandWordListAdapter extends BaseAdapter {
	private Context context;
	private List<BrandWordListEntity> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public BrandWordListAdapter(Context context, List<BrandWordListEntity> data, int resource, ICustomListener listener) {
		this.context=context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener=listener;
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

	private ICustomListener listener;

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
		}
		ImageView m_img = ViewHolder.get(convertView,R.id.m_img);
		TextView m_name = ViewHolder.get(convertView,R.id.m_name);
		TextView m_size = ViewHolder.get(convertView,R.id.m_size);
		TextView m_time = ViewHolder.get(convertView,R.id.m_time);
		TextView m_see = ViewHolder.get(convertView,R.id.m_see);


		// The position indexes straight into the held list, and getCount keeps it in range.
		final BrandWordListEntity result = listItems.get(position);
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/"+result.getImg(), m_img);
		// Every text field is set on every bind, so a recycled row never keeps the previous item's
		// text. The model and read-count lines put a fixed label in front of the raw value.
		m_name.setText(result.getName());
		m_size.setText("型号:"+result.getModelName());
		m_time.setText(result.getCreateTime());
		m_see.setText("阅读"+result.getReadNum());

		return convertView;
	}
}
