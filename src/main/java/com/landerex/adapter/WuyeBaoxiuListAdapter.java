/*
 * Binds property-management repair requests to list rows, showing customer, elevator details, a
 * status label and a contact phone. getView turns the entry's status code into a label, a color
 * and the visibility of an arrow and of a detail layout, then fills the text fields. Taps on the
 * address view go back to the owning screen through the ICustomListener with code 0, while taps on
 * the phone number place a call through Common.callPhone.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.TaskListEntity;
import com.landerex.util.Common;
import com.landerex.util.ICustomListener;
import com.landerex.util.StringUtils;
import com.landerex.util.ViewHolder;

import java.util.List;

/**
 * 物业管理 - 报修列表
 */
public class WuyeBaoxiuListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<TaskListEntity> listItems;
	private Context context;
	private ICustomListener listener;

	public WuyeBaoxiuListAdapter(Context context, List<TaskListEntity> data,
			int resource, ICustomListener listener) {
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
		TextView mTv1 = ViewHolder.get(convertView, R.id.m_tv1);
		TextView mTv2 = ViewHolder.get(convertView, R.id.m_tv2);
		TextView mTv3 = ViewHolder.get(convertView, R.id.m_tv3);
		TextView mTv4 = ViewHolder.get(convertView, R.id.m_tv4);
		TextView mTv5 = ViewHolder.get(convertView, R.id.m_tv5);
		LinearLayout m_layout = ViewHolder.get(convertView, R.id.m_layout);
		TextView m_addr_map = ViewHolder.get(convertView, R.id.m_addr_map); // 地址
		TextView m_phone = ViewHolder.get(convertView, R.id.m_phone); // 电话
		ImageView m_arrow = ViewHolder.get(convertView, R.id.m_arrow);

		final TaskListEntity result = listItems.get(position);

		mName.setText(result.getCustomerName());
		mAddr.setText(result.getE_Name()); // （电梯名称）

		// Status codes map as follows: 0 is published, with the arrow and detail layout hidden; 5
		// is locked, in red; 10 is signed in; 15 awaits property urgent-repair confirmation, with
		// the arrow shown; 20 is completed. Any other code leaves the label empty and does not
		// change color or visibility.
		String status = "";
		if ("0".equals(result.getStatus())) {
			status = "已发布";
			mStatus.setTextColor(context.getResources().getColor(
					R.color.ltv_green));
			m_arrow.setVisibility(View.GONE);
			m_layout.setVisibility(View.GONE);
		} else if ("5".equals(result.getStatus())) {
			status = "已锁定";
			mStatus.setTextColor(context.getResources().getColor(
					R.color.ltv_red));
			m_arrow.setVisibility(View.GONE);
			m_layout.setVisibility(View.VISIBLE);
		} else if ("10".equals(result.getStatus())) {
			status = "签到";
			mStatus.setTextColor(context.getResources().getColor(
					R.color.ltv_green));
			m_arrow.setVisibility(View.GONE);
			m_layout.setVisibility(View.VISIBLE);
		} else if ("15".equals(result.getStatus())) {
			status = "物业急修确认";
			mStatus.setTextColor(context.getResources().getColor(
					R.color.ltv_green));
			m_arrow.setVisibility(View.VISIBLE);
			m_layout.setVisibility(View.VISIBLE);
		} else if ("20".equals(result.getStatus())) {
			status = "完成";
			mStatus.setTextColor(context.getResources().getColor(
					R.color.ltv_green));
			m_arrow.setVisibility(View.VISIBLE);
			m_layout.setVisibility(View.VISIBLE);
			
			// A completed request whose Fuwutd is "-1" shows 未评价 instead of 完成 but keeps the
			// completed color and visibility; e.g. status 20 with Fuwutd -1 reads 未评价.
			if ("-1".equals(result.getFuwutd())) {
				status = "未评价";
			}
		}
		mStatus.setText(status);

		mTv1.setText("型号：" + result.getE_Model());
		mTv2.setText("编号：" + result.getE_Code());
		mTv3.setText("品牌：" + result.getE_Brand());
		// The maintenance time is shown after StringUtils.convertDateYMD formats it, not as the
		// raw value from the entry.
		mTv4.setText(StringUtils.convertDateYMD(result.getMaintenanceTime()));
		mTv5.setText("故障描述：" + result.getMark()); 
		m_phone.setText(result.getContactsPhone());
		

		// Both listeners are set again on each bind so that a recycled row acts on its current
		// entry and position, not the one it showed before.
		m_addr_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomListener(0, result, position);
			}
		});

		m_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.callPhone(context, result.getContactsPhone());
			}
		});
		return convertView;
	}

}
