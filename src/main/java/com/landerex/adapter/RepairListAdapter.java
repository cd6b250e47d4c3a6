/*
 * Binds each TaskListEntity in the supplied list to a row that shows its maintenance date, a label
 * chosen from its order type, and its cause text. getView inflates the row layout only when no
 * recycled view is passed in, then rewrites every field, so a reused row keeps nothing from its
 * previous item. The list is held by reference, so getCount follows whatever the caller's list
 * holds at the time.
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

public class RepairListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	private int itemViewResource;
	private List<TaskListEntity> listItems;
	private ICustomListener listener;

	public RepairListAdapter(Context context, List<TaskListEntity> data, int resource,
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

		TextView m_time = ViewHolder.get(convertView, R.id.m_time);
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		TextView m_tip = ViewHolder.get(convertView, R.id.m_tip);

		final TaskListEntity result = listItems.get(position);

		m_time.setText(StringUtils.convertDateYMD(result.getMaintenanceTime()));
		// tip starts empty, so an order type outside A, B, C, D and Y, or a null one, leaves the
		// name view blank rather than showing the label of the row this view last held.
		String tip = "";
		if ("A".equals(result.getOrderType())) {
			tip = "A项";
		} else if ("B".equals(result.getOrderType())) {
			tip = "B项";
		} else if ("C".equals(result.getOrderType())) {
			tip = "C项";
		} else if ("D".equals(result.getOrderType())) {
			tip = "D项";
		} else if ("Y".equals(result.getOrderType())) {
			tip = "年检项";
		}
		m_name.setText(tip);
		m_name.setTextColor(context.getResources().getColor(R.color.ltv_orange));
		// The cause is joined to a fixed prefix by string concatenation, so a null cause shows up
		// as the text "null".
		m_tip.setText("说明：" + result.getCauseReason());

		return convertView;
	}
}
