/*
 * Binds single TaskListEntity rows for a task list: an order-type icon with a fixed one-order
 * count, customer and equipment details, and an action button whose text, click handler and
 * enabled state depend on the task's repair flag and status. The action button and the map, phone
 * and record icons each capture the row's entity in a click listener. The button reports back
 * through the ICustomListener with code 0, the map icon opens MapDetailActivity with coordinates,
 * the phone icon dials the contact, and the record icon opens RepairListActivity with the entity.
 * isOther only changes the navigation extra sent to the map screen.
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
import com.landerex.activity.enginer.order.RepairListActivity;
import com.landerex.entity.TaskListEntity;
import com.landerex.util.Common;
import com.landerex.util.ICustomListener;
import com.landerex.util.StringUtils;
import com.landerex.util.ViewHolder;

import java.util.List;

public class Task1ListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	private int itemViewResource;
	private List<TaskListEntity> listItems;
	private ICustomListener listener;
	/**
	 * Set only by the five-argument constructor; the four-argument one leaves it false, so the map
	 * screen then receives isDaohang as true.
	 */
	private boolean isOther;

	public Task1ListAdapter(Context context, List<TaskListEntity> data, int resource,
							 ICustomListener listener) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
	}

	public Task1ListAdapter(Context context, List<TaskListEntity> data, int resource,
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

		TextView m_tip = ViewHolder.get(convertView, R.id.m_tip);
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		TextView m_grab = ViewHolder.get(convertView, R.id.m_grab);
		TextView m_address = ViewHolder.get(convertView, R.id.m_address);
		ImageView m_address_map = ViewHolder.get(convertView, R.id.m_address_map);
		ImageView m_phone = ViewHolder.get(convertView, R.id.m_phone);
		TextView m_tv1 = ViewHolder.get(convertView, R.id.m_tv1);
		TextView m_tv2 = ViewHolder.get(convertView, R.id.m_tv2);
		TextView m_tv3 = ViewHolder.get(convertView, R.id.m_tv3);
		TextView m_tv4 = ViewHolder.get(convertView, R.id.m_tv4);
		TextView m_addr = ViewHolder.get(convertView, R.id.m_addr);
		TextView m_record = ViewHolder.get(convertView, R.id.m_record);

		final TaskListEntity result = listItems.get(position);

		// Each row here stands for one order, so the count text is fixed, unlike the grouped
		// adapter, which shows its group size.
		m_tip.setText("1单");
		Drawable drawable;
		if ("A".equals(result.getOrderType())) {
			drawable = context.getResources().getDrawable(R.drawable.gcsd_21);
		} else if ("B".equals(result.getOrderType())) {
			drawable = context.getResources().getDrawable(R.drawable.gcsd_25);
		} else if ("C".equals(result.getOrderType())) {
			drawable = context.getResources().getDrawable(R.drawable.gcsd_29);
		} else if ("D".equals(result.getOrderType())) {
			drawable = context.getResources().getDrawable(R.drawable.gcsd_33);
		} else if ("Y".equals(result.getOrderType())) {
			drawable = context.getResources().getDrawable(R.drawable.gcsd_37);
		} else {
			// Any other or null order type falls back to this icon, so drawable is never null when
			// setBounds runs below.
			drawable = context.getResources().getDrawable(R.drawable.gcsd_43);
		}
		// setCompoundDrawables draws with the drawable's current bounds, so they are set to its
		// minimum size first; without this the icon has empty bounds and does not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		m_tip.setCompoundDrawables(drawable, null, null, null);
		m_name.setText(result.getCustomerName());
		m_address.setText(result.getE_Addr());

		m_tv1.setText("品牌：" + result.getE_Brand());
		m_tv2.setText("型号：" + result.getE_Model());
		m_tv3.setText("编号：" + result.getE_Code());
		m_tv4.setText("维保日期：" + StringUtils.convertDateYMD(result.getMaintenanceTime()));

		m_addr.setText(result.getE_Name());

		// Each branch sets text, listener and enabled state together, because a recycled row may
		// still have the button wired to another task. The status is compared as a string, so a
		// null status falls into the active branch.
		if (result.isRepair()) {
			if ("15".equals(result.getStatus())) {
				m_grab.setText("等待确认");
				m_grab.setOnClickListener(null);
				m_grab.setEnabled(false);
			} else {
				m_grab.setText("急修报告");
				m_grab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reports code 0 with this row's own entity and position; the adapter
						// itself does nothing further on this click.
						listener.onCustomListener(0, result, position);
					}
				});
				m_grab.setEnabled(true);
			}
		} else {
			m_grab.setText("维保过期");
			m_grab.setOnClickListener(null);
			m_grab.setEnabled(false);
		}

		m_address_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MapDetailActivity.class);
				intent.putExtra("Latitude", result.getLae());
				intent.putExtra("Longitude", result.getLoe());
				intent.putExtra("title", result.getCustomerName());
				// Navigation is offered unless the adapter was built with isOther set to true.
				intent.putExtra("isDaohang", !isOther);
				context.startActivity(intent);
			}
		});

		m_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.callPhone(context, result.getContactsPhone());
			}
		});

		m_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RepairListActivity.class);
				// The whole entity travels as an extra, so TaskListEntity has to be Parcelable or
				// Serializable for this putExtra overload to apply.
				intent.putExtra("item", result);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
}
