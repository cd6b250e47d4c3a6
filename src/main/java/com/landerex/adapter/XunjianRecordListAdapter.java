/*
 * Binds inspection records to list rows, showing customer name, elevator name and the maintenance
 * date for each task entry. getView reuses the recycled row or inflates the layout given to the
 * constructor, then finds its three text views through ViewHolder.get and fills them from the
 * entry at that position.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.TaskListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.StringUtils;
import com.landerex.util.ViewHolder;

import java.util.List;

/**
 * 巡检记录
 */
public class XunjianRecordListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<TaskListEntity> listItems;
	private Context context;
	private ICustomListener listener;

	public XunjianRecordListAdapter(Context context,
			List<TaskListEntity> data, int resource, ICustomListener listener) {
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
			convertView = this.listContainer.inflate(itemViewResource, parent,
					false);
		}
		TextView mName = ViewHolder.get(convertView, R.id.m_name);
		TextView mAddr = ViewHolder.get(convertView, R.id.m_addr);
		TextView mTime= ViewHolder.get(convertView, R.id.m_time);

		final TaskListEntity result = listItems.get(position);

		mName.setText(result.getCustomerName());
		mAddr.setText(result.getE_Name());
		// The stored maintenance time is passed through StringUtils.convertDateYMD before display,
		// the same way the repair list adapter shows it.
		mTime.setText(StringUtils.convertDateYMD(result.getMaintenanceTime()));
		
		return convertView;
	}

}
