/*
 * Binds single TaskListEntity tasks to rows showing the customer name and the address prefixed
 * with "地址：". Every row shows the fixed count "1单". A recycled row is rebound by rewriting all
 * three text fields on each call.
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
import com.landerex.util.ViewHolder;

import java.util.List;

public class JianguanJixiuListAdapter extends BaseAdapter {
	private Context context; //运行上下文
	private List<TaskListEntity> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private ICustomListener listener;
	
	public JianguanJixiuListAdapter(Context c, List<TaskListEntity> data, int itemlayout, ICustomListener l) {
		context = c;
		listContainer = LayoutInflater.from(c);
		itemViewResource = itemlayout;
		listItems = data;
		listener = l;
	}

	/**
	 * One row per task.
	 */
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
	 * Reuses the row view the list hands back and inflates only when none is given; ViewHolder.get
	 * finds the children by id on that view.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null)
			view = listContainer.inflate(itemViewResource, parent, false);
		
		TextView mCount = ViewHolder.get(view, R.id.m_count);
		TextView mName=ViewHolder.get(view, R.id.m_name);
		TextView mAddr = ViewHolder.get(view, R.id.m_addr);

		final TaskListEntity result=listItems.get(position);

		// Each item is exactly one task, so the count is a constant rather than a list size.
		mCount.setText("1单");
		mName.setText(result.getCustomerName());
		mAddr.setText("地址："+result.getE_Addr());
		
		return view;
	}
}
