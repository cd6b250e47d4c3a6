/*
 * Binds GrabListEntity items to five-column table rows and stripes the row backgrounds by
 * position. Only the first column is filled, with the item's order count. The other four text
 * views are looked up but left holding whatever the layout or a recycled row already contains.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.GrabListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;

import java.util.List;

public class LiftRanking1ListAdapter extends BaseAdapter {
	private Context context; //运行上下文
	private List<GrabListEntity> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private ICustomListener listener;
	
	public LiftRanking1ListAdapter(Context c, List<GrabListEntity> data, int itemlayout, ICustomListener l) {
		context = c;
		listContainer = LayoutInflater.from(c);
		itemViewResource = itemlayout;
		listItems = data;
		listener = l;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null)
			view = listContainer.inflate(itemViewResource, parent, false);
		
		// Row container that takes the stripe colour.
		LinearLayout m_layout=ViewHolder.get(view, R.id.m_layout);
		TextView m_tv1=ViewHolder.get(view, R.id.m_tv1);
		TextView m_tv2=ViewHolder.get(view, R.id.m_tv2);
		TextView m_tv3=ViewHolder.get(view, R.id.m_tv3);
		TextView m_tv4=ViewHolder.get(view, R.id.m_tv4);
		TextView m_tv5=ViewHolder.get(view, R.id.m_tv5);
		
		final GrabListEntity result=listItems.get(position);
		// Only column written; m_tv2 to m_tv5 are not updated here, so a recycled row keeps its
		// old text in them.
		m_tv1.setText(result.getOrderCount());
		// Colour depends on position alone and both branches set it, so a recycled view never
		// keeps the stripe of the row it last showed; positions 0, 1, 2 get white, all_background,
		// white.
		if(position%2 ==0){//偶数行白色，奇数行用背景色
			m_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			m_layout.setBackgroundColor(context.getResources().getColor(R.color.all_background));
		}
		
		return view;
	}
}
