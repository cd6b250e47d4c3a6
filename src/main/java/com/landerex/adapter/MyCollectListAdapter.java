/*
 * Binds BrandWordListEntity collection entries to rows showing a remotely loaded image, the name,
 * the model, the creation date and the read count. A tap on the delete label is handed to the
 * ICustomListener given at construction. The adapter does not remove anything itself: the listener
 * receives the entity and its position and has to change the list and refresh the adapter.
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
import com.landerex.entity.BrandWordListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.StringUtils;
import com.landerex.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectListAdapter extends BaseAdapter {
	private Context context; //运行上下文
	private List<BrandWordListEntity> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private ICustomListener listener;
	
	public MyCollectListAdapter(Context c, List<BrandWordListEntity> data, int itemlayout, ICustomListener l) {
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
			view = listContainer.inflate(itemViewResource, null);
		final BrandWordListEntity result=listItems.get(position);
		
		ImageView m_img=ViewHolder.get(view, R.id.m_img);
		TextView m_name=ViewHolder.get(view, R.id.m_name);
		TextView m_size=ViewHolder.get(view, R.id.m_size);
		TextView m_time=ViewHolder.get(view, R.id.m_time);
		TextView m_see=ViewHolder.get(view, R.id.m_see);
		TextView m_del=ViewHolder.get(view, R.id.m_del);
		
		// The stored image path is relative and is appended to a fixed server prefix; ImageLoader
		// then fills m_img. A null path becomes the text "null" in the URL.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/"+ result.getImg(), m_img);
		m_name.setText(result.getName()); 
		m_size.setText("型号:"+result.getModelName()); 
		m_time.setText(StringUtils.convertDateYMD(result.getCreateTime())); 
		m_see.setText("阅读"+result.getReadNum()); 

		// A new listener is set on every bind and captures this call's entity and position, so a
		// recycled row always reports the item it is currently showing. Code 0 marks the delete
		// action.
		m_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				listener.onCustomListener(0, result, position);
			}
		});
		return view;
	}
}
