/*
 * Shows an emergency repair report form for the task passed in the "item" extra, with an item
 * selector, a text field and up to three photos. Photos come from the camera or the gallery and
 * are kept in lists, which always ends with the add-photo placeholder. Submitting runs two
 * requests in a chain: uploadFile sends the photo files (FUNID2), then dataSuccess passes the
 * returned image names to loadData, which sends the report (FUNID1). With no connection, onFault
 * saves the report to shared preferences instead.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NfcNoActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	/**
	 * FUNID1 tags the report request and FUNID2 the image upload; dataParse and dataSuccess switch
	 * on these values to tell the replies apart.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;

	private TextView m_name, m_addr, m_tip, m_s1, m_s2, m_s3, m_s4, m_s5;
	private EditText m_content;
	private TextView m_submit;
	private MyGridView m_gridview;
	/**
	 * Task from the "item" extra; setData checks it for null, but loadData and onFault read its id
	 * directly.
	 */
	private TaskListEntity item;
	/**
	 * Placeholder entry with the image name "tzs_paizhao"; updatePhotos always keeps it as the
	 * last entry of lists, so loops over real photos stop one entry short.
	 */
	private PhotosEntity entityEmpty = null;
	private ArrayList<PhotosEntity> lists = new ArrayList<PhotosEntity>();
	/**
	 * Set by the five selector buttons to A, B, C, D or Z, and sent with the report in loadData.
	 */
	private String orderType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = (TaskListEntity) getIntent().getSerializableExtra("item");
		setTitle("急修报告");
		initView();
		initData();
		setData();
	}

	private void initView() {
		m_content = (EditText) getViewById(R.id.m_content);
		m_name = (TextView) getViewById(R.id.m_name);
		m_addr = (TextView) getViewById(R.id.m_addr);
		m_tip = (TextView) getViewById(R.id.m_tip);

		m_s1 = (TextView) getViewById(R.id.m_s1);
		m_s2 = (TextView) getViewById(R.id.m_s2);
		m_s3 = (TextView) getViewById(R.id.m_s3);
		m_s4 = (TextView) getViewById(R.id.m_s4);
		m_s5 = (TextView) getViewById(R.id.m_s5);

		m_submit = (TextView) getViewById(R.id.m_submit);
		m_gridview = (MyGridView) getViewById(R.id.m_gridview);
	}

	/**
	 * Builds the header from two codes, e.g. order type "B" and day type "3" give "B项1单（急修）"; an
	 * unknown code adds nothing for its part.
	 */
	private void setData() {
		if (item != null) {
			String day = "";
			if ("0".equals(item.getDayType())) {
				day = "（今天）";
			} else if ("1".equals(item.getDayType())) {
				day = "（明天）";
			} else if ("2".equals(item.getDayType())) {
				day = "（后天）";
			} else if ("3".equals(item.getDayType())) {
				day = "（急修）";
			}
			String tip = "";
			if ("A".equals(item.getOrderType())) {
				tip = "A项";
			} else if ("B".equals(item.getOrderType())) {
				tip = "B项";

			} else if ("C".equals(item.getOrderType())) {
				tip = "C项";
			} else if ("D".equals(item.getOrderType())) {
				tip = "D项";
			} else if ("Y".equals(item.getOrderType())) {
				tip = "年检项";
			}
			m_tip.setText(tip + "1单" + day);
			m_name.setText(item.getCustomerName());
			m_addr.setText(item.getE_Addr());
		}

	}

	/**
	 * Needs initView to have run first; lists starts with only the placeholder, so the grid first
	 * shows just the add tile.
	 */
	private void initData() {
		m_submit.setOnClickListener(this);

		entityEmpty = new PhotosEntity();
		entityEmpty.setAppname("");
		entityEmpty.setAppid("");
		entityEmpty.setImgurl("tzs_paizhao");
		lists = updatePhotos(lists, null);
		PhotoListAdapter adapterPhotos = new PhotoListAdapter(this, lists,
				R.layout.listitem_question_photos, listener);
		m_gridview.setAdapter(adapterPhotos);

		m_s1.setOnClickListener(this);
		m_s2.setOnClickListener(this);
		m_s3.setOnClickListener(this);
		m_s4.setOnClickListener(this);
		m_s5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit:
			if (validate()) {
				MyApplication.hideSoftInput(v);
				// Joins every entry including the placeholder, e.g. two photos give
				// "a.jpg,b.jpg,tzs_paizhao"; uploadFile depends on the placeholder being last and
				// drops it.
				String img = "";
				for (int i = 0; i < lists.size(); i++) {
					img += lists.get(i).getImgurl() + ",";
				}
				if (img.length() > 0) {
					img = img.substring(0, img.length() - 1);
				}
				imgTemp = img;
				// Without a connection, onFault stores the report locally and no request is sent.
				if (!ConnectionUtil.hasInternet(this)) {
					onFault();
					break;
				}
				uploadFile(img);
			}
			break;
		case R.id.m_s1:
			// The five selectors act as one radio group: choosing one clears the other four, and
			// tapping the selected one again changes nothing.
			if (!m_s1.isSelected()) {
				m_s1.setSelected(true);
				m_s2.setSelected(false);
				m_s3.setSelected(false);
				m_s4.setSelected(false);
				m_s5.setSelected(false);
				orderType = "A";
			}

			break;
		case R.id.m_s2:
			if (!m_s2.isSelected()) {
				m_s1.setSelected(false);
				m_s2.setSelected(true);
				m_s3.setSelected(false);
				m_s4.setSelected(false);
				m_s5.setSelected(false);
				orderType = "B";
			}
			break;
		case R.id.m_s3:
			if (!m_s3.isSelected()) {
				m_s1.setSelected(false);
				m_s2.setSelected(false);
				m_s3.setSelected(true);
				m_s4.setSelected(false);
				m_s5.setSelected(false);
				orderType = "C";
			}
			break;
		case R.id.m_s4:
			if (!m_s4.isSelected()) {
				m_s1.setSelected(false);
				m_s2.setSelected(false);
				m_s3.setSelected(false);
				m_s4.setSelected(true);
				m_s5.setSelected(false);
				orderType = "D";
			}
			break;
		case R.id.m_s5:
			if (!m_s5.isSelected()) {
				m_s1.setSelected(false);
				m_s2.setSelected(false);
				m_s3.setSelected(false);
				m_s4.setSelected(false);
				m_s5.setSelected(true);
				orderType = "Z";
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in order: a selected item, non-empty content, then at least one real photo; a size of
	 * 1 means only the placeholder is present. Only the first failing check shows a toast.
	 */
	private boolean validate() {
		if (!m_s1.isSelected() && !m_s2.isSelected() && !m_s3.isSelected()
				&& !m_s4.isSelected() && !m_s5.isSelected()) {
			Toast.makeText(this, "请选择项", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_content)) {
			Toast.makeText(this, "必须属实填写相关内容", Toast.LENGTH_LONG).show();
		} else {
			if (lists.size() <= 1) {
				Toast.makeText(this, "请选择图片", Toast.LENGTH_LONG).show();
				return false;
			} else {
				return true;
			}
		}

		return false;
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_nfc_no;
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
		case FUNID2:
			result = Result.parse(json);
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
				Intent intent = new Intent();
				setResult(RESULT_OK, intent); // 一定要调用这个回传函数
				finish(); // 结束当前的Act
			} else {
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		case FUNID2:
			Result mResult1 = (Result) result;
			if (mResult1.isSuccess()) {
				String img = "";
				try {
					// The result is read as a JSON array, e.g. ["u1","u2"] becomes "u1,u2"; if
					// parsing throws, whatever was built so far, possibly empty, is still passed
					// to loadData.
					JSONArray array = new JSONArray(mResult1.getResult());
					for (int i = 0; i < array.length(); i++) {
						img += array.get(i) + ",";
					}
				} catch (Exception e) {
					System.out.println("解析图片错误:" + e.toString());
				}
				if (img.length() > 0) {
					img = img.substring(0, img.length() - 1);
				}
				loadData(img);
			} else {
				MyToast.showLongToast(this, mResult1.getMsg());
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the report with the task id, the typed content, the server image names and the
	 * selected orderType; its reply arrives in dataSuccess under FUNID1.
	 */
	private void loadData(String img) {
		HttpRequest.GetGrabSingleCompleteHandler(this, true, FUNID1, this,
				item.getId(), StringUtils.getEditText(m_content), img,
				orderType);

	}

	private void uploadFile(String img) {
		// For example, "a.jpg,b.jpg,tzs_paizhao" splits into three entries, and the loop below
		// maps only "file0" and "file1" to the small-picture files. If getSmallPicture throws,
		// that key maps to null.
		String[] arr = img.split(",");
		Map<String, File> mapFile = new HashMap<String, File>();
		System.out.println("listFile.size():" + arr.length);
		for (int i = 0; i < arr.length - 1; i++) {
			System.out.println("listFile.size111():" + arr.length);
		}
		// the last entry is the "add photo" placeholder and is skipped
		for (int i = 0; i < arr.length - 1; i++) {
			File fileSmall = null;
			try {
				String filePathStr = FileAccessor.getSmallPicture(arr[i]);
				fileSmall = new File(filePathStr);
			} catch (Exception e) {
				System.out.println("上传图片错误：" + e.toString());
				e.printStackTrace();
			}
			mapFile.put("file" + i, fileSmall);
		}
		HttpRequest.GetImgFileUpHandler(this, true, FUNID2, this, "Fitting",
				mapFile);
	}

	@Override
	public void dataError(int funId) {

	}

	/**
	 * Handles PhotoListAdapter callbacks: type 0 deletes, 1 adds and 3 opens the viewer. Every
	 * change to lists is followed by a new adapter, so the grid always shows the current list.
	 */
	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int type, Object obj, int position) {
			switch (type) {
			case 0: // delete photo
				// Running updatePhotos after the removal keeps the placeholder as the last entry.
				lists.remove(position);
				lists = updatePhotos(lists, null);
				PhotoListAdapter adpater1 = new PhotoListAdapter(
						NfcNoActivity.this, lists,
						R.layout.listitem_question_photos, listener);
				m_gridview.setAdapter(adpater1);
				break;
			case 1: // add photo
				MyApplication.hideSoftInput(m_content);
				// The size includes the placeholder, so three photos give 4 and the add is
				// refused, while two photos give 3 and one more is allowed.
				if (lists.size() > 3) {
					Toast.makeText(NfcNoActivity.this, "最多上传3张",
							Toast.LENGTH_LONG).show();
					return;
				}
				PopupWindowSelectPicMulti menuWindow = new PopupWindowSelectPicMulti(
						NfcNoActivity.this, listenerPic);
				menuWindow.showAtLocation(
						(View) findViewById(R.id.m_root),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				menuWindow.hidePick();
				break;

			case 3: // show big picture
				ArrayList<PhotosBigEntity> list_Ads = new ArrayList<PhotosBigEntity>();
				// Stops before the placeholder so the viewer gets only real photos; position is
				// passed unchanged because real photos keep the same indices in both lists.
				for (int j = 0; j < lists.size() - 1; j++) {
					PhotosBigEntity photosBigEntity = new PhotosBigEntity();
					photosBigEntity.setName((lists.get(j)).getAppname());
					photosBigEntity.setUrl(((lists.get(j)).getImgurl()));
					list_Ads.add(photosBigEntity);
				}

				// 跳转到查看详圖
				Intent intent = new Intent(NfcNoActivity.this,
						PhotoDetaiActivity.class);
				intent.putExtra("list", list_Ads);
				intent.putExtra("position", position);
				startActivity(intent);

				break;
			default:
				break;
			}
		}
	};

	// 图片管理对象
	private File fileRsult = null;

	/**
	 * Handles the picture popup: type 0 opens the camera and type 1 the gallery, and both results
	 * come back in onActivityResult by request code.
	 */
	private ICustomListener listenerPic = new ICustomListener() {
		@Override
		public void onCustomListener(int type, Object obj, int position) {
			switch (type) {
			case 0: // take picture
				if (FileAccessor.isExistExternalStore()) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// 拍摄後照片存放路徑
					File file = FileAccessor.getTackPicFilePath();
					if (file != null) {
						Uri uri = Uri.fromFile(file);
						if (uri != null) {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						}

						// 保存路经名，以方便后面取得路径
						mFilePath = file.getAbsolutePath();
					}

					startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
				}
				break;

			case 1: // pick from gallery
				Intent i = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, REQUEST_CODE_LOAD_IMAGE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Holds the camera target path, set before the camera starts, or the resolved gallery path;
	 * onActivityResult reads it for both request codes.
	 */
	private String mFilePath;
	public static final int REQUEST_CODE_TAKE_PICTURE = 3;
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results for the two picture requests are handled; a cancelled pick leaves lists
		// unchanged.
		if (RESULT_OK == resultCode) {
			if (requestCode == REQUEST_CODE_TAKE_PICTURE
					|| requestCode == REQUEST_CODE_LOAD_IMAGE)
			{
				if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
					// 获取选择照片的路径
					mFilePath = DemoUtils.resolvePhotoFromIntent(this, data,
							FileAccessor.IMESSAGE_IMAGE);
				}
				// An empty path or a file that does not exist ends the method without adding a
				// photo.
				if (!TextUtils.isEmpty(mFilePath)) {
					File file = new File(mFilePath);
					if (file != null && file.exists()) {
						fileRsult = file;
					} else {
						return;
					}

					PhotosEntity entity = new PhotosEntity();
					entity.setAppname("");
					entity.setAppid("");
					entity.setImgurl(mFilePath);
					entity.setImgurlNet(mFilePath);

					// The new photo goes in just before the placeholder.
					lists = updatePhotos(lists, entity);
					PhotoListAdapter adpater1 = new PhotoListAdapter(this,
							lists, R.layout.listitem_question_photos, listener);
					m_gridview.setAdapter(adpater1);

				}
			}
		}
	}

	/**
	 * Removes the placeholder, appends entity when it is not null, then re-adds the placeholder at
	 * the end, e.g. [a, placeholder] plus b gives [a, b, placeholder]. A non-empty list is changed
	 * in place, otherwise a new list is made, so callers assign the returned list back to lists.
	 */
	private ArrayList<PhotosEntity> updatePhotos(
			ArrayList<PhotosEntity> photoList, PhotosEntity entity) {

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

	// app保存图片整理
	private String imgTemp = "";

	// 上传断网，保存数据
	private void onFault() {
		// The saved record takes the selected item, imgTemp and the typed content; both dialog
		// buttons close the screen.
		NfcUploadListEntity nfcUploadListEntity = new NfcUploadListEntity();
		nfcUploadListEntity.setTId(item.getId());
		nfcUploadListEntity.setCauseImg(imgTemp);
		nfcUploadListEntity.setCauseReason(StringUtils
				.getEditText(m_content));
		nfcUploadListEntity.setOrderType(orderType);
		nfcUploadListEntity.setTypeImg("Fitting");
		updateList(nfcUploadListEntity, false);
		Dialog dlg = new DialogAlertOk(this, new DialogAlertListener() {

			@Override
			public void onDialogOk(Dialog dlg, Object param) {
				dlg.cancel();
				finish(); // 结束当前的Act
			}

			@Override
			public void onDialogCreate(Dialog dlg, Object param) {
			}

			@Override
			public void onDialogCancel(Dialog dlg, Object param) {
				dlg.cancel();
				finish(); // 结束当前的Act
			}

			@Override
			public void onDialogControl(Dialog dlg, Object param) {
			}

		}, "", "当前提交失败，已自动保存到本地，当有网络时将自动提交", "", "确定");
		dlg.show();

	}

	/**
	 * Reads the JSON array stored under "user.default.UploadList" (default "[]"), removes the
	 * first record with the same TId and, unless isDel, inserts item at the front before writing
	 * the list back. For example, stored [t1, t2] and a new t2 give [t2, t1]. The break right
	 * after the removal stops the iterator from being used on the changed list.
	 */
	protected void updateList(NfcUploadListEntity item, boolean isDel) {
		String json = MyShared.GetString(this, "user.default.UploadList", "[]");
		List<NfcUploadListEntity> list = JsonUtil.convertJsonToList(json,
				new TypeToken<List<NfcUploadListEntity>>() {
				}.getType());
		Iterator<NfcUploadListEntity> it = list.iterator();
		while (it.hasNext()) {
			NfcUploadListEntity nfcUploadListEntity = it.next();
			if (nfcUploadListEntity.getTId().equals(item.getTId())) {
				list.remove(nfcUploadListEntity);
				break;
			}
		}
		if (!isDel) {
			list.add(0, item);
		}
		System.out.println("JsonUtil.getJson(list):"
				+ JsonUtil.getJson(list));
		MyShared.SetString(this, "user.default.UploadList",
				JsonUtil.getJson(list));
	}

}
