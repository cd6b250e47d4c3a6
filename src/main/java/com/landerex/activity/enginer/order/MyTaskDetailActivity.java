/*
 * Shows one group of grabbed orders passed in the "item" extra: a header with the order type, task
 * count and day label, a list of its tasks, and buttons for map, phone call and charge-back.
 * onCreate reads both extras before building views, because initView hides the charge-back button
 * from isOther and setData fills the header from item. The charge-back button first shows the
 * deduction in a confirmation dialog. It then sends every task id in one request under FUNID1. The
 * reply comes back through dataParse and dataSuccess, which close the screen with RESULT_OK when
 * the server reports success.
 */
package com.landerex.activity.enginer.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.activity.all.MapDetailActivity;
import com.landerex.adapter.TaskDetailListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.dialog.DialogAlert;
import com.landerex.entity.GrabListEntity;
import com.landerex.entity.GrabRuleListEntity;
import com.landerex.entity.TaskListEntity;
import com.landerex.http.Result;
import com.landerex.util.Common;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 任务详情
 * 
 */
public class MyTaskDetailActivity extends BaseTitleActivity implements
		BaseAsyncTaskInterface {

	/**
	 * Request id passed to HttpRequest and matched in dataParse and dataSuccess to pick out the
	 * charge-back reply.
	 */
	private final int FUNID1 = 100;

	private GrabListEntity item;
	private TextView mName;
	private TextView mTip;
	private TextView m_tuidan;
	private TextView mAddress;
	private ImageView mMap;
	private ImageView mPhone;
	private ListView m_listview;
	private TaskDetailListAdapter adapter;
	private ArrayList<TaskListEntity> lists;
	private int positionTemp = -1;

	/**
	 * When true, the charge-back button is hidden and the map screen is opened with its navigation
	 * flag set to false.
	 */
	private boolean isOther;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be read before initView and initData, since setData and the click handlers
		// dereference item and its task list.
		item = (GrabListEntity) getIntent().getSerializableExtra("item");

		isOther = getIntent().getBooleanExtra("isOther", false);

		setTitle("任务详情");
		updateSuccessView();
		initView();
		initData();
	}

	private void initView() {
		mName = (TextView) findViewById(R.id.m_name);
		mTip = (TextView) findViewById(R.id.m_tip);
		m_tuidan = (TextView) findViewById(R.id.m_tuidan);
		mAddress = (TextView) findViewById(R.id.m_address);
		mMap = (ImageView) findViewById(R.id.m_map);
		mPhone = (ImageView) findViewById(R.id.m_phone);
		// Hiding the button leaves it no way to be tapped, so the charge-back listener set later
		// in initData never fires for this screen.
		if (isOther) {
			m_tuidan.setVisibility(View.GONE);
		}
		m_listview = (ListView) getViewById(R.id.m_listview);

		setData();
	}

	private void initData() {
		// The adapter, the map button and the charge-back handler read this copy, while the phone
		// button and the header read item's own task list.
		lists = new ArrayList<TaskListEntity>();
		lists.addAll(item.getTaskList());
		adapter = new TaskDetailListAdapter(this, lists,
				R.layout.listitem_task_detail, listener);
		m_listview.setAdapter(adapter);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				positionTemp = position;
			}
		});
		mMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map opens only when the list has tasks, and it uses the first task's
				// coordinates and customer name.
				if (!StringUtils.isEmpty(lists)) {
					Intent intent = new Intent(MyTaskDetailActivity.this,
							MapDetailActivity.class);
					intent.putExtra("Latitude", lists.get(0).getLae());
					intent.putExtra("Longitude", lists.get(0).getLoe());
					intent.putExtra("title", lists.get(0).getCustomerName());
					intent.putExtra("isDaohang", !isOther);
					startActivity(intent);
				}
			}
		});

		mPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call goes to the contact phone of the first task in item's list.
				Common.callPhone(MyTaskDetailActivity.this, item.getTaskList()
						.get(0).getContactsPhone());
			}
		});

		m_tuidan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored multiplier is kept as a decimal string. beishuF is that multiplier
				// times 100 and is divided back by 100 below, so the shown amount equals the total
				// price times the multiplier. For example, multiplier "1.5" with prices "100" and
				// "50" gives moneyF 150, beishuF 150 and money "225.00".
				String beishu = MyShared.GetString(MyTaskDetailActivity.this,
						"user.default.ChargeBack");
				float beishuF = Float.parseFloat(beishu) * 100;

				float moneyF = 0;
				for (int i = 0; i < lists.size(); i++) {
					moneyF += Float.parseFloat(lists.get(i).getPrice());
				}
				// The "##0.00" pattern always prints two decimals and at least one integer digit,
				// so 5.1 becomes "5.10" and 0.456 becomes "0.46".
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String money = fnum.format(moneyF * beishuF / 100);
				DialogAlert dlg = new DialogAlert(MyTaskDetailActivity.this,
						new DialogAlertListener() {
							@Override
							public void onDialogOk(Dialog dlg, Object param) {
								dlg.cancel();

								// Joins the task ids with commas and drops the trailing one. For
								// example, ids 7 and 9 give "7,9," and then "7,9". An empty list
								// leaves "".
								String tid = "";
								for (int i = 0; i < lists.size(); i++) {
									tid += lists.get(i).getId() + ",";
								}
								if (tid.length() > 0) {
									tid = tid.substring(0, tid.length() - 1);
								}
								loadData(tid);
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
						}, "", "", "取消", "继续退单");
				dlg.show();
				// The dialog body is written after show(). It holds HTML with the multiplier and
				// the deducted amount in red, for example "…1.5倍" followed by "-225.00元".
				dlg.dialog_content.setText(Html.fromHtml("退单扣除订单金额的"
						+ beishu + "倍<br><font color='red'>-" + money
						+ "元</font>"));
			}
		});
	}

	/**
	 * 数据适配
	 */
	private void setData() {
		if (item != null) {
			// The day label and order type come from the first task only, while the count is the
			// size of the whole task list.
			TaskListEntity result = item.getTaskList().get(0);

			String day = "";
			// dayType "0" to "3" map to today, tomorrow, the day after tomorrow and urgent repair.
			// Any other value leaves the suffix empty.
			if ("0".equals(result.getDayType())) {
				day = "（今天）";
			} else if ("1".equals(result.getDayType())) {
				day = "（明天）";
			} else if ("2".equals(result.getDayType())) {
				day = "（后天）";
			} else if ("3".equals(result.getDayType())) {
				day = "（急修）";
			}

			String tip = "";
			// Order types A to D and Y pick the label, and any other type leaves it empty. For
			// example, type "B" with 3 tasks and dayType "1" gives "B项3单（明天）".
			if ("A".equals(result.getOrderType())) {
				tip = "A项";
			} else if ("B".equals(result.getOrderType())) {
				tip = "B项";
			} else if ("C".equals(result.getOrderType())) {
				tip = "C项";
			} else if ("D".equals(result.getOrderType())) {
				tip = "D项";
			} else if ("Y".equals(result.getOrderType())) {
				tip = "年检项";
			}
			mTip.setText(tip + item.getTaskList().size() + "单" + day);

			mName.setText(result.getCustomerName());
			mAddress.setText(result.getE_Addr());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Row callback handed to the adapter; it records the row's position as positionTemp.
	 */
	private ICustomListener listener = new ICustomListener() {
		@Override
		public void onCustomListener(int type, Object data, int position) {
			positionTemp = position;
			GrabRuleListEntity entity = (GrabRuleListEntity) data;

			switch (type) {
			}
		}
	};

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_task_detail;
	}

	@Override
	public void dataSubmit(int funId) {
		switch (funId) {
		case FUNID1:
			break;
		}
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
			// On success the screen returns RESULT_OK with an empty intent and closes. On failure
			// the server's message is shown and the screen stays open.
			if (mResult.isSuccess()) {

				MyToast.showLongToast(this, "退单成功");

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			} else {
				MyToast.showLongToast(this, mResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {
		case FUNID1:
			break;
		}
	}

	/**
	 * Sends the comma-joined task ids under FUNID1, so the reply reaches this activity's dataParse
	 * and dataSuccess.
	 */
	private void loadData(String TId) {
		HttpRequest.GetGrabSingleChargebackHandler(MyTaskDetailActivity.this,
				true, FUNID1, this, TId);
	}
}
