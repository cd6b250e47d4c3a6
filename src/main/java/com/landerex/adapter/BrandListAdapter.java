/*
 * Feeds a list view with one image-only row per BrandListEntity, keeping the caller's list by
 * reference rather than copying it. getView reuses a recycled row when one is passed in; otherwise
 * it inflates the item layout against the parent without attaching it. It then loads the entry's
 * image path, appended to a fixed server base, into the row's ImageView.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landerex.activity.R;
import com.landerex.entity.BrandListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.Utils;
import com.landerex.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrandListAdapter extends BaseAdapter {
	private Context context;
	private List<BrandListEntity> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public BrandListAdapter(Context context, List<BrandListEntity> data, int resource, ICustomListener listener) {
		this.context=context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener=listener;
	}

	public int getCount() {
		// The row count always follows the held list's current size, so items added to the
		// caller's list show up once the view refreshes.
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
			convertView = listContainer.inflate(this.itemViewResource, parent,false);
		}
		ImageView m_img = ViewHolder.get(convertView,R.id.m_img);
		final BrandListEntity result = listItems.get(position);
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/"+result.getImg(), m_img);
		// The image is sized through Utils with fixed arguments on every bind, so recycled rows
		// are resized too.
		Utils.setPicHeightExLinearLayout(context, m_img, 200, 100, 3f, 40);

		return convertView;
	}
}
