/*
 * Shows the details of one group of overdue maintenance tasks, which the intent extra "item"
 * carries along with the server time "nowdate". onCreate reads both extras first. initView then
 * looks up the header views and calls setData, which fills them from the group's first task and
 * works out the days overdue. initData then lists every task of the group through
 * TaskDetailListAdapter. A FUNID1 response is parsed into a Result; on success the screen shows a
 * toast, returns RESULT_OK and closes.
 */
package com.landerex.activity.jianguan;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.adapter.TaskDetailListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.entity.GrabListEntity;
import com.landerex.entity.GrabRuleListEntity;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.Result;
import com.landerex.util.Common;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChaoqiDetailActivity extends BaseTitleActivity implements
		BaseAsyncTaskInterface {

	private ArrayList<TaskListEntity> lists;
	private ListView m_listview;
	private TaskDetailListAdapter adapter;
	private LinearLayout layoutAddress;
	private TextView mTip, mName, mAddress,mGuoqi, mPhone;
	private GrabListEntity item;
	/**
	 * Tags the request sent by loadData so dataParse and dataSuccess can tell which response
	 * arrived.
	 */
	private final int FUNID1 = 100;

	private String nowdate = "";// 服务端返回的当前时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be read before initView, because setData runs inside it and reads both
		// item and nowdate.
		item = (GrabListEntity) getIntent().getSerializableExtra("item");
		nowdate = getIntent().getStringExtra("nowdate");
		setTitle("超期维保详情");
		updateSuccessView();
		// initView must come before initData, since initData attaches listeners to mPhone and
		// m_listview, which initView looks up.
		initView();
		initData();
	}

	private void initView() {
		mTip = (TextView) findViewById(R.id.m_tip);
		mName = (TextView) findViewById(R.id.m_name);
		mGuoqi = (TextView) findViewById(R.id.m_guoqi);
		layoutAddress = (LinearLayout) findViewById(R.id.layout_address);
		mAddress = (TextView) findViewById(R.id.m_address);

		mPhone = (TextView) findViewById(R.id.m_phone);

		m_listview = (ListView) getViewById(R.id.m_listview);

		setData();
	}

	private void initData() {
		lists = new ArrayList<TaskListEntity>();
		// The adapter gets its own list of the group's tasks, built from item, so item must be
		// present by the time this runs.
		lists.addAll(item.getTaskList());

		adapter = new TaskDetailListAdapter(this, lists,
				R.layout.listitem_task_detail, listener);

		m_listview.setAdapter(adapter);

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				positionTemp = position;
			}
		});

		mPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dials the contact phone of the group's first task, the same number setData shows
				// in mPhone.
				Common.callPhone(ChaoqiDetailActivity.this, item.getTaskList()
						.get(0).getContactsPhone());
			}
		});

	}

	private void setData() {
		if (item != null) {

			// Every header field comes from the first task only; just the count label uses the
			// size of the whole group.
			TaskListEntity result = item.getTaskList().get(0);

			Drawable drawable;
			if ("0".equals(result.getDayType())) {
			} else if ("1".equals(result.getDayType())) {
			} else if ("2".equals(result.getDayType())) {
			} else if ("3".equals(result.getDayType())) {
			}

			// The order type picks the icon: A, B, C, D and Y each have their own drawable, and
			// any other value, null included, gets gcsd_43.
			if ("A".equals(result.getOrderType())) {
				drawable = getResources().getDrawable(R.drawable.gcsd_22);
			} else if ("B".equals(result.getOrderType())) {
				drawable = getResources().getDrawable(R.drawable.gcsd_26);
			} else if ("C".equals(result.getOrderType())) {
				drawable = getResources().getDrawable(R.drawable.gcsd_30);
			} else if ("D".equals(result.getOrderType())) {
				drawable = getResources().getDrawable(R.drawable.gcsd_34);
			} else if ("Y".equals(result.getOrderType())) {
				drawable = getResources().getDrawable(R.drawable.gcsd_39);
			} else {
				drawable = getResources().getDrawable(R.drawable.gcsd_43);
			}

			// setCompoundDrawables draws nothing until the drawable has bounds, so the icon is
			// sized to its minimum width and height first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mTip.setCompoundDrawables(drawable, null, null, null);
			mTip.setCompoundDrawablePadding(5);
			mTip.setText(item.getTaskList().size() + "单");
			mName.setText(result.getCustomerName());
			mAddress.setText("地址：" + result.getE_Addr());
			mPhone.setText("电话：" + item.getTaskList().get(0).getContactsPhone());

			// If either time string is missing or fails to parse, the exception is caught and day
			// stays 0, so the label reads "0天".
			long day = 0;
			// The single-letter fields accept values with or without leading zeros, so both one-
			// and two-digit months, days and times parse.
			DateFormat df = new SimpleDateFormat("yyyy/M/d H:m:s");
			try {
				Date d1 = df.parse(nowdate);// 当前时间
				Date d2 = df.parse(item.getTaskList().get(0)
						.getMaintenanceTime());// 维保时间
				// The gap is rounded up to whole days. 25 hours divides to 1, and the 1-hour
				// remainder adds one more, giving 2. Exactly 48 hours gives 2. A negative gap
				// truncates toward zero and gets no increment, because its remainder is not
				// positive.
				long diff = d1.getTime() - d2.getTime();
				day = diff / (24 * 60 * 60 * 1000);
				if (diff%(24 * 60 * 60 * 1000)>0) {
					day = day+1;//超过24小时份+1天，也就是大于1天小于2天算2天
				}
			} catch (Exception ex) {

			}
			mGuoqi.setText(day+"天");
		}
	}

	/**
	 * Row index of the last item click or adapter callback; -1 until one happens.
	 */
	private int positionTemp = -1;

	/**
	 * Passed to TaskDetailListAdapter so row controls report their position back; obj is cast to
	 * GrabRuleListEntity.
	 */
	private ICustomListener listener = new ICustomListener() {

		@Override
		public void onCustomListener(int type, Object obj, int position) {
			positionTemp = position;
			GrabRuleListEntity item = (GrabRuleListEntity) obj;
			switch (type) {
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_jianguan_chaoqi_detail;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object object = null;
		switch (funId) {
		case FUNID1:
			// Only FUNID1 is parsed, into a Result; any other id returns null.
			object = Result.parse(json);
			break;
		}
		return object;
	}

	@Override
	public void dataSuccess(int funId, Object object) {
		switch (funId) {
		case FUNID1:
			// On success the caller receives RESULT_OK and this screen finishes; otherwise the
			// server message is shown and the screen stays open.
			Result mResult1 = (Result) object;
			if (mResult1.isSuccess()) {

				MyToast.showLongToast(this, "退单成功");

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();

			} else {
				MyToast.showLongToast(this, mResult1.getMsg());
			}

			break;

		}

	}

	@Override
	public void dataError(int funId) {

	}

	private void loadData(String TId) {

		// The response to this request comes back through dataParse and dataSuccess under FUNID1.
		HttpRequest.GetGrabSingleChargebackHandler(this, true, FUNID1, this,
				TId);
	}

}
