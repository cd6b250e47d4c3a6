/*
 * Shows the signed-in user's basic profile (salutation, name, card number, operate number and
 * email) from a UserInfoEntity passed as the "item" extra, and lets the user pick a new photo.
 * BaseTitleActivity supplies the layout through getMainLayout and finds views through getViewById,
 * so initView must run before setData writes to them. For a photo, the popup listener starts
 * either the camera or the gallery. onActivityResult then resolves the image path, checks that the
 * file exists and hands it to UploadFile, which shrinks it and builds the upload map. Edit screens
 * return new text in a "value" extra under request codes 2000–6000, and a FUNID1 user-info
 * response redraws all the fields.
 */
package com.landerex.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.activity.enginer.my.MyUpdateEmailActivity;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultParse;
import com.landerex.popupwindow.PopupWindowSelectPicMulti;
import com.landerex.util.DemoUtils;
import com.landerex.util.FileAccessor;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface {
	private UserInfoEntity item;
	private TextView m_tv2;
	private TextView m_tv3;
	private TextView m_tv4;
	private TextView m_tv5;
	private TextView m_tv6;
	/**
	 * Tags that match requests to their parse branch in dataParse. FUNID2 to FUNID4 parse into a
	 * plain Result, but only FUNID1 is acted on in dataSuccess.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private final int FUNID3 = 300;
	private final int FUNID4 = 400;

	private String sex = "";
	
	/**
	 * Request codes for the photo flows; they are kept apart from the 1000–6000 codes used for
	 * editing text.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 3;
	public static final int REQUEST_CODE_LOAD_IMAGE = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = (UserInfoEntity) getIntent().getSerializableExtra("item");
		setTitle("基本信息");
		initView();
		initData();
		setData();
	}

	
	private void initView()
	{
		m_tv2 = (TextView) getViewById(R.id.m_tv2);
		m_tv3 = (TextView) getViewById(R.id.m_tv3);
		m_tv4 = (TextView) getViewById(R.id.m_tv4);
		m_tv5 = (TextView) getViewById(R.id.m_tv5);
		m_tv6 = (TextView) getViewById(R.id.m_tv6);
	}
	private void initData()
	{
	}
	private void setData() 
	{
        // Without an item the text views keep whatever the layout gives them.
        if(item!=null)
        {
            String sexStr = item.getSex();
            // "0" shows 先生; any other value shows 女士.
            if(sexStr.equals("0"))
            {
                sexStr = "先生";
            }
            else
            {
                sexStr = "女士";
            }
            m_tv2.setText(sexStr);
            m_tv3.setText(item.getUserName());
            m_tv4.setText(item.getCardNum());
            m_tv5.setText(item.getOperateNum());
            m_tv6.setText(item.getEmail());
        }
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
            case R.id.m_img:
                // The popup sits at the bottom centre of m_root, and the user's choice comes back
                // through listenerPic.
                PopupWindowSelectPicMulti menuWindow = new PopupWindowSelectPicMulti(UserInfoActivity.this, listenerPic);
                menuWindow.showAtLocation((View) findViewById(R.id.m_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.m_r_layout6:
            {
                Intent intent = new Intent(UserInfoActivity.this, MyUpdateEmailActivity.class);
                // The editor's result returns under code 1000, which onActivityResult sends to its
                // default branch.
                startActivityForResult(intent,1000);
            }
            break;
		}
		
	}
	
	@Override
	public int getMainLayout() 
	{
		return R.layout.activity_company_user_info;        
	}

	@Override
	public void dataSubmit(int funId) 
	{
	}
	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId)
		{
			case FUNID1:
                result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
				break;

            case FUNID2:
                result = Result.parse(json);
                break;

            case FUNID3:
                result = Result.parse(json);
                break;

            case FUNID4:
                result = Result.parse(json);
                break;
		}
		return result;
	}
	@Override
	public void dataSuccess(int funId, Object result) 
	{
		switch (funId)
		{

			case FUNID1:
				ResultParse mResult1 = (ResultParse) result;
				if (mResult1.isSuccess()) 
				{
					item = (UserInfoEntity) mResult1.getResult();
					if(item!=null)
					{
						setData();
					}
				} 
				else 
				{
					MyToast.showLongToast(UserInfoActivity.this, mResult1.getMsg());
				}
				break;
		}
	}


	@Override
	public void dataError(int funId) 
	{
		
	}
	
	private String mFilePath;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 结果码不等于取消时候
        if (Activity.RESULT_OK == resultCode) {
            // Each edit code carries the new text in the "value" extra and updates only its own
            // text view; no request is sent from here.
            switch (requestCode) {
                case 2000:
                    String sex = data.getStringExtra("value");
                    m_tv2.setText(sex);
                    break;
                case 3000:
                    String username = data.getStringExtra("value");
                    m_tv3.setText(username);
                    break;
                case 5000:
                    String operateNum = data.getStringExtra("value");
                    m_tv5.setText(operateNum);
                    break;
                case 6000:
                    String email = data.getStringExtra("value");
                    m_tv6.setText(email);
                    break;

                default:
                    break;
            }

            // For the camera, mFilePath was set before launch in listenerPic, because the photo is
            // written to that file. For the gallery, the path is resolved from the returned
            // intent.
            if (requestCode == REQUEST_CODE_TAKE_PICTURE || requestCode == REQUEST_CODE_LOAD_IMAGE) {
                if (requestCode == REQUEST_CODE_LOAD_IMAGE)
                {
                    mFilePath = DemoUtils.resolvePhotoFromIntent(this, data, FileAccessor.IMESSAGE_IMAGE);
                }
                // An empty path or a file that does not exist ends the flow without an upload.
                if (!TextUtils.isEmpty(mFilePath)) {
                    File file = null;
                    file = new File(mFilePath);
                    if (file != null && file.exists()) {
                        // Keeps the last accepted image file in the field.
                        fileRsult = file;
                        UploadFile(mFilePath);
                    }
                }

            }
        }
    }

	
    private File fileRsult = null;

    /**
     * Gets a reduced copy of the image from FileAccessor.getSmallPicture and puts it under the key
     * "upload1" for loadDataGetImage, with an empty type. It returns false only if building the
     * small copy throws, after logging the error, and true otherwise.
     */
    private boolean UploadFile(String mFilePath)
    {
        Map<String, File> mapFile = new HashMap<String, File>();
        String filePathStr = "";
        File fileSmall = null;
        try
        {
            filePathStr = FileAccessor.getSmallPicture(mFilePath);
            fileSmall = new File(filePathStr);
        }
        catch (Exception e)
        {
            System.out.println("上传图片错误：" + e.toString());
            e.printStackTrace();
            return false;
        }
        mapFile.put("upload1", fileSmall);
        loadDataGetImage("", mapFile);

        return true;
    }
    /**
     * Reloads the profile for the stored user id. The reply is tagged FUNID1, so dataSuccess
     * replaces item and redraws the fields.
     */
    private void loadDataSearchUserHandler()
    {
        String userId = MyShared.GetString(UserInfoActivity.this,"user.default.userid");
        HttpRequest.GetSearchUserHandler(UserInfoActivity.this,true, FUNID1,
                UserInfoActivity.this, userId);
    }
    private void loadDataGetImage(final String type, final Map<String, File> mapFile)
    {
    }

    /**
     * Popup callback: action 0 takes a photo, action 1 picks one from the gallery, and any other
     * action does nothing.
     */
    private ICustomListener listenerPic = new ICustomListener() {

        @Override
        public void onCustomListener(int action, Object value, int position) {
            switch (action) {
                // 拍照
                case 0:
                    // Without external storage the camera is not started at all.
                    if (FileAccessor.isExistExternalStore()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file =FileAccessor.getTackPicFilePath();
                        // If no target file is returned, the camera starts with no output target
                        // and mFilePath keeps its previous value.
                        if (file != null) {
                            Uri uri = Uri.fromFile(file);
                            if (uri != null) {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            }
                            // onActivityResult reads this path for REQUEST_CODE_TAKE_PICTURE
                            // instead of reading the returned intent.
                            mFilePath = file.getAbsolutePath();
                        }
                        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                    }
                    break;
                // 从图库中选择
                case 1:
                    // Opens the image picker over the shared external images collection; the
                    // chosen item comes back as the intent data.
                    Intent pickIntent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, REQUEST_CODE_LOAD_IMAGE);
                    break;
                default:
                    break;
            }
        }
    };
	
}
