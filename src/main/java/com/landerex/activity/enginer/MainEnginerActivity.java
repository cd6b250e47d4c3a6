/*
 * Engineer home screen: shows the signed-in user's header (avatar, name, completed-order count,
 * grade, service rating) and a grid of tiles that each open another activity. On creation it
 * refreshes the profile from the server. It also picks a location mode and starts or stops
 * CountService based on the stored user Type. When online, it drains a persisted queue of pending
 * uploads as a chain of async requests: an image upload (FUNID3) whose returned paths feed a
 * completion submission (FUNID2), whose success removes the entry, re-saves the queue and starts
 * the next. All server replies return through the BaseAsyncTaskInterface callbacks, told apart by
 * FUNID.
 */
package com.landerex.activity.enginer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.google.gson.reflect.TypeToken;
import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.all.BrandActivity;
import com.landerex.activity.all.NewsListActivity;
import com.landerex.activity.enginer.my.MyActivity;
import com.landerex.activity.enginer.my.MyCollectActivity;
import com.landerex.activity.enginer.order.FittingUploadActivity;
import com.landerex.activity.enginer.order.MyTaskActivity;
import com.landerex.activity.enginer.order.MyTopActivity;
import com.landerex.activity.enginer.order.NfcActivity;
import com.landerex.activity.enginer.order.OrderMapActivity;
import com.landerex.activity.enginer.order.XunjianRecordActivity;
import com.landerex.activity.enginer.other.LiftTongjiActivity;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.HttpRequest;
import com.landerex.entity.NfcUploadListEntity;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.http.ResultParse;
import com.landerex.service.CountService;
import com.landerex.util.Common;
import com.landerex.util.ConnectionUtil;
import com.landerex.util.FileAccessor;
import com.landerex.util.JsonUtil;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * @describe:电梯工程师 主页
 */
public class MainEnginerActivity extends FragmentActivity implements View.OnClickListener,BaseAsyncTaskInterface{
	
	private TextView m_back,m_name,m_right1;
	private LinearLayout m_root,m_top;
	private TextView mTv1,mTv2;
	private ImageView mImg;
	private RatingBar mRetingbar;
	private LinearLayout m_item1,m_item2,m_item3,m_item4,m_item5,
			m_item6,m_item7,m_item8,m_item9;
	/**
	 * Profile shown in the header; first taken from the launching intent, then replaced by the
	 * server response for FUNID1.
	 */
	private UserInfoEntity  item;
	
	/**
	 * Request ids passed to HttpRequest and echoed back to dataParse and dataSuccess to tell the
	 * replies apart.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private final int FUNID3 = 300;
	/**
	 * Time of the last back press that showed the exit toast; 0 means the next press always shows
	 * it.
	 */
	private long exitTime = 0;
	private int index = 0;
	/**
	 * Pending uploads read from shared settings; stays null when there is no connection at
	 * startup.
	 */
	private List<NfcUploadListEntity> listUpload;
	/**
	 * Position of the entry being uploaded; stays 0 during a run because each success removes that
	 * entry and shifts the rest down.
	 */
	private int indexUpload = -1;
	/**
	 * Entry currently in flight, kept so the FUNID3 reply can build the FUNID2 submission from its
	 * fields.
	 */
	private NfcUploadListEntity entityTemp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The profile must be read before initData, which draws the header from it.
		item = (UserInfoEntity) getIntent().getSerializableExtra("item");
		setContentView(R.layout.activity_enginer_main);
		initViews();
		initData();
		setData(getIntent());
		// For an exit request setData has already finished the activity, so notification start and
		// profile refresh are skipped.
		if(!getIntent().getBooleanExtra("exit", false)){
			if(MyShared.GetBooleanDefault(this, "user.default.notification", true))
				MyApplication.startWorkBaidu();
			loadDataSearchUserHandler();
		}
		if(getIntent().hasExtra("update"))
			BDAutoUpdateSDK.uiUpdateAction(this, null);
		// Type "6" chooses setLocationOptionMs and keeps CountService running; any other value,
		// including a missing one, chooses setLocationOption and stops the service.
		String Type = MyShared.GetString(this, "user.default.Type");
		if("6".equals(Type)){
			((MyApplication) getApplicationContext()).setLocationOptionMs();
			Intent intent = new Intent(MainEnginerActivity.this,CountService.class);
			startService(intent);
		}else{
			((MyApplication) getApplicationContext()).setLocationOption();
			Intent intent = new Intent(MainEnginerActivity.this,CountService.class);
			stopService(intent);
		}
		if(ConnectionUtil.hasInternet(this)){
			// The queue is stored as a JSON array defaulting to "[]"; a non-empty list starts
			// uploading at index 0.
			String json = MyShared.GetString(this, "user.default.UploadList","[]");
			System.out.println("json1:"+json);
			listUpload = JsonUtil.convertJsonToList(json, new TypeToken<List<NfcUploadListEntity>>(){}.getType());
			if(!StringUtils.isEmpty(listUpload)){
				indexUpload = 0;
				nextUpload();
			}
		}
	}
	
	/**
	 * Uploads the current entry's images while entries remain; once the list is exhausted the
	 * chain simply ends. Example: with three entries, each success removes index 0, so this runs
	 * three times and stops at size 0.
	 */
	private void nextUpload(){
		if(indexUpload<listUpload.size()){
			entityTemp = listUpload.get(indexUpload);
			uploadFile(entityTemp.getCauseImg(), entityTemp.getTypeImg());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in line with the latest delivery, so later
		// reads see the new extras.
		setIntent(intent);
		setData(intent);
	}
	
	/**
	 * Routes on extras: exit returns to MainActivity with CLEAR_TOP and closes this screen; a
	 * PushType of "1" opens the task list on top; otherwise only the index extra is stored,
	 * defaulting to 0.
	 */
	private void setData(Intent intent) {
		if(intent.getBooleanExtra("exit", false)){
			Intent intent1 = new Intent(MainEnginerActivity.this, MainActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			finish();
		}else{
			try {
				String PushType = intent.getStringExtra("PushType");
				if("1".equals(PushType)){
					Intent intent1 = new Intent(MainEnginerActivity.this, MyTaskActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent1);
				}
			} catch (Exception e) {
			}
			index = intent.getIntExtra("index",0);
		}
		
	}

	private void initViews() {
		m_root = (LinearLayout) this.findViewById(R.id.m_root);
		m_top = (LinearLayout) this.findViewById(R.id.m_top);
		m_back = (TextView) this.findViewById(R.id.m_back);
		m_name = (TextView) this.findViewById(R.id.m_name);
		m_right1 = (TextView) this.findViewById(R.id.m_right1);
		mTv1 = (TextView) this.findViewById(R.id.m_tv1);
		mImg = (ImageView) this.findViewById(R.id.m_img);
		mTv2 = (TextView) this.findViewById(R.id.m_tv2);
		mRetingbar = (RatingBar) this.findViewById(R.id.m_retingbar);
		m_item1 = (LinearLayout) this.findViewById(R.id.m_item1);
		m_item2 = (LinearLayout) this.findViewById(R.id.m_item2);
		m_item3 = (LinearLayout) this.findViewById(R.id.m_item3);
		m_item4 = (LinearLayout) this.findViewById(R.id.m_item4);
		m_item5 = (LinearLayout) this.findViewById(R.id.m_item5);
		m_item6 = (LinearLayout) this.findViewById(R.id.m_item6);
		m_item7 = (LinearLayout) this.findViewById(R.id.m_item7);
		m_item8 = (LinearLayout) this.findViewById(R.id.m_item8);
		m_item9 = (LinearLayout) this.findViewById(R.id.m_item9);
	}

	/**
	 * Makes this activity the single click listener and fills the header, so views must already be
	 * bound by initViews. The back control is hidden because this is the root screen.
	 */
	private void initData() {
		m_back.setVisibility(View.INVISIBLE);
		m_back.setOnClickListener(this);
		m_right1.setOnClickListener(this);
		m_name.setOnClickListener(this);
		mImg.setOnClickListener(this);
		m_item1.setOnClickListener(this);
		m_item2.setOnClickListener(this);
		m_item3.setOnClickListener(this);
		m_item4.setOnClickListener(this);
		m_item5.setOnClickListener(this);
		m_item6.setOnClickListener(this);
		m_item7.setOnClickListener(this);
		m_item8.setOnClickListener(this);
		m_item9.setOnClickListener(this);
		setData();
	}
	
	/**
	 * Does nothing while the profile is null. Besides filling the header it persists ChargeBack
	 * and GrabSingNum in shared settings, the latter turned into a string by concatenation.
	 */
	private void setData(){
		if(item!=null){
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/"+item.getHeadImg(), mImg, Common.getDefaultHeadOptions());
			m_name.setText(item.getUserName());
			mTv1.setText("完成"+item.getCompleteOrderNum()+"单");
			mTv2.setText(item.getGrade());
			mRetingbar.setRating(item.getService());
			MyShared.SetString(this, "user.default.ChargeBack", item.getChargeBack());
			MyShared.SetString(this, "user.default.GrabSingNum", ""+item.getGrabSingNum());
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if((keyCode == android.view.KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)){
			 if ((System.currentTimeMillis() - exitTime) > 2000) {
		            MyToast.showShortToast(this, "再按一次退出程序");
		            exitTime = System.currentTimeMillis();
		        } else {
		         	android.os.Process.killProcess(android.os.Process.myPid());
		        	System.exit(0);
		        }
			 return true;
		 }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//强制调用 fragment 的 onActivityResult
		FragmentManager fm = getSupportFragmentManager();
        // The support library stores the fragment's position plus one in the upper 16 bits of
        // requestCode; zero means the request came from the activity itself, and such results are
        // not forwarded here. Example: 0x00020005 gives index 2, so the fragment at position 1
        // receives code 5.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            if (fm.getFragments() == null || index < 0
                    || index >= fm.getFragments().size()) {
                return;
            }

            Fragment frag = fm.getFragments().get(index);

            if (frag != null) {
                handleResult(frag, requestCode, resultCode, data);
            }
        }
	}
	
	private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
        // The lower 16 bits are the fragment's own request code; the same result is then passed
        // recursively to every nested child fragment.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null)
                    handleResult(f, requestCode, resultCode, data);
            }
        }
    }
	
	@Override
	public void onClick(View v) {
		// Each tile starts its target activity without extras; the avatar and the name share the
		// profile destination.
		switch (v.getId()) {
		case R.id.m_back:
			finish();
			break;
			
		case R.id.m_right1:
			Intent intent = new Intent(MainEnginerActivity.this, NfcActivity.class);
			startActivity(intent);
			break;
		case R.id.m_img:
		case R.id.m_name:
			Intent intent01 = new Intent(MainEnginerActivity.this, MyActivity.class);
			startActivity(intent01);
			break;
		case R.id.m_item1://接单地图
			Intent intent1 = new Intent(MainEnginerActivity.this, OrderMapActivity.class);
			startActivity(intent1);
			break;
		case R.id.m_item2://我的订单
			Intent intent2 = new Intent(MainEnginerActivity.this, MyTaskActivity.class);
			startActivity(intent2);
			break;
		case R.id.m_item3://品牌库
			Intent intent3 = new Intent(MainEnginerActivity.this, BrandActivity.class);
			startActivity(intent3);
			break;
		case R.id.m_item4://上传配件
			Intent intent4 = new Intent(MainEnginerActivity.this, FittingUploadActivity.class);
			startActivity(intent4);
			break;
		case R.id.m_item5://巡检记录
			Intent intent5 = new Intent(MainEnginerActivity.this, XunjianRecordActivity.class);
			startActivity(intent5);
			break;
		case R.id.m_item6://电梯数量
			Intent intent6 = new Intent(MainEnginerActivity.this, LiftTongjiActivity.class);
			startActivity(intent6);
			break;
		case R.id.m_item7://我的收藏
			Intent intent7 = new Intent(MainEnginerActivity.this, MyCollectActivity.class);
			startActivity(intent7);
			break;
		case R.id.m_item8://消息中心
			Intent intent8 = new Intent(MainEnginerActivity.this, NewsListActivity.class);
			startActivity(intent8);
			break;
		case R.id.m_item9://我的置顶
			Intent intent9 = new Intent(MainEnginerActivity.this, MyTopActivity.class);
			startActivity(intent9);
			break;
		

		default:
			break;
		}
		
	}

	@Override
	public void dataSubmit(int funId) {
		
	}

	/**
	 * FUNID1 parses into a typed ResultParse of UserInfoEntity; the two upload steps need only a
	 * plain Result. Unknown ids return null.
	 */
	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
			break;
		case FUNID2:
			result = Result.parse(json);
			break;
		case FUNID3:
			result = Result.parse(json);
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultParse mResult1 = (ResultParse<UserInfoEntity>) result;
			// On success the header is redrawn only if the server returned a profile; a failed
			// result shows the server message instead.
			if(mResult1.isSuccess()){
				item = (UserInfoEntity) mResult1.getResult();
				if(item!=null)
					setData();
			}else{
				MyToast.showLongToast(this, mResult1.getMsg());
			}
			break;
		case FUNID2:
			Result mResult = (Result) result;
			if(mResult.isSuccess()){
				MyToast.showLongToast(this, "提交成功");
				// The entry is removed and the queue re-saved before nextUpload, so a later start
				// resumes from the remaining entries only. A failed submission leaves the entry in
				// place and halts the chain, since dataError is empty.
				listUpload.remove(indexUpload);
				MyShared.SetString(this, "user.default.UploadList", JsonUtil.getJson(listUpload));
				nextUpload();
			}
			break;
		case FUNID3:
			Result mResult2 = (Result) result;
			if(mResult2.isSuccess()){
				// Joins the returned JSON array of image paths with commas and drops the trailing
				// one. Example: ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," and then "a.jpg,b.jpg". A
				// parse error keeps whatever was joined so far, and the submission still goes out.
				String img = "";
				try {
					JSONArray array = new JSONArray(mResult2.getResult());
					for(int i = 0;i<array.length();i++){
						img+= array.get(i)+",";
					}
				} catch (Exception e) {
					System.out.println("解析图片错误:"+e.toString());
				}
				if(img.length()>0)
					img = img.substring(0, img.length()-1);
				loadData(entityTemp.getTId(),entityTemp.getCauseReason(),img,entityTemp.getOrderType());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		
	}
	
	private void loadDataSearchUserHandler() {
		String userId = MyShared.GetString(this, "user.default.userid");// 登录ID
		HttpRequest.GetSearchUserHandler(this, true, FUNID1, this, userId);
	}
	
	private void loadData(String TId,String CauseReason,String CauseImg,String OrderType) {
		HttpRequest.GetGrabSingleCompleteHandler(this, true, FUNID2, this, TId,CauseReason,CauseImg,OrderType);
	}
	
	/**
	 * Splits the stored comma-separated local paths and maps each one to its small-picture file
	 * under the keys file0, file1 and so on. The map is then sent with TypeImg as the FUNID3
	 * request.
	 */
	private void uploadFile(String img,String TypeImg){
		String arr[] = img.split(",");
		Map<String, File> mapFile = new HashMap<String, File>();
		System.out.println("listFile.size():"+arr.length);
		for(int i=0;i<arr.length-1;i++){
			System.out.println("listFile.size111():"+arr.length);
		}
		for(int i=0;i<arr.length-1;i++){
			File fileSmall = null;
			try {
				String filePathStr = FileAccessor.getSmallPicture(arr[i]);
    			fileSmall = new File(filePathStr);
			} catch (Exception e) {
				System.out.println("上传图片错误："+e.toString());
				e.printStackTrace();
			}
			mapFile.put("file" + i, fileSmall);
		}
		HttpRequest.GetImgFileUpHandler(this, true, FUNID3, this, TypeImg, mapFile);
	}
	
}
