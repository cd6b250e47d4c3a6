/*
 * Shows one grabbed order's tasks for a chosen engineer and dispatches the checked tasks to that
 * engineer. onCreate reads the order and engineer from intent extras, copies the order's tasks
 * into lists, and seeds the remaining daily quota from the engineer's JTSingle value. Row taps and
 * the adapter callback keep the per-task check flags, the select-all toggle and the selected-count
 * label in step. The confirm button joins the checked ids and posts them under FUNID1, and
 * dataSuccess then lowers the quota and shows a DialogAlertGrab. RESULT_OK goes back to the caller
 * on dialog cancel, on back after a successful dispatch, or when request 1000 returns RESULT_OK.
 */
package com.landerex.activity.company.paidan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.activity.enginer.order.MyTaskActivity;
import com.landerex.adapter.OrderListAdapter;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.common.HttpRequest;
import com.landerex.dialog.DialogAlertGrab;
import com.landerex.entity.GrabListEntity;
import com.landerex.entity.TaskListEntity;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.Result;
import com.landerex.http.ResultParse;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.ICustomListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PaidanOrderDetailActivity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {
    private TextView m_all, m_grab,m_sel, m_sel_tip;
    private TextView m_name, m_tip;
    private ListView m_listview;

    /**
     * Request ids passed to HttpRequest and echoed back to dataParse and dataSuccess to tell
     * responses apart; FUNID1 is the dispatch call and FUNID2 the user lookup.
     */
    private final int FUNID1 = 100;

    private final int FUNID2 = 200;

    private OrderListAdapter adapter;

    private ArrayList<TaskListEntity> lists;

    private GrabListEntity item = null;
    private UserInfoEntity userInfoEntity;
    /**
     * Lowered by tempCount only after a successful dispatch, so it shows how many more tasks this
     * engineer can take today.
     */
    private int moreGrapCount = 0; // 可抢任务数量
    /**
     * Holds the number of tasks in the last submitted request so the asynchronous success handler
     * can subtract it from moreGrapCount.
     */
    private int tempCount = 0; // 抢任务数量
    /**
     * Set once a dispatch succeeds; onBtnCancel reads it to decide whether to report RESULT_OK.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (GrabListEntity) getIntent().getSerializableExtra("item");
        userInfoEntity = (UserInfoEntity) getIntent().getSerializableExtra("userInfo");
        isChange = false;

        // The quota comes from the engineer object passed in, not from a fresh server lookup.
        moreGrapCount = userInfoEntity.getJTSingle();

        // A separate list feeds the adapter, but ArrayList.addAll adds the same task objects, so
        // check flags set here are set on item's tasks too.
        lists = new ArrayList<TaskListEntity>();
        if (!StringUtils.isEmpty(item.getTaskList())) {
            lists.addAll(item.getTaskList());
        }
        setTitle("订单详情");
        initView();
        initData();
        setData();
        m_sel_tip.setText("今日还可以派" + moreGrapCount + "单");
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_order;
    }

    private void initView() {
        m_listview = (ListView) getViewById(R.id.m_listview);
        m_name = (TextView) getViewById(R.id.m_name);
        m_tip = (TextView) getViewById(R.id.m_tip);
        m_all = (TextView) getViewById(R.id.m_all);
        m_grab = (TextView) getViewById(R.id.m_grab);
        m_sel = (TextView) getViewById(R.id.m_sel);
        m_sel_tip = (TextView) getViewById(R.id.m_sel_tip);
    }

    private void initData() {
        m_all.setOnClickListener(this);
        m_grab.setOnClickListener(this);

        m_grab.setText("确认派单");
    }

    private void setData() {
        m_name.setText(item.getCustomerName());
        String day = "";
        // Maps the day code 0 to 3 to a label; any other value leaves the label empty.
        if ("0".equals(item.getDay())) {
            day = "今天";
        } else if ("1".equals(item.getDay())) {
            day = "明天";
        } else if ("2".equals(item.getDay())) {
            day = "后天";
        } else if ("3".equals(item.getDay())) {
            day = "急修";
        }
        // Header is order type, task count and day; an empty order type falls back to the
        // urgent-repair label.
        m_tip.setText((StringUtils.isEmpty(item.getOrderType()) ? "急修" : item.getOrderType()) + "项"
                + item.getTaskList().size() + "单（" + day + "）");
        m_sel_tip.setText("今日还可以派" + moreGrapCount + "单");
        adapter = new OrderListAdapter(PaidanOrderDetailActivity.this, lists,
                R.layout.listitem_order, listener);
        m_listview.setAdapter(adapter);
        // A row tap toggles that task in the adapter, which reports back through listener to
        // refresh the count label and select-all state.
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.changeState(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_all:
                // Select-all is a toggle: when already selected it clears every check flag,
                // otherwise it sets every one, then redraws the list once.
                if (m_all.isSelected()) {
                    m_all.setSelected(false);
                    m_sel.setText("已选0项");
                    for (int i = 0; i < lists.size(); i++) {
                        lists.get(i).setIsCheck(false);
                    }
                } else {
                    m_all.setSelected(true);
                    m_sel.setText("已选" + lists.size() + "项");
                    for (int i = 0; i < lists.size(); i++) {
                        lists.get(i).setIsCheck(true);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.m_grab:
                // Counts checked tasks; with none checked a toast is shown and no request is sent.
                int count = 0;
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).isCheck()) {
                        count = count + 1;
                    }
                }
                if (count <= 0) {
                    MyToast.showLongToast(PaidanOrderDetailActivity.this,
                            "请至少选择1项");
                    return;
                }
				tempCount = count;

                // Joins checked ids in list order and drops the trailing comma, e.g. ids 12 and 40
                // give "12,40".
                String Tid = "";
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).isCheck()) {
                        Tid = Tid + lists.get(i).getId() + ",";
                    }
                }
                if (Tid.length() > 0) {
                    Tid = Tid.substring(0, Tid.length() - 1);
                }
                loadData(Tid);
                break;
            default:
                break;
        }
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) {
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
                    isChange = true;
                    String day = "";
					// day1 is the day-offset text handed to the dialog; today and urgent leave it
					// empty.
					String day1 = "";
                    if ("0".equals(item.getDay())) {
                        day = "今天";day1 = "";
                    } else if ("1".equals(item.getDay())) {
                        day = "明天";day1 = "1天";
                    } else if ("2".equals(item.getDay())) {
                        day = "后天";day1 = "2天";
                    } else if ("3".equals(item.getDay())) {
                        day = "急修";
						day1 = "";
                    }
                    String tip = (StringUtils.isEmpty(item.getOrderType()) ? "急修" : item.getOrderType()) + "项"
							+ tempCount + "单";

					// Subtracts the count just sent, e.g. a quota of 5 with 2 tasks sent leaves 3
					// for the label and the dialog.
					moreGrapCount = moreGrapCount - tempCount;
					m_sel_tip.setText("今日还可以派" + moreGrapCount + "单");
					String tip1 = "（" + day + "还可派" + moreGrapCount + "单）";


					String time3 = "";
					// 计算距今日结束还剩的小时数
					try {
						Date now = new Date();
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
						SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

						String timeEnd = df.format(new Date()) + "";

						// Milliseconds from now to 23:59:59 of the current date; at 14:30:00 this
						// is 9h29m59s, so day2 is 0 and hour is 9, shown as 9 hours.
						long diff = df1.parse(timeEnd + " 23:59:59").getTime() - now.getTime();

						long day2 = diff / (24 * 60 * 60 * 1000);
						long hour = (diff / (60 * 60 * 1000) - day2 * 24);
						time3 = hour + "小时";
					} catch (ParseException e) {
						e.printStackTrace();
					}
                    new DialogAlertGrab(PaidanOrderDetailActivity.this, new DialogAlertListener() {
                        @Override
                        public void onDialogCreate(Dialog dlg, Object param) {
                        }

                        @Override
                        public void onDialogOk(Dialog dlg, Object param) {
                            dlg.cancel();
                            Intent intent = new Intent(PaidanOrderDetailActivity.this, MyTaskActivity.class);
                            intent.putExtra("userId", userInfoEntity.getId());
                            startActivity(intent);
                        }

                        @Override
                        public void onDialogCancel(Dialog dlg, Object param) {
                            dlg.cancel();
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onDialogControl(Dialog dlg, Object param) {

                        }
                    }, item.getCustomerName(), tip, tip1, day1, time3, false).show();
                } else {
                    // Error code -100 gets the same dialog, built from the order's total count and
                    // the unchanged quota, with no day offset or hours.
                    if ("-100".equals(mResult.getError())) {
                        String day = "";
                        if ("0".equals(item.getDay())) {
                            day = "今天";
                        } else if ("1".equals(item.getDay())) {
                            day = "明天";
                        } else if ("2".equals(item.getDay())) {
                            day = "后天";
                        } else if ("3".equals(item.getDay())) {
                            day = "急修";
                        }
                        String tip = (StringUtils.isEmpty(item.getOrderType()) ? "急修" : item.getOrderType()) + "项" + item.getOrderCount()
                                + "单";
                        String tip1 = "（" + day + "还可派" + moreGrapCount + "单）";
                        new DialogAlertGrab(PaidanOrderDetailActivity.this, new DialogAlertListener() {
                            @Override
                            public void onDialogCreate(Dialog dlg, Object param) {
                            }

                            @Override
                            public void onDialogOk(Dialog dlg, Object param) {
                                // OK sets RESULT_OK without finishing, so the result is delivered
                                // only when this screen later closes.
                                dlg.cancel();
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);

                                Intent intent0 = new Intent(PaidanOrderDetailActivity.this, MyTaskActivity.class);
                                intent0.putExtra("userId", userInfoEntity.getId());
                                startActivity(intent0);
                            }

                            @Override
                            public void onDialogCancel(Dialog dlg, Object param) {
                                dlg.cancel();
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onDialogControl(Dialog dlg, Object param) {

                            }
                        }, item.getCustomerName(), tip, tip1, "", "", false).show();
                    } else {
                        // Any other failure just shows the server message; quota and selection
                        // stay as they were.
                        MyToast.showLongToast(PaidanOrderDetailActivity.this,
                                mResult.getMsg());
                    }
                }
                break;
            case FUNID2:
                // The user lookup only surfaces a failure message; a successful result is not
                // copied into userInfoEntity.
                ResultParse<UserInfoEntity> mResult1 = (ResultParse<UserInfoEntity>) result;
                if (!mResult1.isSuccess()) {
                    MyToast.showLongToast(PaidanOrderDetailActivity.this,
                            mResult1.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {
        // The same toast is shown for every request id.
        MyToast.showLongToast(PaidanOrderDetailActivity.this,
                "获取数据失败，请重新加载");
    }

    /**
     * Adapter callback; code 0 recounts checked tasks so the label and select-all match the rows.
     * With an empty list the count 0 equals size 0, so select-all shows as selected.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int code, Object obj, int TemPosition) {
            switch (code) {
                case 0:
                    int count = 0;
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).isCheck()) {
                            count = count + 1;
                        }
                    }
                    if (count >= lists.size()) {
                        m_all.setSelected(true);
                    } else {
                        m_all.setSelected(false);
                    }
                    m_sel.setText("已选" + count + "项");
                    break;
            }
        }
    };

    private void loadData(String Tid) {
        // Sends the order's day code, the joined task ids, the target engineer's id and the
        // current user's id read from shared preferences.
        String userid = MyShared.GetString(PaidanOrderDetailActivity.this,
                "user.default.userid");
        HttpRequest.GetAssignSingleHandler(PaidanOrderDetailActivity.this,
                true, FUNID1, this, item.getDay(), Tid, userInfoEntity.getId(),userid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 1000 is passed up and this screen closes, so the chain of
        // screens unwinds.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
					Intent intent1 = new Intent();
					setResult(RESULT_OK, intent1);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 查询用户信息
     */
    private void loadDataSearchUserHandler() {
        // Fetches the engineer's record under FUNID2; the response is handled in dataSuccess.
        HttpRequest.GetSearchUserHandler(PaidanOrderDetailActivity.this,
                true, FUNID2, this, userInfoEntity.getId());
    }

	/**
	 * 点击返回
	 */
	@Override
	public void onBtnCancel() {
		// RESULT_OK is set only after a successful dispatch, and the flag is cleared so it is
		// reported once.
		if(isChange){
			isChange=false;
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
		super.onBtnCancel();
	}
}
