/*
 * Binds PhotosEntity items to image cells. An entry whose URL equals "tzs_paizhao" shows a fixed
 * drawable in place of a photo. Taps go to the ICustomListener with code 1 for that entry and code
 * 3 for a photo, and each tap passes the whole list and the position. A URL containing "http" is
 * loaded as given, and any other URL gets a fixed server prefix. Whatever visibility the branches
 * choose for the delete icon, every row ends with it hidden.
 */
package com.landerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landerex.activity.R;
import com.landerex.entity.PhotosEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoListFittingAdapter extends BaseAdapter {
	private Context context; //运行上下文
	private List<PhotosEntity> listItems; // 数据集合
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private ICustomListener listener;
	
	public PhotoListFittingAdapter(Context c, List<PhotosEntity> data, int itemlayout, ICustomListener l) { 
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
		
		// Looked up with findViewById on every bind rather than through ViewHolder.
		final ImageView m_img=(ImageView) view.findViewById(R.id.m_img);
		ImageView m_del=(ImageView) view.findViewById(R.id.m_del);
		m_del.setVisibility(View.GONE);
		PhotosEntity result=listItems.get(position);
		
		// The literal is compared first, so a null URL does not match here; it then reaches
		// contains in the else branch, which throws NullPointerException.
		if("tzs_paizhao".equals(result.getImgurl())){
			m_img.setImageResource(R.drawable.gcsd2_103);//拍摄
			m_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Hands over the list itself rather than the entity, so the listener reads the
					// item by position.
					listener.onCustomListener(1, listItems, position);
				}
			});
			m_del.setVisibility(View.GONE);
		}else{
			// contains is used, not startsWith, so any URL with "http" anywhere in it is loaded
			// without the prefix.
			if(result.getImgurl().contains("http")){//http图片
				m_del.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(result.getImgurl(), m_img);
			}else{
				m_del.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/"+result.getImgurl(), m_img);
			}
			m_img.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					listener.onCustomListener(3, listItems, position);
				}
			});
		}
		m_del.setVisibility(View.GONE);//设置删除按钮不再使用
		// Runs on every bind after the image branch, so placeholder and photo cells get the same
		// size.
		Utils.setPicHeightExRelativeLayout(context, m_img, 50, 50, 4, 50);

		return view;
	}
}
