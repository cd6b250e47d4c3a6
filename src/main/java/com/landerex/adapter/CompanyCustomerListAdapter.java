/*
 * Binds each CustomerListEntity to a two-line row: the customer name and a device count wrapped in
 * fixed text. The list is held by reference, and getView reuses a recycled row or inflates the
 * item layout against the parent without attaching it. Both text views are overwritten on every
 * bind, so recycled rows show only the current entry.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.CustomerListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;

import java.util.List;

public class CompanyCustomerListAdapter extends BaseAdapter {
	private Context context;
	private List<CustomerListEntity> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public CompanyCustomerListAdapter(Context context, List<CustomerListEntity> data, int resource, ICustomListener listener) {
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
			convertView = listContainer.inflate(this.itemViewResource, parent,false);
		}
		TextView mName = ViewHolder.get(convertView,R.id.m_name);
		TextView mCount = ViewHolder.get(convertView,R.id.m_count);



		final CustomerListEntity result = listItems.get(position);
		mName.setText(result.getName());
		// The count is concatenated between a fixed prefix and suffix, so a count of 3 reads as
		// prefix, 3, suffix.
		mCount.setText("设备："+result.getCount()+"台");

		return convertView;
	}
}
