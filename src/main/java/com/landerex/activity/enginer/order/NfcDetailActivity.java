/*
 * Shows the details of one NFC-tagged task taken from a locally cached task list. The engineer
 * writes a note, attaches up to three photos and submits them. Submission runs as two chained
 * requests: the photos are uploaded first (FUNID2), the returned image list is joined into a comma
 * string, and that string is then sent with the note and task id (FUNID1). The photo grid's list
 * always ends with a shared placeholder entry, so counts and loops subtract one for it. When
 * offline, or when the final submission fails, the record is queued in shared preferences and the
 * screen closes after a notice.
 */
package com.landerex.activity.enginer.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
import com.landerex.activity.all.BrandWordListActivity;
import com.landerex.activity.enginer.other.PhotoDetaiActivity;
import com.landerex.adapter.PhotoListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.dialog.DialogAlertOk;
import com.landerex.entity.NfcUploadListEntity;
import com.landerex.entity.PhotosBigEntity;
import com.landerex.entity.PhotosEntity;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.popupwindow.PopupWindowSelectPicMulti;
import com.landerex.util.ConnectionUtil;
import com.landerex.util.DemoUtils;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.FileAccessor;
import com.landerex.util.ICustomListener;
import com.landerex.util.JsonUtil;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.landerex.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NfcDetailActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	private MyGridView m_gridview;

	private EditText m_content;
	private TextView m_tv1, m_tv2, m_tv3, m_tv4, m_tv5;
	private TextView m_submit;

	/**
	 * Request ids routed through dataParse and dataSuccess: FUNID1 is the final completion
	 * submission, and FUNID2 is the photo upload that must succeed first.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;

	private TaskListEntity item;

	public static final int REQUEST_CODE_TAKE_PICTURE = 3;
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;
	/**
	 * Path of the photo being added. For a camera capture it is set before the camera starts and
	 * read back in onActivityResult; for a gallery pick it is resolved from the returned intent.
	 */
	private String mFilePath;

	/**
	 * Placeholder tile kept as the last element of lists; updatePhotos removes it and adds it back
	 * by reference.
	 */
	private PhotosEntity entityEmpty = null;
	private ArrayList<PhotosEntity> lists = new ArrayList<PhotosEntity>();
	 private String tagId ="";
	 /**
	  * Comma-joined local paths of the current submission, kept so that onFault can queue them.
	  */
	 private String imgTemp ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tagId = getIntent().getStringExtra("tagId");
		// The cached task list is read as JSON and defaults to an empty array, so the loop below
		// then finds nothing.
		String json = MyShared.GetString(this, "user.default.Grad", "[]");
		System.out.println("json1:" + json);
		List<TaskListEntity> list = JsonUtil
				.convertJsonToList(json,
						new TypeToken<List<TaskListEntity>>() {
						}.getType());
		// Scans all cached tasks. If several share the NFC code the last one wins; if none match,
		// item stays null and the labels below are not filled.
		for (TaskListEntity entity : list) {
			if(tagId.equals(entity.getNFC_Code())){
				item=entity;
			}
		}
		
		setTitle("NFC详情");
		
		setShowRight1(true);
		setTvRight1("技术支持");
		
		initView();
		initData();
		if (item != null) {
			m_tv1.setText("NFC码："+item.getNFC_Code());
			m_tv2.setText("项目："+item.getOrderType());
			m_tv3.setText("名称："+item.getE_Addr());
			m_tv4.setText("品牌："+item.getE_Brand());
			m_tv5.setText("型号："+item.getE_Model());
			}
		
	}

	private void initView() {
		m_content = (EditText) getViewById(R.id.m_content);
		m_tv1 = (TextView) getViewById(R.id.m_tv1);
		m_tv2 = (TextView) getViewById(R.id.m_tv2);
		m_tv3 = (TextView) getViewById(R.id.m_tv3);
		m_tv4 = (TextView) getViewById(R.id.m_tv4);
		m_tv5 = (TextView) getViewById(R.id.m_tv5);
		m_submit = (TextView) getViewById(R.id.m_submit);
		m_gridview = (MyGridView) getViewById(R.id.m_gridview);
		
		

	}

	private void initData() {
		m_submit.setOnClickListener(this);

		// 相册
		entityEmpty = new PhotosEntity();
		entityEmpty.setAppname("");
		entityEmpty.setAppid("");
		entityEmpty.setImgurl("tzs_paizhao");

		// Called with null only to seed the list with the placeholder, giving [placeholder].
		lists = updatePhotos(lists, null);

		PhotoListAdapter adapterPhotos = new PhotoListAdapter(this, lists,
				R.layout.listitem_question_photos, listener);
		m_gridview.setAdapter(adapterPhotos);
		
		
		
	}
	
	
	@Override
	public void action_Right1(View v) {
	
		// Opens the support screen for the same tag id this screen was started with.
		Intent intent = new Intent(this,BrandWordListActivity.class);
		intent.putExtra("tagId", tagId);
		startActivity(intent);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit:
			if (validate()) {
				MyApplication.hideSoftInput(v);
				//先上传图片
				String img = "";
				// Joins every image url, including the trailing placeholder's. For example,
				// [a.jpg, b.jpg, placeholder] gives "a.jpg,b.jpg,tzs_paizhao"; uploadFile later
				// drops the last part.
				for (int i = 0; i < lists.size(); i++) {
					img += lists.get(i).getImgurl() + ",";
				}
				if (img.length() > 0) {
					img = img.substring(0, img.length() - 1);
				}
				
				imgTemp=img;
				
				// Offline submissions skip the upload and go straight to the local queue, which is
				// why imgTemp is stored before this check.
				if (!ConnectionUtil.hasInternet(NfcDetailActivity.this)) {
					onFault();
					return;
				}
				
				uploadFile(img);
			}
			break;
		}
	}

	private boolean validate() {
		boolean flag = false;

		if (StringUtils.isEmpty(m_content)) {
			Toast.makeText(this, "必须属实填写相关内容", Toast.LENGTH_LONG).show();
		} else if (lists.size() <= 1) {
			Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_nfc_detail;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// Both request ids share the same Result parsing; an unknown id returns null.
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = Result.parse(json);
			break;

		case FUNID2:
			result = Result.parse(json);
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1: {
			Result mResult = (Result) result;
			if (mResult.isSuccess()) {
				MyToast.showLongToast(this, "提交成功");
				finish();
			} else {
				// A rejected submission is queued locally like an offline one, and onFault also
				// closes the screen through its dialog.
				onFault();
				MyToast.showLongToast(this, mResult.getMsg());
			}
		}
			break;
		case FUNID2: {
			Result mResult = (Result) result;
			if (mResult.isSuccess()) {
				String img = "";
				try {
					// The upload's result is read as a JSON array of stored image references. A
					// parse failure only logs, leaving img empty or partial, and the submission
					// still goes ahead.
					JSONArray array = new JSONArray(mResult.getResult());
					for (int i = 0; i < array.length(); i++) {
						img = img + array.get(i) + ",";
					}
				} catch (Exception e) {
					System.out.println("解析图片错误:" + e.toString());
				}
				if (img.length() > 0) {
					img = img.substring(0, img.length() - 1);
				}
				
				// Second step of the chain: the completion request is sent only after a successful
				// upload.
				loadData(img);
			} else {
				MyToast.showLongToast(this, mResult.getMsg());
			}
		}
			break;
		}
	}

	@Override
	public void dataError(int funId) {

	}
	
	
	/**
	 * Sends the task id, the note text, the uploaded image string and the order type; the reply
	 * comes back to dataSuccess under FUNID1.
	 */
	private void loadData(String img) {
		HttpRequest.GetGrabSingleCompleteHandler(this, true, FUNID1, this,
				item.getId(),StringUtils.getEditText(m_content), img,item.getOrderType());
	}
	
	
	private void onFault() {
		// Builds the queued record from the task and the pending note and paths, tagged with the
		// image type "Fault", the same type passed to the upload request.
		NfcUploadListEntity nfcUploadListEntity = new NfcUploadListEntity();
		nfcUploadListEntity.setTId(item.getId());
		nfcUploadListEntity.setCauseImg(imgTemp);
		nfcUploadListEntity.setCauseReason(StringUtils.getEditText(m_content));
		nfcUploadListEntity.setOrderType(item.getOrderType());
		nfcUploadListEntity.setTypeImg("Fault");
		updateList(nfcUploadListEntity, false);
		// Both OK and cancel close the dialog and finish the activity, so the user leaves the
		// screen either way.
		Dialog dlg = new DialogAlertOk(
				NfcDetailActivity.this,
				new DialogAlertListener() {

					@Override
					public void onDialogOk(Dialog dlg, Object param) {
						dlg.cancel();
						NfcDetailActivity.this.finish();
					}

					@Override
					public void onDialogCreate(Dialog dlg, Object param) {
					}

					@Override
					public void onDialogCancel(Dialog dlg, Object param) {
						dlg.cancel();
						NfcDetailActivity.this.finish();
					}

					@Override
					public void onDialogControl(Dialog dlg, Object param) {

					}
				}, "",
				"当前提交失败，已自动保存到本地，当有网络时将自动提交", "", "确定");
		dlg.show();
	}

	// 上图片
	private void uploadFile(String img) {
		String[] arr = img.split(",");
		Map<String, File> mapFile = new HashMap<String, File>();
		System.out.println("listFile.size():" + arr.length);

		for (int i = 0; i < arr.length - 1; i++) {
			System.out.println("listFile.size111():" + arr.length);
		}

		// Stops one short of the end because the last path is the placeholder's. For example,
		// "a.jpg,b.jpg,tzs_paizhao" maps only file0 and file1.
		for (int i = 0; i < arr.length - 1; i++) {

			File fileSmall = null;
			try {
				// If deriving the small-picture path throws, the key is still added, holding a
				// null File.
				String filePathStr = FileAccessor.getSmallPicture(arr[i]);
				fileSmall = new File(filePathStr);
			} catch (Exception e) {
				System.out.println("上传图片错误：" + e.toString());
				e.printStackTrace();
			}
			mapFile.put("file" + i, fileSmall);
		}

		HttpRequest.GetImgFileUpHandler(this, true, FUNID2, this, "Fault",
				mapFile);
	}
	
	
	
	private File fileRsult = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			if (requestCode == REQUEST_CODE_TAKE_PICTURE
					|| requestCode == REQUEST_CODE_LOAD_IMAGE) {
				// For camera results mFilePath already holds the output file chosen in
				// listenerPic, so only gallery picks need resolving.
				if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
					mFilePath = DemoUtils.resolvePhotoFromIntent(this, data,
							FileAccessor.IMESSAGE_IMAGE);
				}

				if (!TextUtils.isEmpty(mFilePath)) {
					File file = new File(mFilePath);
					// The existence check skips cancelled or failed captures whose target file was
					// never written.
					if (file != null && file.exists()) {
						fileRsult = file;

						PhotosEntity entity = new PhotosEntity();
						entity.setAppname("");
						entity.setAppid("");
						entity.setImgurl(mFilePath);
						entity.setImgurlNet(mFilePath);

						lists = updatePhotos(lists, entity);

						// A new adapter is built over the updated list instead of notifying the
						// old one.
						PhotoListAdapter adpater1 = new PhotoListAdapter(this,
								lists, R.layout.listitem_question_photos,
								listener);
						m_gridview.setAdapter(adpater1);
					}
				}
			}
		}
	}

	// 更新相片
	private ArrayList<PhotosEntity> updatePhotos(
			ArrayList<PhotosEntity> photoList, PhotosEntity entity) {
		// Removing the placeholder first lets the new photo land before it; for example, [A,
		// placeholder] plus B gives [A, B, placeholder]. Copying into listPhotosTemp and back
		// keeps the same list object when a non-empty one was passed in.
		if (!StringUtils.isEmpty(photoList)) {
			photoList.remove(entityEmpty);
		} else {
			photoList = new ArrayList<PhotosEntity>();
		}
		List<PhotosEntity> listPhotosTemp = new ArrayList<PhotosEntity>();
		listPhotosTemp.addAll(photoList);
		photoList.clear();

		if (entity != null) {
			listPhotosTemp.add(entity);
		}
		photoList.addAll(listPhotosTemp);
		photoList.add(entityEmpty);
		return photoList;
	}

	private ICustomListener listener = new ICustomListener() {

		@Override
		public void onCustomListener(int action, Object data, int position) {
			switch (action) {
			case 0:// 删除图片
			{
				// position indexes lists directly. After the removal, updatePhotos appends the
				// placeholder again, so it stays last.
				lists.remove(position);
				lists = updatePhotos(lists, null);
				PhotoListAdapter adpater1 = new PhotoListAdapter(
						NfcDetailActivity.this, lists,
						R.layout.listitem_question_photos, listener);
				m_gridview.setAdapter(adpater1);
			}
				break;
			case 1: {// 拍照
				MyApplication.hideSoftInput(m_tv1);
				// A size above 3 means three photos plus the placeholder, which caps attachments
				// at three.
				if (lists.size() > 3) {
					Toast.makeText(NfcDetailActivity.this,
							"最多上传3张", Toast.LENGTH_LONG).show();
					return;
				}
				PopupWindowSelectPicMulti menuWindow = new PopupWindowSelectPicMulti(
						NfcDetailActivity.this, listenerPic);
				// 显示窗口
				menuWindow.showAtLocation(
						(View) NfcDetailActivity.this.findViewById(R.id.m_root),
						Gravity.BOTTOM | Gravity.CENTER, 0, 0);
				menuWindow.hidePick();
			}
				break;
			case 3: {// 预览图片
				ArrayList<PhotosBigEntity> list_Ads = new ArrayList<PhotosBigEntity>();
				// Excludes the trailing placeholder; position is passed unchanged because real
				// photos keep the same indexes.
				for (int j = 0; j < lists.size() - 1; j++) {
					PhotosBigEntity photosBigEntity = new PhotosBigEntity();
					photosBigEntity.setName(lists.get(j).getAppname());
					photosBigEntity.setUrl(lists.get(j).getImgurl());

					list_Ads.add(photosBigEntity);
				}
				Intent intent = new Intent(NfcDetailActivity.this,
						PhotoDetaiActivity.class);
				intent.putExtra("list", list_Ads);
				intent.putExtra("position", position);
				startActivity(intent);
			}
				break;
			}
		}
	};

	private ICustomListener listenerPic = new ICustomListener() {// 照片监听

		@Override
		public void onCustomListener(int action, Object data, int position) {
			switch (action) {
			case 0:// 拍照
			{
				if (FileAccessor.isExistExternalStore()) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// The camera writes its image to this file through EXTRA_OUTPUT, and the path
					// is remembered for onActivityResult. Without external storage nothing is
					// launched.
					File file = FileAccessor.getTackPicFilePath();
					if (file != null) {
						Uri uri = Uri.fromFile(file);
						if (uri != null) {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						}
						mFilePath = file.getAbsolutePath();
					}

					startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
				}
			}
				break;
			case 1: {// 选择照片
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, REQUEST_CODE_LOAD_IMAGE);
			}
				break;
			}
		}
	};
	
	
	/**
	 * Keeps at most one queued record per task id. An existing entry with the same TId is removed,
	 * and unless isDel is set the new record goes to the front before the list is saved back.
	 */
	protected void updateList(NfcUploadListEntity item, boolean isDel) {
		String json = MyShared.GetString(this, "user.default.UploadList",
				"[]");
		List<NfcUploadListEntity> list = JsonUtil
				.convertJsonToList(json,
						new TypeToken<List<NfcUploadListEntity>>() {
						}.getType());
		for (NfcUploadListEntity nfcUploadListEntity : list) {
			if (nfcUploadListEntity.getTId().equals(item.getTId())) {
				list.remove(nfcUploadListEntity);
				// Breaking right after the removal inside the for-each avoids a
				// ConcurrentModificationException that continuing the iteration would throw.
				break;
			}
		}
		if (!isDel) {
			list.add(0, item);
		}
		System.out.println("JsonUtil.getJson(list):" + JsonUtil.getJson(list));
		MyShared.SetString(this, "user.default.UploadList",
				JsonUtil.getJson(list));
	}

}
