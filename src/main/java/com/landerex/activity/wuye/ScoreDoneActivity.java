/*
 * Shows the confirmation after a rating: the engineer's photo, name and certificate number. The
 * UserInfoEntity built by ScoreActivity arrives as the "item" extra, and setData fills the header
 * from it as soon as the views are bound. The back view only closes the screen. onBtnCancel
 * instead opens MyDeviceBaoxiuListActivity with FLAG_ACTIVITY_CLEAR_TOP. The reply handlers use
 * the same ids as the rating screen: a FUNID1 success returns to that list, and a FUNID2 reply
 * refreshes the header.
 */
package com.landerex.activity.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultParse;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.widget.CircleImageViewBorder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评分完成界面
 **/
public class ScoreDoneActivity extends BaseTitleActivity implements BaseAsyncTaskInterface,View.OnClickListener {
	private LinearLayout mRoot;
	private TextView mBack;
	private TextView mTitle;
	private TextView mRight1;
	private LinearLayout mLayout;
	private CircleImageViewBorder mImg;
	private TextView mName,mNo;
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	/**
	 * setData reads this without a null check, so every caller must pass the "item" extra.
	 */
	private UserInfoEntity item=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item=(UserInfoEntity) getIntent().getSerializableExtra("item");
		this.setTitle("评价");
		// The base title bar is hidden because the layout has its own back view, m_back1.
		layout_title.setVisibility(View.GONE);
		initView();
		initData();
		// Must follow initView, because it writes into the views that initView binds.
		setData();
	}

	private void initView() {
		mRoot = (LinearLayout) findViewById(R.id.m_root);
		mBack = (TextView) findViewById(R.id.m_back1);
		mTitle = (TextView) findViewById(R.id.m_title1);
		mRight1 = (TextView) findViewById(R.id.m_right1);
		mLayout = (LinearLayout) findViewById(R.id.m_layout);
		mImg = (CircleImageViewBorder) findViewById(R.id.m_img);
		mName = (TextView) findViewById(R.id.m_name);
		mNo = (TextView) findViewById(R.id.m_no);
	}

	private void initData() {
		mBack.setOnClickListener(this);
	}
	
	private void setData(){
		// The image path is the entity's head image, appended to the server base address.
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/" + item.getHeadImg(), mImg);
		// Shows the bare name, while the FUNID2 branch adds the "工程师为您服务" suffix.
		mName.setText(item.getUserName());
		mNo.setText("操作证号：" + item.getOperateNum());
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_wuye_sore_done;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// Same id mapping as ScoreActivity: FUNID1 gives a status-only Result, FUNID2 a typed
		// UserInfoEntity, and other ids give null.
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = Result.parse(json);
			break;
		case FUNID2:
			result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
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
				Intent intent = new Intent(this, MyDeviceBaoxiuListActivity.class);
				// If the list activity is already in the task, the screens above it are finished,
				// so the rating screens do not stay on the back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				// On failure the server message is shown and the screen stays open.
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		case FUNID2:
			ResultParse parseResult = (ResultParse) result;
			if (parseResult.isSuccess()) {
				UserInfoEntity entity = (UserInfoEntity) parseResult.getResult();
				// A successful reply with no user object leaves the header as setData filled it.
				if (entity != null) {
					ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/" + entity.getHeadImg(), mImg);
					mName.setText(entity.getUserName() + "　工程师为您服务");
					mNo.setText("操作证号：" + entity.getOperateNum());
				}
			} else {
				MyToast.showLongToast(this, parseResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {

	}

	private void loadDataSearchUserHandler() {
		// Uses the user id that the login screen saved.
		String userId = MyShared.GetString(this, "user.default.userid");
		HttpRequest.GetSearchUserHandler(this, true, FUNID2, this, userId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_back1:
			// Plain close with no navigation, unlike onBtnCancel.
			finish();
			break;
		}
	}

	@Override
	public void onBtnCancel() {
		// The list is started before super.onBtnCancel runs, so the return goes through the
		// cleared list screen.
		Intent intent = new Intent(this, MyDeviceBaoxiuListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.onBtnCancel();
	}
}
