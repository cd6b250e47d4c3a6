/*
 * Binds MyMoneyListEntity records to rows showing the bank name, the amount, the remark and the
 * formatted creation time. A money type of "1" shows the amount with a leading plus in green. Any
 * other type, including null, shows the raw amount in red.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.entity.MyMoneyListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.StringUtils;
import com.landerex.util.ViewHolder;

import java.util.List;

public class MyMoneyListAdapter extends BaseAdapter {
	private Context context; //运行上下文
	private List<MyMoneyListEntity> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private ICustomListener listener;
	
	public MyMoneyListAdapter(Context c, List<MyMoneyListEntity> data, int itemlayout, ICustomListener l) {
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
		
		TextView m_name=ViewHolder.get(view, R.id.m_name);
		TextView m_money=ViewHolder.get(view, R.id.m_money);
		TextView m_time=ViewHolder.get(view, R.id.m_time);
		TextView m_status=ViewHolder.get(view, R.id.m_status);

		final MyMoneyListEntity result=listItems.get(position);
		
		m_name.setText(result.getBankName());
		// The literal is compared first, so a null type falls to the red branch and does not
		// throw.
		if("1".equals(result.getMoneyType())){
			m_money.setText("+"+result.getMoneyNum());
			// Both branches set the text colour, so a recycled row never keeps the other colour.
			m_money.setTextColor(context.getResources().getColor(R.color.ltv_green));
		}else{
			// The concatenation turns the amount into a String so setText shows it as text. No
			// sign is added here, so any minus has to come from the value itself.
			m_money.setText(""+result.getMoneyNum());
			m_money.setTextColor(context.getResources().getColor(R.color.ltv_red));
		}
		m_status.setText(result.getRemark());
		m_time.setText(StringUtils.convertDateYMDHM(result.getCreateTime()));
		return view;
	}
}
