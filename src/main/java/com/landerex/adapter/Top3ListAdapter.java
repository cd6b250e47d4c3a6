/*
 * Binds a list of fault-ranking entries to rows of a list view. getView reuses the recycled row or
 * inflates the layout given to the constructor, looks up its child views by id through
 * ViewHolder.get, and fills them from the entry at the same position. The rank on each row comes
 * only from its position, so the order of the caller's list is the ranking; the adapter sorts
 * nothing.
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
import com.landerex.entity.TopFaultListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 故障排行列表
 */
public class Top3ListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private int itemViewResource;
	private List<TopFaultListEntity> listItems;
	private Context context;
	private ICustomListener listener;

	public Top3ListAdapter(Context context, List<TopFaultListEntity> data,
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
		LinearLayout mLayout = ViewHolder.get(convertView, R.id.m_layout);
		ImageView mImg = ViewHolder.get(convertView, R.id.m_img);
		TextView mCount = ViewHolder.get(convertView, R.id.m_count);
		TextView mFault = ViewHolder.get(convertView, R.id.m_fault);
		TextView mCountBaoxiu = ViewHolder.get(convertView,
				R.id.m_count_baoxiu);
		TextView mPaiming = ViewHolder.get(convertView, R.id.m_paiming);

		final TopFaultListEntity result = listItems.get(position);

		ImageLoader.getInstance().displayImage(
				"http://203.0.113.10:8011/" + result.getBrandImage(), mImg);
		// Count, fault rate and repair count are joined to fixed Chinese labels and units, so the
		// entity supplies only the bare numbers, e.g. a fault of 12 shows as 故障率：12%.
		mCount.setText(result.getCount() + "台");
		mFault.setText("故障率：" + result.getFault() + "%");
		mCountBaoxiu.setText("报修次数：" + result.getOrderCount() + "次");
		// Rank is position plus one, so position 0 reads as first; e.g. position 4 shows 第5位.
		mPaiming.setText("第" + (position+1) + "位");
		
		// 前三名高亮
		if (position < 3) {
			mPaiming.setBackgroundResource(R.drawable.selector_btn_orange);
		} else {
			mPaiming.setBackgroundResource(R.drawable.selector_btn_black2);
		}
		return convertView;
	}
}
