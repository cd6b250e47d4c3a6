/*
 * Binds groups of tasks (GrabListEntity) to list rows, and each row sums up its group from the
 * group's first task. That task supplies the icon picked by order type, the customer name, the
 * address and a day count. The day count runs from the "now" string given to the constructor to
 * the task's maintenance time. The now string is stored once and parsed again for every row with
 * the same pattern as the task time. Every group must hold at least one task, because getView
 * reads element 0 of the group's task list with no check.
 */
package com.landerex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.GrabListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.ViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JianguanChaoqiListAdapter extends BaseAdapter {
	private Context context; //运行上下文
	private List<GrabListEntity> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private ICustomListener listener;
	/**
	 * Text in the "yyyy/M/d H:m:s" form parsed in getView; it is fixed for the adapter's life, so
	 * day counts do not advance unless a new adapter is built.
	 */
	private String nowdate;
	
	public JianguanChaoqiListAdapter(Context c, List<GrabListEntity> data, int itemlayout, ICustomListener l,String now) {
		context = c;
		listContainer = LayoutInflater.from(c);
		itemViewResource = itemlayout;
		listItems = data;
		listener = l;
		nowdate=now;
	}

	/**
	 * One row per group, not per task.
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

	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null)
			view = listContainer.inflate(itemViewResource, parent, false);
		
		TextView mCount = ViewHolder.get(view, R.id.m_count);
		TextView mName=ViewHolder.get(view, R.id.m_name);
		TextView mGuoqi = ViewHolder.get(view, R.id.m_guoqi);
		
		TextView mAddr = ViewHolder.get(view, R.id.m_addr);

		// The group's task list must be non-empty; every get(0) below throws
		// IndexOutOfBoundsException otherwise.
		final GrabListEntity result=listItems.get(position);
		 
		 //计算相差多少天
        DateFormat df = new SimpleDateFormat("yyyy/M/d H:m:s");
        // Stays 0 if either string fails to parse, because the catch below swallows the exception,
        // so an unreadable date shows as "0天".
        long dat=0;
		try {
			 Date d1 = df.parse(nowdate);//当前时间
	         Date tasktime = df.parse(result.getTaskList().get(0).getMaintenanceTime());//任务时间
	         long diff = d1.getTime() - tasktime.getTime();   
	         // Whole days, rounded up: 1.5 days is 129,600,000 ms, which divides to 1 with
	         // 43,200,000 left over, so the result is 2. When the task time is later than now, the
	         // division truncates toward zero and the remainder is not positive, so -1.5 days
	         // gives -1.
	         dat = diff / (1000 * 60 * 60 * 24);   
	         if(0<diff%(1000*60*60*24)){
	        	 dat=dat+1;
	         }
		} catch (Exception e) {
		}
        
        
		Drawable drawable;
		
		// Compared with the literal first, so a null order type takes no branch, falls to the last
		// drawable and throws nothing; any value other than the five listed does the same.
		if("A".equals(result.getTaskList().get(0).getOrderType())){
			drawable =context.getResources().getDrawable(R.drawable.gcsd_22);
		}else if("B".equals(result.getTaskList().get(0).getOrderType())){
			drawable =context.getResources().getDrawable(R.drawable.gcsd_26);
		}else if("C".equals(result.getTaskList().get(0).getOrderType())){
			drawable =context.getResources().getDrawable(R.drawable.gcsd_30);
		}else if("D".equals(result.getTaskList().get(0).getOrderType())){
			drawable =context.getResources().getDrawable(R.drawable.gcsd_34);
		}else if("Y".equals(result.getTaskList().get(0).getOrderType())){
			drawable =context.getResources().getDrawable(R.drawable.gcsd_39);
		}else{
			drawable =context.getResources().getDrawable(R.drawable.gcsd_43);
		}
		
		// setCompoundDrawables draws a drawable only within bounds already set on it, so without
		// this line the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mCount.setCompoundDrawables(drawable, null, null, null);//只放左边  
		mCount.setCompoundDrawablePadding(5);
		
		// Task count of the group, followed by the unit 单.
		mCount.setText(result.getTaskList().size()+"单");
		mName.setText(result.getTaskList().get(0).getCustomerName());
		mGuoqi.setText(dat+"天");
		mAddr.setText(result.getTaskList().get(0).getE_Addr());
		
		return view;
	}
}
