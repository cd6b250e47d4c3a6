/*
 * Binds a ranking of TopEngineListEntity rows with alternating row backgrounds, a head image
 * loaded by Universal Image Loader, user and company names, a completed-order count and a grade.
 * Each call rewrites every field, so recycled rows keep nothing from their previous item.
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
import com.landerex.entity.TopEngineListEntity;
import com.landerex.util.Common;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Top2ListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private Context context;
	private int itemViewResource;
	private List<TopEngineListEntity> listItems;
	private ICustomListener listener;

	public Top2ListAdapter(Context context, List<TopEngineListEntity> data, int resource,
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

		LinearLayout mLayout = ViewHolder.get(convertView, R.id.m_layout);
		ImageView mImg = ViewHolder.get(convertView, R.id.m_img);
		TextView mName = ViewHolder.get(convertView, R.id.m_name);
		TextView mCompany = ViewHolder.get(convertView, R.id.m_company);
		TextView mCount = ViewHolder.get(convertView, R.id.m_count);
		TextView mZhuanye = ViewHolder.get(convertView, R.id.m_zhuanye);

		final TopEngineListEntity result = listItems.get(position);

		// Even positions get white and odd ones the other background color; both branches set a
		// color, so a recycled row never keeps its old stripe.
		if (position % 2 == 0) {
			mLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			mLayout.setBackgroundColor(context.getResources().getColor(R.color.all_background));
		}

		// The image URL is the same constant base as in the other ranking adapter, joined with the
		// entity's head image path and shown with Common's default head options.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/" + result.getHeadImg(), mImg, Common.getDefaultHeadOptions());
		mName.setText(result.getUserName());
		mCompany.setText(result.getCName());
		// The count is wrapped in fixed text on both sides; for 12 orders it reads "已完成12单".
		mCount.setText("已完成" + result.getOrderCount() + "单");
		mZhuanye.setText(result.getGrade());

		return convertView;
	}
}
