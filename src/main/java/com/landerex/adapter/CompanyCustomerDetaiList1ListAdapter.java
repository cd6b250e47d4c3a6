/*
 * Renders one card per CompanyDeviceListEntity: a name, a status label, several labelled fields,
 * the stored username, and an optional nested photo grid. getView splits the entry's
 * comma-separated image paths into PhotosEntity objects and hands them to a
 * PhotoListFittingAdapter on the row's MyGridView. Grid taps open PhotoDetaiActivity. Both the
 * grid's item-click listener and listenerFit, the nested adapter's callback, build the same
 * PhotosBigEntity list with the server base prepended and start that activity at a given index.
 * Because rows are recycled, each bind either rebinds the grid or clears it.
 */
package com.landerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.activity.enginer.other.PhotoDetaiActivity;
import com.landerex.entity.CompanyDeviceListEntity;
import com.landerex.entity.PhotosBigEntity;
import com.landerex.entity.PhotosEntity;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.StringUtils;
import com.landerex.util.ViewHolder;
import com.landerex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CompanyCustomerDetaiList1ListAdapter extends BaseAdapter {
	private Context context;
	private List<CompanyDeviceListEntity> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public CompanyCustomerDetaiList1ListAdapter(Context context, List<CompanyDeviceListEntity> data, int resource, ICustomListener listener) {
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
		TextView m_name = ViewHolder.get(convertView,R.id.m_name);
		TextView m_status = ViewHolder.get(convertView,R.id.m_status);
		TextView m_tv1 = ViewHolder.get(convertView,R.id.m_tv1);
		TextView m_tv2 = ViewHolder.get(convertView,R.id.m_tv2);
		TextView m_tv3 = ViewHolder.get(convertView,R.id.m_tv3);
		TextView m_tv4 = ViewHolder.get(convertView,R.id.m_tv4);
		TextView m_tv5 = ViewHolder.get(convertView,R.id.m_tv5);
		TextView m_tv6 = ViewHolder.get(convertView,R.id.m_tv6);
		TextView m_tv7 = ViewHolder.get(convertView,R.id.m_tv7);
		final MyGridView m_gridview = ViewHolder.get(convertView,R.id.m_gridview);


		final CompanyDeviceListEntity result = listItems.get(position);
		m_name.setText(result.getName());
		String status="";
		// Status codes "1", "2" and "3" each pick one label. The constant is on the left of
		// equals, so a null status matches nothing. Any other value, such as "4", leaves only the
		// prefix showing.
		if("1".equals(result.getStatus())){
			status="未受理";
		}else if("2".equals(result.getStatus())){
			status="已受理";
		}else if("3".equals(result.getStatus())){
			status="未通过";
		}
		m_status.setText("状态："+status);
		m_tv1.setText("品牌："+result.getBrandName());
		m_tv2.setText("规格："+result.getSpec());
		m_tv3.setText("数量："+result.getNum());
		m_tv4.setText("型号："+result.getModel());
		m_tv5.setText("日期："+ StringUtils.convertDateYMD(result.getCreateTime()));
		// The applicant line shows the username that MyShared returns for this key. It is read on
		// every bind, so every row shows the same name whatever the entry.
		String userName= MyShared.GetString(context,"user.default.username");
		m_tv6.setText("申请人："+userName);
		m_tv7.setText("问题描述：");
		if(!StringUtils.isEmpty(result.getImg())){
			ArrayList<PhotosEntity> listsPhotoTemp=new ArrayList<>();
			// String.split drops trailing empty pieces, so "a.jpg,b.jpg," yields two photos. An
			// empty middle piece, as in "a.jpg,,b.jpg", still yields an entity with an empty path.
			String[] arr=result.getImg().split(",");
			for(int i=0;i<arr.length;i++){
				PhotosEntity entityTemp=new PhotosEntity();
				entityTemp.setAppname("");
				entityTemp.setAppid("");
				entityTemp.setImgurl(arr[i]);
				entityTemp.setImgurlNet(arr[i]);
				listsPhotoTemp=updatePhotos(listsPhotoTemp,entityTemp);
			}
			// listsPhotoTemp is reassigned in the loop, so it is not effectively final. The
			// anonymous click listener can only capture this final alias.
			final ArrayList<PhotosEntity> listsPhoto=listsPhotoTemp;

			// listenerFit is passed to the nested adapter, so taps reported through that adapter's
			// callback lead to the same viewer as grid item clicks.
			PhotoListFittingAdapter adpater1 = new PhotoListFittingAdapter(context,listsPhotoTemp,R.layout.listitem_question_photos, listenerFit);
			m_gridview.setAdapter(adpater1);

			m_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// The full photo list is rebuilt on each tap, and i, the tapped cell's index,
					// tells the viewer which photo to show first. Names come from appname, which
					// is empty for every entity built above.
					final ArrayList<PhotosBigEntity> list_Ads=new ArrayList<>();
					for(int j=0;j<listsPhoto.size();j++){
						PhotosBigEntity photosBigEntity=new PhotosBigEntity();
						photosBigEntity.setName(listsPhoto.get(j).getAppname());
						photosBigEntity.setUrl("http://203.0.113.10:8011/"+listsPhoto.get(j).getImgurl());
						list_Ads.add(photosBigEntity);
					}

					Intent intent =new Intent(context, PhotoDetaiActivity.class);
					intent.putExtra("list",list_Ads);
					intent.putExtra("position",i);
					context.startActivity(intent);
				}
			});
		}else{
			// a recycled row must not keep the photos of the item it showed before
			m_gridview.setAdapter(null);
			m_gridview.setOnItemClickListener(null);
		}

		return convertView;
	}

	// Appends the entity (if any) to the list in place and returns the same list
	private ArrayList<PhotosEntity> updatePhotos(ArrayList<PhotosEntity> photoList, PhotosEntity entity) {
		// Worked example: list [a] with entity b is copied out, cleared, and refilled as [a, b].
		// With a null entity, the list ends as it began. Order is kept, so the grid shows photos
		// in split order.
		List<PhotosEntity> listPhotosTemp=new ArrayList<>();
		listPhotosTemp.addAll(photoList);
		photoList.clear();
		if(entity!=null){
			listPhotosTemp.add(entity);
		}
		photoList.addAll(listPhotosTemp);
		return photoList;
	}

	/**
	 * Only type 3 is handled: obj must be an ArrayList of PhotosEntity, and position becomes the
	 * start index in the viewer. Any other type is ignored, and a non-list obj would fail the
	 * cast.
	 */
	private ICustomListener listenerFit = new ICustomListener() {
		@Override
		public void onCustomListener(int type, Object obj, int position) {
			switch (type){
				case 3:
					final ArrayList<PhotosEntity> listsPhoto=(ArrayList<PhotosEntity>)obj;
					final ArrayList<PhotosBigEntity> list_Ads=new ArrayList<>();
					for(int j=0;j<listsPhoto.size();j++){
						PhotosBigEntity photosBigEntity=new PhotosBigEntity();
						photosBigEntity.setName(listsPhoto.get(j).getAppname());
						photosBigEntity.setUrl("http://203.0.113.10:8011/"+listsPhoto.get(j).getImgurl());
						list_Ads.add(photosBigEntity);
					}

					Intent intent =new Intent(context, PhotoDetaiActivity.class);
					intent.putExtra("list",list_Ads);
					intent.putExtra("position",position);
					context.startActivity(intent);
					break;
			}
		}
	};

}
