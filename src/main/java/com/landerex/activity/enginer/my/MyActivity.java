/*
 * Shows the signed-in user's profile summary and opens the related sub-screens when rows are
 * tapped. onCreate looks up the views and wires every clickable row to this activity, then each
 * onResume sends a user lookup keyed by the user id kept in shared preferences. The reply comes
 * back through the BaseAsyncTaskInterface callbacks: dataParse turns the JSON into a
 * ResultParse<UserInfoEntity>, and dataSuccess stores it in item and fills the header through
 * setData. onClick switches on the tapped view's id to start the matching activity.
 */
package com.landerex.activity.enginer.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.activity.enginer.other.WebviewActivity;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.ResultParse;
import com.landerex.util.Common;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的主页
 */
public class MyActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	private LinearLayout m_info, m_item_layout1, m_item_layout2;
	private RelativeLayout m_r_layout1, m_r_layout2, m_r_layout3, m_r_layout4, m_r_layout5;

	private TextView mName, mCompany, mItem1, mItem2, m_back, m_title;
	private ImageView mImg;
	private UserInfoEntity item;

	/**
	 * Request tag passed to HttpRequest; dataParse and dataSuccess switch on it to recognise the
	 * user lookup's reply.
	 */
	private final int FUNID1 = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的信息");
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate means the header is fetched again each time the
		// user returns from any screen opened in onClick.
		loadDataSearchUserHandler();
	}

	@Override
	public void action_Right1(View v) {

	}

	private void initView() {
		// The base title bar is hidden; the layout supplies its own back button and title, and the
		// back button's click is handled in onClick.
		layout_title.setVisibility(View.GONE);
		m_back = (TextView) getViewById(R.id.m_back1);
		m_title = (TextView) getViewById(R.id.m_title1);
		m_title.setText("我的信息");
		m_item_layout1 = (LinearLayout) getViewById(R.id.m_item_layout1);
		m_item_layout2 = (LinearLayout) getViewById(R.id.m_item_layout2);
		m_info = (LinearLayout) getViewById(R.id.m_info);
		mImg = (ImageView) findViewById(R.id.m_img);
		mName = (TextView) findViewById(R.id.m_name);
		mCompany = (TextView) findViewById(R.id.m_company);
		mItem1 = (TextView) findViewById(R.id.m_item1);
		mItem2 = (TextView) findViewById(R.id.m_item2);
		m_r_layout1 = (RelativeLayout) getViewById(R.id.m_r_layout1);
		m_r_layout2 = (RelativeLayout) getViewById(R.id.m_r_layout2);
		m_r_layout3 = (RelativeLayout) getViewById(R.id.m_r_layout3);
		m_r_layout4 = (RelativeLayout) getViewById(R.id.m_r_layout4);
		m_r_layout5 = (RelativeLayout) getViewById(R.id.m_r_layout5);
	}

	private void initData() {
		// All nine views share this activity as listener, so onClick must tell them apart by view
		// id.
		m_back.setOnClickListener(this);
		m_item_layout1.setOnClickListener(this);
		m_item_layout2.setOnClickListener(this);
		m_info.setOnClickListener(this);
		m_r_layout1.setOnClickListener(this);
		m_r_layout2.setOnClickListener(this);
		m_r_layout3.setOnClickListener(this);
		m_r_layout4.setOnClickListener(this);
		m_r_layout5.setOnClickListener(this);
	}

	/**
	 * Does nothing until a lookup has filled item, so calling it early leaves the layout's
	 * placeholder text.
	 */
	private void setData() {
		if (item != null) {
			// The head image path from the server is appended to the server base address, and the
			// default head options control how ImageLoader shows it in mImg.
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/" + item.getHeadImg(), mImg, Common.getDefaultHeadOptions());
			mName.setText(item.getUserName());
			mCompany.setText(item.getCompanyName());
			// Income and order count are wrapped in currency and unit text, e.g. income 1200 and 5
			// orders show as "￥1200元" and "5单".
			mItem1.setText("￥" + item.getMonthlyIncome() + "元");
			mItem2.setText(item.getCompleteOrderNum() + "单");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Ids without a case, m_item_layout2 among them, reach default and do nothing.
		switch (v.getId()) {
		case R.id.m_back1:
			finish();
			break;
		case R.id.m_info:
			intent = new Intent(this, MyInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.m_item_layout1:
			intent = new Intent(this, MyMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.m_r_layout1:
			intent = new Intent(this, MySettingActivity.class);
			startActivity(intent);
			break;
		case R.id.m_r_layout2:
			intent = new Intent(this, MyFeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.m_r_layout3:
			intent = new Intent(this, MyHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.m_r_layout4:
			intent = new Intent(this, WebviewActivity.class);
			// The About page is a server web page shown in WebviewActivity, which receives its
			// heading and address through the "title" and "url" extras.
			intent.putExtra("title", "关于我们");
			intent.putExtra("url", "http://203.0.113.10:8011/WebPage/SystemSetting.aspx?Id=2");
			startActivity(intent);
			break;
		case R.id.m_r_layout5:
			intent = new Intent(this, MyUpdatePwdActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// Any funId other than FUNID1 yields null.
		Object result = null;
		switch (funId) {
		case FUNID1: {
			result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
		}
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1: {
			// The cast holds because dataParse built a ResultParse for FUNID1.
			ResultParse<UserInfoEntity> mResult = (ResultParse<UserInfoEntity>) result;
			if (mResult.isSuccess()) {
				item = mResult.getResult();
				// A successful reply with no user object keeps whatever the header showed before.
				if (item != null) {
					setData();
				}
			} else {
				// On failure the server's message is shown and the current header stays.
				MyToast.showLongToast(this, mResult.getMsg());
			}
		}
			break;
		}
	}

	@Override
	public void dataError(int funId) {

	}

	private void loadDataSearchUserHandler() {
		// The lookup uses the user id saved in shared preferences under "user.default.userid".
		String userId = MyShared.GetString(this, "user.default.userid");
		HttpRequest.GetSearchUserHandler(this, true, FUNID1, this, userId);
	}
}
