/*
 * Binds a property manager's device entries to list rows, showing device name, model, code, brand,
 * a status label and the next maintenance time. getView reuses or inflates the row layout, finds
 * child views through ViewHolder.get, and colors the status label and the date together so they
 * always match for the known status codes.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.WuyeDeviceListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;

import java.util.List;

/**
 * 物业 - 我的设备列表
 */
public class WuyeMyDeviceListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<WuyeDeviceListEntity> listItems;
	private Context context;
	private ICustomListener listener;

	public WuyeMyDeviceListAdapter(Context context,
			List<WuyeDeviceListEntity> data, int resource,
			ICustomListener listener) {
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
		TextView mStatus = ViewHolder.get(convertView, R.id.m_status);
		TextView mTv1 = ViewHolder.get(convertView, R.id.m_tv1); // 型号：
		TextView mTv2 = ViewHolder.get(convertView, R.id.m_tv2); // 编号：
		TextView mTv3 = ViewHolder.get(convertView, R.id.m_tv3); // 品牌：
		TextView mTv4 = ViewHolder.get(convertView, R.id.m_tv4); // 维保时间

		final WuyeDeviceListEntity result = listItems.get(position);

		// The row layout's name field is cleared and hidden for devices, and the device name goes
		// into the address field instead.
		mName.setText("");
		mName.setVisibility(View.GONE);
		mAddr.setText(result.getName());

		// Status 1 reads 正常 and 3 reads 正在保修, both green; 2 reads 过期未保养 in red, so for an overdue
		// device both the label and the next-maintenance date turn red. Any other code leaves the
		// label empty and the colors unchanged.
		String status = "";
		if ("1".equals(result.getStatus())) {
			status = "正常";
			mStatus.setTextColor(context.getResources().getColor(
					R.color.ltv_green));
			mTv4.setTextColor(context.getResources().getColor(R.color.ltv_green));
		} else if ("2".equals(result.getStatus())) {
			status = "过期未保养";
			mStatus.setTextColor(context.getResources().getColor(
					R.color.ltv_red));
			mTv4.setTextColor(context.getResources().getColor(R.color.ltv_red));
		} else if ("3".equals(result.getStatus())) {
			status = "正在保修";
			mStatus.setTextColor(context.getResources().getColor(
					R.color.ltv_green));
			mTv4.setTextColor(context.getResources().getColor(R.color.ltv_green));
		}
		mStatus.setText(status);

		mTv1.setText("型号：" + result.getModel());
		mTv2.setText("编号：" + result.getCode());
		mTv3.setText("品牌：" + result.getBrandName());
		// The next maintenance time is shown exactly as the entry gives it, with no date
		// formatting, unlike the task-list adapters that pass dates through
		// StringUtils.convertDateYMD.
		mTv4.setText(result.getNextTime()); // 下次维保时间

		return convertView;
	}

}
