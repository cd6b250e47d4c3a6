/*
 * Shows the signed-in user's profile and lets the user change sex, email, Alipay account and head
 * image. onCreate wires the click listeners and then requests the profile under FUNID1. The
 * response is parsed in dataParse, and dataSuccess keeps it in item and fills the labels through
 * setData. Row clicks open edit screens with request codes 2000, 6000 and 9000, and
 * onActivityResult copies each returned "value" extra into the matching label. A head image goes
 * from listenerPic to a camera or gallery result, then through UploadFile, and is uploaded under
 * FUNID2; the path that comes back is then shown in m_img.
 */
package com.landerex.activity.enginer.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultParse;
import com.landerex.popupwindow.PopupWindowSelectPicMulti;
import com.landerex.util.Common;
import com.landerex.util.DemoUtils;
import com.landerex.util.FileAccessor;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The funId given to each HttpRequest call is the key that dataParse and dataSuccess switch on, so
 * both switches must cover the same ids with matching result types.
 */
public class MyInfoActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface
{
	/** 调用本地拍照 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 3;
	/** 调用本地图库 */
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;

	// 区分
	private final int FUNID1 = 100, FUNID2 = 200;

	/**
	 * Only rows 2, 6 and 9 and the head image have cases in onClick, so clicks on the other
	 * registered rows fall to the default branch.
	 */
	private LinearLayout m_r_layout2, m_r_layout3, m_r_layout5, m_r_layout6,
			m_r_layout7, m_r_layout8, m_r_layout9;

	private ImageView m_img;
	/**
	 * Labels numbered to match their rows. setData fills all eight from the loaded entity, and
	 * onActivityResult later overwrites single labels with edited values.
	 */
	private TextView m_tv2, m_tv3, m_tv4, m_tv5, m_tv6, m_tv7, m_tv8, m_tv9;

	/** 实体类 */
	private UserInfoEntity item;

	// 图片获取地址
	private String mFilePath;

	private String sex = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initView must run before initData, which sets listeners on the views it found. The
		// profile request goes last so that setData has views to fill.
		super.onCreate(savedInstanceState);
		setTitle("我的资料");
		initView();
		initData();

		loadDataSearchUserHandler();
	}

	private void initView()
	{
		m_r_layout2 = (LinearLayout) getViewById(R.id.m_r_layout2);
		m_r_layout3 = (LinearLayout) getViewById(R.id.m_r_layout3);
		m_r_layout5 = (LinearLayout) getViewById(R.id.m_r_layout5);
		m_r_layout6 = (LinearLayout) getViewById(R.id.m_r_layout6);
		m_r_layout7 = (LinearLayout) getViewById(R.id.m_r_layout7);
		m_r_layout8 = (LinearLayout) getViewById(R.id.m_r_layout8);
		m_r_layout9 = (LinearLayout) getViewById(R.id.m_r_layout9);

		m_img = (ImageView) getViewById(R.id.m_img);
		m_tv2 = (TextView) getViewById(R.id.m_tv2);
		m_tv3 = (TextView) getViewById(R.id.m_tv3);
		m_tv4 = (TextView) getViewById(R.id.m_tv4);
		m_tv5 = (TextView) getViewById(R.id.m_tv5);
		m_tv6 = (TextView) getViewById(R.id.m_tv6);
		m_tv7 = (TextView) getViewById(R.id.m_tv7);
		m_tv8 = (TextView) getViewById(R.id.m_tv8);
		m_tv9 = (TextView) getViewById(R.id.m_tv9);

	}

	private void initData()
	{
		m_img.setOnClickListener(this);
		m_r_layout2.setOnClickListener(this);
		m_r_layout3.setOnClickListener(this);
		m_r_layout5.setOnClickListener(this);
		m_r_layout6.setOnClickListener(this);
		m_r_layout7.setOnClickListener(this);
		m_r_layout8.setOnClickListener(this);
		m_r_layout9.setOnClickListener(this);
	}

	// 填充数据
	private void setData()
	{
		// item stays null until a FUNID1 response succeeds. The image URL is the fixed server
		// prefix followed by the stored head image path.
		if (item != null)
		{
			ImageLoader.getInstance().displayImage(
					"http://203.0.113.10:8011/" + item.getHeadImg(), m_img,
					Common.getDefaultHeadOptions());
			// Sex code "0" maps to 先生 and every other code maps to 女士. onActivityResult applies
			// the same mapping to the value returned by the sex editor.
			m_tv2.setText(item.getSex().equals("0") ? "先生" : "女士");
			m_tv3.setText(item.getUserName());
			m_tv4.setText(item.getCardNum());
			m_tv5.setText(item.getOperateNum());
			m_tv6.setText(item.getEmail());
			m_tv7.setText(item.getDetail());
			m_tv8.setText(item.getCompanyName());
			m_tv9.setText(item.getAlipay());
			
			// The iv_goAlipay indicator is hidden once an account exists. This matches onClick,
			// which opens the editor only while the account is empty.
			if(!TextUtils.isEmpty(item.getAlipay())){
				findViewById(R.id.iv_goAlipay).setVisibility(View.GONE);
			}
		}
	}

	// 设置事件监听 START
	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.m_r_layout2:
			intent = new Intent(this, MyUpdateSexActivity.class);
			// Request code 2000 is matched in onActivityResult, which turns the returned sex code
			// into text the same way setData does.
			startActivityForResult(intent, 2000);
			break;
		case R.id.m_img:// 头像
			// The popup reports the user's choice through listenerPic: type 0 starts the camera
			// and type 1 opens the gallery.
			PopupWindowSelectPicMulti menuWindow = new PopupWindowSelectPicMulti(
					this, listenerPic);
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.m_root),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.m_r_layout6:// 邮箱
			intent = new Intent(this, MyUpdateEmailActivity.class);
			startActivityForResult(intent, 6000);
			break;
		case R.id.m_r_layout9:// 支付宝
		    // The account can be set only once. The editor opens only while item is loaded and has
		    // no Alipay value; otherwise the click does nothing.
		    if(item != null && TextUtils.isEmpty(item.getAlipay())){
				intent = new Intent(this, MyUpdateAlipayActivity.class);
				startActivityForResult(intent, 9000);
		    }
			break;

		default:
			break;
		}
	}

	// 设置事件监听 END

	@Override
	public int getMainLayout()
	{
		return R.layout.activity_my_info;
	}

	@Override
	public void dataSubmit(int funId)
	{
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception
	{
		// The object returned here is what dataSuccess later casts, so each funId's parser type
		// must match its cast there. An unknown id yields null.
		Object result = null;
		switch (funId)
		{
		case FUNID1:
			result = new ResultParse<UserInfoEntity>().parse(json,
					UserInfoEntity.class);
			break;
		case FUNID2:
			result = Result.parse(json);
			break;
		default:
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result)
	{
		ResultParse<UserInfoEntity> mResult;
		Result rst;
		switch (funId)
		{
		case FUNID1:
			mResult = (ResultParse<UserInfoEntity>) result;
			if (mResult.isSuccess())
			{
				// The entity is kept in item so that onClick can later check whether an Alipay
				// account is already set.
				item = mResult.getResult();
				if (item != null)
				{
					setData();
				}
			} else
			{
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		case FUNID2:
			rst = (Result) result;
			if (rst.isSuccess())
			{
				// On success the result is a relative path. It is shown with the same server
				// prefix and default head options as in setData.
				String url = rst.getResult();
				ImageLoader.getInstance().displayImage(
						"http://203.0.113.10:8011/" + url, m_img,
						Common.getDefaultHeadOptions());
			} else
			{
				MyToast.showLongToast(this, rst.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId)
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results are ignored entirely, including picture results, so the upload only
		// follows a completed camera or gallery action.
		if (RESULT_OK == resultCode)
		{
			switch (requestCode)
			{
			case 2000:
				// Each editor returns its new value in the "value" extra. Only the label is
				// updated; item keeps the values it was loaded with.
				m_tv2.setText(data.getStringExtra("value").equals("0") ? "先生"
						: "女士");
				break;
			case 3000:
				m_tv3.setText(data.getStringExtra("value"));
				break;
			case 5000:
				m_tv5.setText(data.getStringExtra("value"));
				break;
			case 6000:
				m_tv6.setText(data.getStringExtra("value"));
				break;
			case 9000:
				m_tv9.setText(data.getStringExtra("value"));
				break;

			default:
				break;
			}

			// A camera result reuses the mFilePath that listenerPic stored before launching the
			// camera. A gallery result replaces it with a path resolved from the returned Intent.
			if (requestCode == REQUEST_CODE_TAKE_PICTURE
					|| requestCode == REQUEST_CODE_LOAD_IMAGE)
			{
				if (requestCode == REQUEST_CODE_LOAD_IMAGE)
					mFilePath = DemoUtils.resolvePhotoFromIntent(this, data,
							FileAccessor.IMESSAGE_IMAGE);
				if (!TextUtils.isEmpty(mFilePath))
				{
					File file = new File(mFilePath);
					// The upload starts only if the file is on disk; for the camera, that depends
					// on the capture having written to the EXTRA_OUTPUT location.
					if (file != null && file.exists())
					{
						fileRsult = file;
						UploadFile(mFilePath);
					}
				}
			}
		}
	}

	/** 上传图片 */
	private boolean UploadFile(String mFilePath)
	{
		// Sends a reduced copy made by FileAccessor.getSmallPicture, not the chosen file itself.
		// If making it throws, the error is printed and false is returned without sending any
		// request.
		Map<String, File> mapFile = new HashMap<String, File>();
		File fileSmall = null;
		try
		{
			String filePathStr = FileAccessor.getSmallPicture(mFilePath);
			fileSmall = new File(filePathStr);
		} catch (Exception e)
		{
			System.out.println("上传图片错误：" + e.toString());
			e.printStackTrace();
			return false;
		}
		// The file goes into the request under the part name "upload1".
		mapFile.put("upload1", fileSmall);
		loadDataGetImage(mapFile);
		return true;
	}

	private ICustomListener listenerPic = new ICustomListener()
	{
		@Override
		public void onCustomListener(int type, Object obj, int position)
		{
			switch (type)
			{
			case 0:
				// Camera capture runs only when external storage exists; otherwise choosing type 0
				// does nothing.
				if (FileAccessor.isExistExternalStore())
				{
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File file = FileAccessor.getTackPicFilePath();
					if (file != null)
					{
						Uri uri = Uri.fromFile(file);
						if (uri != null)
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						// The path is stored here because the camera result does not carry it;
						// onActivityResult reads mFilePath for REQUEST_CODE_TAKE_PICTURE.
						mFilePath = file.getAbsolutePath();
					}
					startActivityForResult(cameraIntent,
							REQUEST_CODE_TAKE_PICTURE);
				}
				break;
			case 1:
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_CODE_LOAD_IMAGE);
				break;
			}
		}
	};

	/** 保存上传文件 */
	private File fileRsult = null;

	/** 获取用户信息 */
	private void loadDataSearchUserHandler()
	{
		// The user id is read from shared preferences under "user.default.userid", the same key
		// used for the head image upload.
		String userId = MyShared.GetString(this, "user.default.userid");
		HttpRequest.GetSearchUserHandler(this, true, FUNID1, this, userId);
	}

	/** 更新头像 */
	private void loadDataGetImage(Map<String, File> mapFile)
	{
		String userId = MyShared.GetString(this, "user.default.userid");
		HttpRequest.GetImgHeadImgHandler(this, true, FUNID2, this, userId,
				mapFile);
	}
}
