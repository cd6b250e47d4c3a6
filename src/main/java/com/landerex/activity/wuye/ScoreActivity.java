/*
 * Lets the user rate the engineer of a task on three rating bars and submit the scores. The task
 * comes in as the serializable "item" extra, and its engineer photo, name and certificate number
 * fill the header. Each bar's listener copies its whole-number score into the label beside it.
 * Submit sends the task id and the three scores through HttpRequest under FUNID1. dataParse turns
 * the reply into a Result, and dataSuccess then opens ScoreDoneActivity with the engineer details
 * and closes this screen.
 */
package com.landerex.activity.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.TaskListEntity;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultParse;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.widget.CircleImageViewBorder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ScoreActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	private LinearLayout mRoot;
	private TextView mBack;
	private TextView mTitle;
	private TextView mRight1;
	private LinearLayout mLayout;
	private CircleImageViewBorder mImg;
	private TextView mName, mNo, mTv1, mTv2, mTv3;
	private RatingBar mRetingbar1, mRetingbar2, mRetingbar3;
	private TextView mSubmit;
	/**
	 * Request ids that tie each HttpRequest call to its branch in dataParse and dataSuccess:
	 * FUNID1 is the score submit, FUNID2 is the user lookup.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	/**
	 * Set only by a FUNID2 reply; the FUNID1 branch of dataSuccess builds its own local entity
	 * instead.
	 */
	private UserInfoEntity entity = null;
	/**
	 * Null when the intent has no "item" extra; initData checks for that before filling the
	 * header.
	 */
	private TaskListEntity item = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initData, because initData fills the header from it.
		item = (TaskListEntity) getIntent().getSerializableExtra("item");
		this.setTitle("评价");
		// The base title bar is hidden because this layout has its own back view, m_back1, which
		// onClick handles.
		layout_title.setVisibility(View.GONE);
		// initView must run first, since initData attaches listeners to the views it binds.
		initView();
		initData();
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
		mRetingbar1 = (RatingBar) findViewById(R.id.m_retingbar1);
		mTv1 = (TextView) findViewById(R.id.m_tv1);
		mRetingbar2 = (RatingBar) findViewById(R.id.m_retingbar2);
		mTv2 = (TextView) findViewById(R.id.m_tv2);
		mRetingbar3 = (RatingBar) findViewById(R.id.m_retingbar3);
		mTv3 = (TextView) findViewById(R.id.m_tv3);
		mSubmit = (TextView) findViewById(R.id.m_submit);
	}

	private void initData() {
		mRetingbar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast drops the fraction, so a bar at 3.5 shows "3分"; the same truncation is
				// used when the scores are submitted.
				mTv1.setText((int) mRetingbar1.getRating() + "分");
			}
		});
		mRetingbar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				mTv2.setText((int) mRetingbar2.getRating() + "分");
			}
		});
		mRetingbar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				mTv3.setText((int) mRetingbar3.getRating() + "分");
			}
		});
		mBack.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		// Without a task the header keeps its layout defaults, but the listeners above are still
		// attached.
		if (item != null) {
			ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/" + item.getEngineerHimg(), mImg);
			// A full-width space separates the engineer's name from the fixed suffix.
			mName.setText(item.getEngineerName() + "　工程师为您服务");
			mNo.setText("操作证号：" + item.getEngineerOperateNum());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_back1:
			finish();
			break;
		case R.id.m_submit:
			loadData();
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_wuye_sore;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	/**
	 * FUNID1 replies carry only a status, so they become a plain Result; FUNID2 replies are parsed
	 * into a UserInfoEntity. Any other id yields null.
	 */
	@Override
	public Object dataParse(int funId, String json) throws Exception {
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
				MyToast.showLongToast(this, "提交成功");
				// The reply holds no user data, so the done screen's entity is built from the
				// task's engineer fields.
				UserInfoEntity entity = new UserInfoEntity();
				entity.setHeadImg(item.getEngineerHimg());
				entity.setUserName(item.getEngineerName());
				entity.setOperateNum(item.getEngineerOperateNum());
				Intent intent = new Intent(this, ScoreDoneActivity.class);
				intent.putExtra("item", entity);
				startActivity(intent);
				// Closing here means going back from the done screen skips the finished rating
				// form.
				finish();
			} else {
				// On failure the server message is shown and the form stays open, so the user can
				// submit again.
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		case FUNID2:
			ResultParse parseResult = (ResultParse) result;
			if (parseResult.isSuccess()) {
				// A successful lookup replaces the header that initData filled from the task.
				this.entity = (UserInfoEntity) parseResult.getResult();
				if (this.entity != null) {
					ImageLoader.getInstance().displayImage("http://203.0.113.10:8011/" + this.entity.getHeadImg(), mImg);
					mName.setText(this.entity.getUserName() + "　工程师为您服务");
					mNo.setText("操作证号：" + this.entity.getOperateNum());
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
		// Reads the id that the login screen saved under "user.default.userid".
		String userId = MyShared.GetString(this, "user.default.userid");
		HttpRequest.GetSearchUserHandler(this, true, FUNID2, this, userId);
	}

	private void loadData() {
		// Scores go as integer strings in bar order, so bars at 4.5, 3 and 5 are sent as "4", "3"
		// and "5".
		HttpRequest.GetUpTakeScoreHandler(this, true, FUNID1, this, item.getId(), ""
				+ (int) mRetingbar1.getRating(),
				"" + (int) mRetingbar2.getRating(), "" + (int) mRetingbar3.getRating());
	}
}
