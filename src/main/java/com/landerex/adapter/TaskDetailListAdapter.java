/*
 * Binds each TaskListEntity to a row of equipment details (brand, model, code, maintenance date
 * and address), with a record link that opens RepairListActivity for that task. changeState flips
 * a task's check flag, asks the list to redraw, and then notifies the ICustomListener.
 */
package com.landerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.activity.enginer.order.RepairListActivity;
import com.landerex.entity.TaskListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.StringUtils;
import com.landerex.util.ViewHolder;

import java.util.List;

public class TaskDetailListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	private int itemViewResource;
	private List<TaskListEntity> listItems;
	private ICustomListener listener;

	public TaskDetailListAdapter(Context context, List<TaskListEntity> data, int resource,
								 ICustomListener listener) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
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

		TextView m_tv1 = ViewHolder.get(convertView, R.id.m_tv1);
		TextView m_tv2 = ViewHolder.get(convertView, R.id.m_tv2);
		TextView m_tv3 = ViewHolder.get(convertView, R.id.m_tv3);
		TextView m_tv4 = ViewHolder.get(convertView, R.id.m_tv4);
		TextView m_addr = ViewHolder.get(convertView, R.id.m_addr);
		TextView m_record = ViewHolder.get(convertView, R.id.m_record);

		final TaskListEntity result = listItems.get(position);

		m_tv1.setText("品牌：" + result.getE_Brand());
		m_tv2.setText("型号：" + result.getE_Model());
		m_tv3.setText("编号：" + result.getE_Code());
		m_tv4.setText("维保日期：" + StringUtils.convertDateYMD(result.getMaintenanceTime()));

		// This row shows the equipment address, while the same view in the single-task adapter
		// shows the equipment name.
		m_addr.setText(result.getE_Addr());

		m_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RepairListActivity.class);
				intent.putExtra("item", result);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Toggles the check flag of the task at position, which must lie inside the list or get
	 * throws; for example, two calls on the same position bring back its original flag.
	 * notifyDataSetChanged makes attached lists call getView again. Only after that is the
	 * listener told, with code 0, a null item and position 0, so the receiver learns that
	 * something changed but not which row.
	 */
	public void changeState(int position) {
		listItems.get(position).setIsCheck(!listItems.get(position).isCheck());
		notifyDataSetChanged();
		listener.onCustomListener(0, null, 0);
	}
}
