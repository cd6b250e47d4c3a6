/*
 * Binds NewsListEntity items to rows of an image and a title. The image path is appended to a
 * fixed server prefix. The image view is resized through Utils.setPicHeightExRelativeLayout on
 * every bind, before ImageLoader is asked to fill it.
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
import com.landerex.entity.NewsListEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.Utils;
import com.landerex.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private Context context; //运行上下文
	private List<NewsListEntity> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private ICustomListener listener;
	
	public NewsListAdapter(Context c, List<NewsListEntity> data, int itemlayout, ICustomListener l) {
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
		
		ImageView m_img=ViewHolder.get(view, R.id.m_img);
		TextView m_title=ViewHolder.get(view, R.id.m_title);

		final NewsListEntity result=listItems.get(position);
		// Runs on every call, recycled rows included, and before the load request, so the view's
		// size is set before any bitmap is placed in it.
		Utils.setPicHeightExRelativeLayout(context, m_img, 700, 380, 1, 20);
		
		// A relative path is expected; a null path becomes the text "null" in the URL.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/"+ result.getImg(), m_img);

		m_title.setText(result.getName());
		return view;
	}
}
