/*
 * Shows a repair task passed in the "item" extra: customer, address, a status label, device and
 * contact details, the engineer, and a grid of cause photos. The status code decides whether the
 * submit button shows and what it does. Status "15" asks for confirmation and then calls
 * GetConfirmTakeHandler with the task id. Status "20" with Fuwutd "-1" opens ScoreActivity
 * directly, and a successful confirmation also leads to ScoreActivity with the same item. Tapping
 * a photo, from the grid or from the adapter callback, builds a full-URL photo list and opens
 * PhotoDetaiActivity at that position.
 */
package com.landerex.activity.wuye;

import android.app.Dialog;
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
import com.landerex.common.HttpRequest;
import com.landerex.dialog.DialogAlert;
import com.landerex.entity.PhotosBigEntity;
import com.landerex.entity.PhotosEntity;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.Result;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceBaoxiuDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    private final int FUNID1 = 100;
    private MyGridView m_gridview;

    private TextView m_name;
    private TextView m_addr;
    private TextView m_status;
    private TextView m_tv1;
    private TextView m_tv2;
    private TextView m_tv3;
    private TextView m_tv4;
    private TextView m_tv5;
    private TextView m_tv6;
    private TextView m_tv7;
    private TextView m_tv8;
    private TextView m_submit;

    private TaskListEntity item;
    /**
     * Copied from item in onCreate and sent by loadData as the id of the task to confirm.
     */
    private String CEId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        item = (TaskListEntity) getIntent().getSerializableExtra("item");
        // Dereferences item at once, so the "item" extra must always be supplied.
        CEId = item.getId();
        setTitle("报修详情");
        updateSuccessView();
        initView();
        initData();
        setData();
    }

    private void initView() {
        m_gridview = (MyGridView) getViewById(R.id.m_gridview);

        m_name = (TextView) getViewById(R.id.m_name);
        m_addr = (TextView) getViewById(R.id.m_addr);
        m_status = (TextView) getViewById(R.id.m_status);
        m_tv1 = (TextView) getViewById(R.id.m_tv1);
        m_tv2 = (TextView) getViewById(R.id.m_tv2);
        m_tv3 = (TextView) getViewById(R.id.m_tv3);
        m_tv4 = (TextView) getViewById(R.id.m_tv4);
        m_tv5 = (TextView) getViewById(R.id.m_tv5);
        m_tv6 = (TextView) getViewById(R.id.m_tv6);
        m_tv7 = (TextView) getViewById(R.id.m_tv7);
        m_tv8 = (TextView) getViewById(R.id.m_tv8);
        m_submit = (TextView) getViewById(R.id.m_submit);
        m_submit.setOnClickListener(this);
    }

    private void setData() {
        m_name.setText(item.getCustomerName());
        m_addr.setText(item.getE_Addr());

        // For a status code outside the listed ones, the label stays empty and the button keeps
        // whatever visibility the layout gives it.
        String status = "";
        if ("0".equals(item.getStatus())) {
            status = "已发布";
            m_submit.setVisibility(View.GONE);
        } else if ("5".equals(item.getStatus())) {
            status = "已锁定";
            m_submit.setVisibility(View.GONE);
        } else if ("10".equals(item.getStatus())) {
            status = "签到";
            m_submit.setVisibility(View.GONE);
        } else if ("15".equals(item.getStatus())) {
            status = "物业急修确认";
            m_submit.setVisibility(View.VISIBLE);
        } else if ("20".equals(item.getStatus())) {
            status = "完成";
            // Example: status "20" with Fuwutd "-1" changes the button text, shows the button and
            // overrides the label set just above. Any other Fuwutd hides the button.
            if ("-1".equals(item.getFuwutd())) {
                m_submit.setText("去评价");
                m_submit.setVisibility(View.VISIBLE);
                status = "未评价";
            } else {
                m_submit.setVisibility(View.GONE);
            }
        }
        m_status.setText(status);
        m_tv1.setText("型号：" + item.getE_Model());
        m_tv2.setText("报修人：" + item.getContacts());
        m_tv3.setText("品牌：" + item.getE_Brand());
        // The creation time is converted to a year-month-day string by StringUtils.
        m_tv4.setText(StringUtils.convertDateYMD(item.getCreateTime()));
        m_tv5.setText("故障描述：" + item.getMark());
        m_tv6.setText("故障原因：" + item.getOrderType() + "项");
        m_tv7.setText("故障回复：" + item.getCauseReason());
        m_tv8.setText("检修员：" + item.getEngineerName() + "\u3000操作证号：" + item.getEngineerOperateNum());

        String img = item.getCauseImg();
        // CauseImg is treated as a comma-separated list of relative paths. Example: "a.jpg,b.jpg"
        // yields two PhotosEntity objects, each with imgurl and imgurlNet set to the same path.
        if (!StringUtils.isEmpty(img)) {
            ArrayList<PhotosEntity> listsPhotoTemp = new ArrayList<>();
            String[] arr = img.split(",");
            for (int i = 0; i < arr.length; i++) {
                PhotosEntity entityTemp = new PhotosEntity();
                entityTemp.setAppname("");
                entityTemp.setAppid("");
                entityTemp.setImgurl(arr[i]);
                entityTemp.setImgurlNet(arr[i]);
                listsPhotoTemp = updatePhotos(listsPhotoTemp, entityTemp);
            }
            // A final reference is needed for the anonymous click listener to capture it; it is
            // the same list object as listsPhotoTemp.
            final ArrayList<PhotosEntity> listsPhoto = listsPhotoTemp;
            PhotoListFittingAdapter adpater1 = new PhotoListFittingAdapter(MyDeviceBaoxiuDetailActivity.this, listsPhotoTemp, R.layout.listitem_question_photos, listenerFit);
            m_gridview.setAdapter(adpater1);
            m_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ArrayList<PhotosBigEntity> list_Ads = new ArrayList<PhotosBigEntity>();
                    for (int j = 0; j < listsPhoto.size(); j++) {
                        PhotosBigEntity photosBigEntity = new PhotosBigEntity();
                        photosBigEntity.setName(listsPhoto.get(j).getAppname());
                        // Each stored relative path is prefixed with a fixed server base to form
                        // the URL. Names come from appname, which is set to "" above.
                        photosBigEntity.setUrl("http://203.0.113.10:8011/" + listsPhoto.get(j).getImgurl());
                        list_Ads.add(photosBigEntity);
                    }
                    Intent intent = new Intent(MyDeviceBaoxiuDetailActivity.this, PhotoDetaiActivity.class);
                    intent.putExtra("list", list_Ads);
                    // The grid position i matches the index in list_Ads, because both lists are
                    // built in the same order.
                    intent.putExtra("position", i);
                    MyDeviceBaoxiuDetailActivity.this.startActivity(intent);
                }
            });
        }

    }

    /**
     * Copies the current entries, clears the list, then re-adds them with entity appended. The net
     * effect is the same list object with one more item at the end. A null entity leaves the list
     * unchanged.
     */
    private ArrayList<PhotosEntity> updatePhotos(ArrayList<PhotosEntity> photoList, PhotosEntity entity) {
        List<PhotosEntity> listPhotosTemp = new ArrayList<>();
        listPhotosTemp.addAll(photoList);
        photoList.clear();
        if (entity != null) {
            listPhotosTemp.add(entity);
        }
        photoList.addAll(listPhotosTemp);
        return photoList;
    }

    /**
     * Callback given to PhotoListFittingAdapter. Only type 3 is handled: obj carries the photo
     * list and position the tapped index, and every other type is ignored.
     */
    private ICustomListener listenerFit = new ICustomListener() {

        @Override
        public void onCustomListener(int type, Object obj, int position) {
            switch (type) {
                case 3: {
                    // Unchecked cast: the adapter must send an ArrayList<PhotosEntity> for type 3.
                    ArrayList<PhotosEntity> listsPhoto = (ArrayList<PhotosEntity>) obj;
                    ArrayList<PhotosBigEntity> list_Ads = new ArrayList<PhotosBigEntity>();
                    for (int j = 0; j < listsPhoto.size(); j++) {
                        PhotosBigEntity photosBigEntity = new PhotosBigEntity();
                        photosBigEntity.setName(listsPhoto.get(j).getAppname());
                        photosBigEntity.setUrl("http://203.0.113.10:8011/" + listsPhoto.get(j).getImgurl());
                        list_Ads.add(photosBigEntity);
                    }
                    Intent intent = new Intent(MyDeviceBaoxiuDetailActivity.this, PhotoDetaiActivity.class);
                    intent.putExtra("list", list_Ads);
                    intent.putExtra("position", position);
                    MyDeviceBaoxiuDetailActivity.this.startActivity(intent);
                    break;
                }
            }
        }
    };

    private void initData() {
        m_submit.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_submit:
                // Fuwutd "-1" skips confirmation and goes straight to rating. The other case in
                // which setData makes the button visible is status "15", which takes the dialog
                // path.
                if ("-1".equals(item.getFuwutd())) {
                    Intent intent = new Intent(this, ScoreActivity.class);
                    intent.putExtra("item", item);
                    startActivity(intent);
                } else {
                    Dialog dlg = new DialogAlert(this, new DialogAlertListener() {
                        @Override
                        public void onDialogOk(Dialog dlg, Object param) {
                            // The dialog is closed before loadData, so its buttons cannot be
                            // pressed again while the request runs.
                            dlg.cancel();
                            loadData();
                        }

                        @Override
                        public void onDialogCreate(Dialog dlg, Object param) {

                        }

                        @Override
                        public void onDialogCancel(Dialog dlg, Object param) {
                            dlg.cancel();
                        }

                        @Override
                        public void onDialogControl(Dialog dlg, Object param) {

                        }
                    },
                            "", "确认您的设备维修好了?", "取消", "确定");
                    dlg.show();
                }

                break;
            case R.id.m_baoxiu:
                Intent intent = new Intent(this, DeviceBaoxiuActivity.class);
                intent.putExtra("item", item);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_wuye_my_device_baoxiu_detail;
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
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                Result mResult = (Result) result;
                // A successful confirmation leads straight to rating. This screen is not finished,
                // so pressing back from ScoreActivity returns here.
                if (mResult.isSuccess()) {
                    Intent intent = new Intent(this, ScoreActivity.class);
                    intent.putExtra("item", item);
                    startActivity(intent);
                } else {
                    // On failure the server message is shown and the button stays available for
                    // another attempt.
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    private void loadData() {
        // Sends the task id with the FUNID1 tag; the reply is handled in dataParse and then
        // dataSuccess.
        HttpRequest.GetConfirmTakeHandler(MyDeviceBaoxiuDetailActivity.this, true, FUNID1, this, CEId);
    }
}
