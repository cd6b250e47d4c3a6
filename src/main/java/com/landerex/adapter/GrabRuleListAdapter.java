/*
 * Binds each GrabRuleListEntity to a row with a local image, a price line and a tip line. The
 * entity list is held by reference, and rows are recycled: a passed-in convertView is reused, and
 * otherwise the layout is inflated against the parent without attaching it. All three child views
 * are looked up through ViewHolder and overwritten on every bind.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.GrabRuleListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;

import java.util.List;

public class GrabRuleListAdapter extends BaseAdapter {
	private Context context;
	private List<GrabRuleListEntity> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public GrabRuleListAdapter(Context context, List<GrabRuleListEntity> data, int resource, ICustomListener listener) {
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
		ImageView m_img = ViewHolder.get(convertView,R.id.m_img);
		TextView m_money = ViewHolder.get(convertView,R.id.m_money);
		TextView m_tip = ViewHolder.get(convertView,R.id.m_tip);
		final GrabRuleListEntity result = listItems.get(position);
		// getImg must return a drawable resource id, since setImageResource takes an int. The
		// image comes from app resources rather than being loaded over the network.
		m_img.setImageResource(result.getImg());
		m_money.setText(result.getPrice());
		// Price and tip are set on every bind, so a recycled row shows only this entry's values.
		m_tip.setText(result.getTip());

		return convertView;
	}
}
