/*
 * Binds TaskListEntity orders to selectable rows showing the brand, model, code, maintenance date
 * and address, plus a link that opens RepairListActivity for that task. Selection is kept in each
 * entity's check flag, not in the views. getView copies the flag into m_ischeck's selected state.
 * changeState flips the flag, redraws the list and then tells the listener.
 */
package com.landerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.activity.enginer.order.RepairListActivity;
import com.landerex.entity.TaskListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.StringUtils;
import com.landerex.util.ViewHolder;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private Context context; //运行上下文
	private List<TaskListEntity> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private ICustomListener listener;
	
	public OrderListAdapter(Context c, List<TaskListEntity> data, int itemlayout, ICustomListener l) {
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
		
		TextView m_ischeck = ViewHolder.get(view, R.id.m_ischeck);
		TextView m_tv1 = ViewHolder.get(view, R.id.m_tv1);
		TextView m_tv2 = ViewHolder.get(view, R.id.m_tv2);
		TextView m_tv3 = ViewHolder.get(view, R.id.m_tv3);
		TextView m_tv4 = ViewHolder.get(view, R.id.m_tv4);
		TextView m_addr = ViewHolder.get(view, R.id.m_addr);
		TextView m_record = ViewHolder.get(view, R.id.m_record);
		
		// Each row reads one task; the labelled fields are rebuilt on every bind.
		final TaskListEntity result=listItems.get(position);
		m_tv1.setText("品牌："+result.getE_Brand());
		m_tv2.setText("型号："+result.getE_Model());
		m_tv3.setText("编号："+result.getE_Code());
		m_tv4.setText("维保日期："+StringUtils.convertDateYMD(result.getMaintenanceTime()));
		m_addr.setText(result.getE_Addr());
		
		/**查看维修历史**/
		m_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				// The whole entity goes in as the "item" extra, so TaskListEntity has to be
				// Serializable or Parcelable for putExtra to accept it.
				Intent intent=new Intent(context, RepairListActivity.class);
				intent.putExtra("item", result);
				context.startActivity(intent);
			}
		});
		
		//状态默认选中或没选中
		if(result.isCheck()){
			// Both states are set explicitly because rows are recycled; a view reused from a
			// checked row would otherwise stay selected.
			m_ischeck.setSelected(true);
		}else{
			m_ischeck.setSelected(false);
		}
		return view;
	}

	/**
	 * An out-of-range position throws from List.get before anything changes.
	 */
	public void changeState(int position) {
		// Inverts the stored flag, so a false flag becomes true and the next getView marks the row
		// selected.
		listItems.get(position).setIsCheck(!listItems.get(position).isCheck());
		// Rebinds all visible rows so m_ischeck reflects the new flag.
		notifyDataSetChanged();
		// Passes no item and position 0, so a listener that needs the current selection has to
		// read the flags from the list itself.
		listener.onCustomListener(0, null, 0);
	}
}
