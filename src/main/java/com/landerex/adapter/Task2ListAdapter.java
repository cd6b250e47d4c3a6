/*
 * Binds grouped orders: each GrabListEntity holds a list of TaskListEntity, and a row shows the
 * group's order count plus the icon, customer name and address of the first task in the group. The
 * grab image reports the whole group back through the ICustomListener with code 1, while the phone
 * and map icons act only on that first task. As in the single-task adapter, isOther only decides
 * the navigation extra sent to MapDetailActivity.
 */
package com.landerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.activity.all.MapDetailActivity;
import com.landerex.entity.GrabListEntity;
import com.landerex.entity.TaskListEntity;
import com.landerex.util.Common;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;

import java.util.List;

public class Task2ListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	private int itemViewResource;
	private List<GrabListEntity> listItems;
	private ICustomListener listener;
	private boolean isOther;

	public Task2ListAdapter(Context context, List<GrabListEntity> data, int resource,
							 ICustomListener listener) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
	}

	public Task2ListAdapter(Context context, List<GrabListEntity> data, int resource,
							ICustomListener listener, boolean isOther) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
		this.isOther = isOther;
	}

	@Override
	public int getCount() {

		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource,parent,false);
		}

		TextView mTip = ViewHolder.get(convertView, R.id.m_tip);
		TextView mName = ViewHolder.get(convertView, R.id.m_name);
		ImageView mGrab = ViewHolder.get(convertView, R.id.m_grab);
		TextView mAddress = ViewHolder.get(convertView, R.id.m_address);
		ImageView m_address_map = ViewHolder.get(convertView, R.id.m_address_map);
		ImageView m_phone = ViewHolder.get(convertView, R.id.m_phone);

		final GrabListEntity resultTemp = listItems.get(position);
		// The group's task list must not be empty, since get(0) on an empty list throws. Only this
		// first task supplies the icon, name, address, phone number and map target.
		final TaskListEntity result = resultTemp.getTaskList().get(0);

		// For a group of three tasks the tip reads "3单".
		mTip.setText(resultTemp.getTaskList().size() + "单");
		// Starts as null, so an unknown order type gets no icon; unlike the single-task adapter,
		// there is no fallback image.
		Drawable drawable = null;
		if ("A".equals(result.getOrderType())) {
			drawable = context.getResources().getDrawable(R.drawable.gcsd_23);
		} else if ("B".equals(result.getOrderType())) {
			drawable = context.getResources().getDrawable(R.drawable.gcsd_27);
		} else if ("C".equals(result.getOrderType())) {
			drawable = context.getResources().getDrawable(R.drawable.gcsd_31);
		} else if ("D".equals(result.getOrderType())) {
			drawable = context.getResources().getDrawable(R.drawable.gcsd_35);
		} else if ("Y".equals(result.getOrderType())) {
			drawable = context.getResources().getDrawable(R.drawable.gcsd_40);
		}
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		// Passing a null drawable clears any icon left on a recycled row, which is why this call
		// runs even when no type matched.
		mTip.setCompoundDrawables(drawable, null, null, null);
		mName.setText(result.getCustomerName());
		mAddress.setText(result.getE_Addr());

		mGrab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends code 1 with the GrabListEntity, not its first task, so the listener sees
				// every task in the group.
				listener.onCustomListener(1, resultTemp, position);
			}
		});

		m_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.callPhone(context, result.getContactsPhone());
			}
		});

		m_address_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MapDetailActivity.class);
				intent.putExtra("Latitude", result.getLae());
				intent.putExtra("Longitude", result.getLoe());
				intent.putExtra("title", result.getCustomerName());
				intent.putExtra("isDaohang", !isOther);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
}
