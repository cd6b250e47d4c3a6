/*
 * Shows one inspection record received in the intent extra "item": onCreate reads it, initView
 * binds seven text views and a grid, and initData fills them and, when the record has a
 * comma-separated image string, builds a photo list for the grid. Tapping a grid cell, or the
 * adapter reporting event type 3 through listenerFit, turns the photo entries into PhotosBigEntity
 * objects with a fixed server prefix on each URL and opens PhotoDetaiActivity at the tapped
 * position. The data callbacks handle a plain Result for request id 100.
 */
package com.landerex.activity.enginer.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.activity.enginer.other.PhotoDetaiActivity;
import com.landerex.adapter.PhotoListFittingAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.entity.PhotosBigEntity;
import com.landerex.entity.PhotosEntity;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.Result;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检记录详情
 */
public class XunjianDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
    /**
     * Request id that dataParse and dataSuccess match on; any other id parses to null and is
     * ignored.
     */
    private final int FUNID1 = 100;

    private TextView m_tv1,m_tv2,m_tv3,m_tv4,m_tv5,m_tv6,m_tv7;

    private MyGridView m_gridview;
    private TaskListEntity item;

    /**
     * 页面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can be null when the extra is absent; initData then leaves every view at its layout
        // default.
        item = (TaskListEntity) getIntent().getSerializableExtra("item");
        setTitle("巡检记录详情");
        // initView must run before initData, because initData writes into the view fields it
        // assigns.
        initView();
        initData();
    }

    private void initView(){
        m_tv1 = (TextView) getViewById(R.id.m_tv1);
        m_tv2 = (TextView) getViewById(R.id.m_tv2);
        m_tv3 = (TextView) getViewById(R.id.m_tv3);
        m_tv4 = (TextView) getViewById(R.id.m_tv4);
        m_tv5 = (TextView) getViewById(R.id.m_tv5);
        m_tv6 = (TextView) getViewById(R.id.m_tv6);
        m_tv7 = (TextView) getViewById(R.id.m_tv7);
        m_gridview = (MyGridView) getViewById(R.id.m_gridview);

    }


    private void initData(){
        if(item != null){
            m_tv1.setText("客户："+item.getCustomerName());
            m_tv2.setText("名称："+item.getE_Name());
            m_tv3.setText("品牌："+item.getE_Brand());
            m_tv4.setText("型号："+item.getE_Model());
            m_tv5.setText("编号："+item.getE_Code());
            m_tv6.setText("巡检时间："+ StringUtils.convertDateYMD(item.getMaintenanceTime()));
            // The cause reason is shown raw, without the label prefix the other six fields get.
            m_tv7.setText(item.getCauseReason());
            // The grid only gets an adapter and click listener when an image string is present;
            // otherwise it stays empty and inert.
            if(!StringUtils.isEmpty(item.getCauseImg())){
                ArrayList<PhotosEntity> listsPhotoTemp = new ArrayList<PhotosEntity>();
                // For example "a.jpg,b.jpg" yields two entries; Java's split drops trailing empty
                // pieces, so "a.jpg," yields one, but ",a.jpg" keeps an empty first path.
                String[] arr = item.getCauseImg().split(",");
                for(int i = 0; i < arr.length; i++){
                    PhotosEntity entityTemp = new PhotosEntity();
                    entityTemp.setAppname("");
                    entityTemp.setAppid("");
                    entityTemp.setImgurl(arr[i]);
                    entityTemp.setImgurlNet(arr[i]);
                    // updatePhotos appends in place and hands back the same list, so the
                    // reassignment keeps the same object.
                    listsPhotoTemp = updatePhotos(listsPhotoTemp,entityTemp);
                }
                // Same list object, not a copy; a separate variable is needed because
                // listsPhotoTemp is reassigned in the loop and so cannot be captured by the
                // anonymous listener below.
                ArrayList<PhotosEntity> listsPhoto = listsPhotoTemp;
                PhotoListFittingAdapter adpater = new PhotoListFittingAdapter(this, listsPhotoTemp, R.layout.listitem_question_photos,listenerFit);
                m_gridview.setAdapter(adpater);
                m_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The whole list is rebuilt on each tap so the viewer can page through
                        // every photo, opening at the tapped position.
                        ArrayList<PhotosBigEntity> list_Ads = new ArrayList<PhotosBigEntity>();
                        for (int i = 0; i < listsPhoto.size(); i++) {
                            PhotosBigEntity photosBigEntity = new PhotosBigEntity();
                            photosBigEntity.setName(listsPhoto.get(i).getAppname());
                            // The stored path is relative; the fixed prefix is prepended, so
                            // "img/1.jpg" becomes the prefix followed by "img/1.jpg".
                            photosBigEntity.setUrl("http://203.0.113.10:8011/" + listsPhoto.get(i).getImgurl());
                            list_Ads.add(photosBigEntity);
                        }

                        Intent intent = new Intent(XunjianDetailActivity.this, PhotoDetaiActivity.class);
                        intent.putExtra("list", list_Ads);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            }
        }
    }
    /**
     * Initialized with the field, before onCreate runs, so it is already non-null when initData
     * passes it to the adapter; only event type 3 acts, and obj is cast unchecked to a
     * PhotosEntity list.
     */
    private ICustomListener listenerFit = new ICustomListener() {

        @Override
        public void onCustomListener(int type, Object obj, int position) {
            switch (type) {
                case 3: //照片查看
                    ArrayList<PhotosEntity> listsPhoto = (ArrayList<PhotosEntity>) obj;
                    ArrayList<PhotosBigEntity> list_Ads = new ArrayList<PhotosBigEntity>();
                    for (int i = 0; i < listsPhoto.size(); i++) {
                        PhotosBigEntity photosBigEntity = new PhotosBigEntity();
                        photosBigEntity.setName(listsPhoto.get(i).getAppname());
                        photosBigEntity.setUrl("http://203.0.113.10:8011/" + listsPhoto.get(i).getImgurl());
                        list_Ads.add(photosBigEntity);
                    }

                    Intent intent = new Intent(XunjianDetailActivity.this, PhotoDetaiActivity.class);
                    intent.putExtra("list", list_Ads);
                    intent.putExtra("position", position);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Net effect is an in-place append: the current items are copied aside, the list cleared, the
     * entity added to the copy if non-null, and all re-added; a null entity leaves the list
     * unchanged.
     */
    private ArrayList<PhotosEntity> updatePhotos(ArrayList<PhotosEntity> photoList,
                                                 PhotosEntity entity) {
        List<PhotosEntity> listPhotosTemp = new ArrayList<PhotosEntity>();
        listPhotosTemp.addAll(photoList);
        photoList.clear();
        if (entity != null) {
            listPhotosTemp.add(entity);
        }
        photoList.addAll(listPhotosTemp);
        return photoList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_xunjian_detail;
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = Result.parse(json);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                Result mResult = (Result) result;
                if (mResult.isSuccess()) {
                    MyToast.showLongToast(this, "提交成功");
                    finish();
                } else {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

}
