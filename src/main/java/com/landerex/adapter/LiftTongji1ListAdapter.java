/*
 * Binds Tongji1ListEntity statistics to striped five-column rows: brand, model, elevator type,
 * order count and fault percentage. On every bind each column is also given a width through
 * Utils.setWidthLinearLayout. The backgrounds alternate by position the same way as the other
 * tabular adapters.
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
import com.landerex.entity.Tongji1ListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.Utils;
import com.landerex.util.ViewHolder;

import java.util.List;

public class LiftTongji1ListAdapter extends BaseAdapter {
	private Context context; //运行上下文
	private List<Tongji1ListEntity> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private ICustomListener listener;
	
	public LiftTongji1ListAdapter(Context c, List<Tongji1ListEntity> data, int itemlayout, ICustomListener l) {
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

	/**
	 * All five texts, five widths and the background are set again on every call, so a recycled
	 * row carries nothing over from its previous position.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null)
			view = listContainer.inflate(itemViewResource, parent, false);
		
		LinearLayout m_layout=ViewHolder.get(view, R.id.m_layout);
		TextView m_tv1=ViewHolder.get(view, R.id.m_tv1);
		TextView m_tv2=ViewHolder.get(view, R.id.m_tv2);
		TextView m_tv3=ViewHolder.get(view, R.id.m_tv3);
		TextView m_tv4=ViewHolder.get(view, R.id.m_tv4);
		TextView m_tv5=ViewHolder.get(view, R.id.m_tv5);
		
		final Tongji1ListEntity result=listItems.get(position);
		m_tv1.setText(result.getBrandName());
		m_tv2.setText(result.getModel());
		m_tv3.setText(result.getElevatorType());
		m_tv4.setText(result.getOrderCount());
		// A percent sign is only appended and the value is not scaled, so the entity must already
		// hold the figure as a percentage.
		m_tv5.setText(result.getFault()+"%");
		
		// The first-weight figures 1.5 + 1 + 1 + 1 + 1 add up to 5.5, the same figure passed as
		// the second value in each call; changing one weight or adding a column breaks that match
		// unless 5.5 is changed with it.
		Utils.setWidthLinearLayout(context, m_tv1, 1.5f, 5.5f, 0);
		Utils.setWidthLinearLayout(context, m_tv2, 1f, 5.5f, 0);
		Utils.setWidthLinearLayout(context, m_tv3, 1f, 5.5f, 0);
		Utils.setWidthLinearLayout(context, m_tv4, 1f, 5.5f, 0);
		Utils.setWidthLinearLayout(context, m_tv5, 1f, 5.5f, 0);
		
		// Position 0 is white and 1 is all_background, alternating from there; both branches set a
		// colour, so recycled rows are always restriped.
		if(position%2 ==0){//偶数行白色，奇数行用背景色
			m_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			m_layout.setBackgroundColor(context.getResources().getColor(R.color.all_background));
		}
		
		return view;
	}
}
