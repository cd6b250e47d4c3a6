/*
 * Shows one grab-list entry, received in the intent extra "item", as a checkable list of its
 * tasks, and submits the checked tasks as a grab request. onCreate copies the entry's tasks into
 * lists, builds the views, then requests the user record (FUNID2), whose reply sets the remaining
 * daily quota moreGrapCount. Selection is limited by that quota and by LIMIT_ORDER_COUNT through
 * canSelect and the select-all handler. The grab button sends the comma-joined checked IDs
 * (FUNID1). dataParse and dataSuccess route each reply by function ID, and a successful grab
 * lowers the quota, stores the checked tasks in shared preferences and shows a result dialog.
 */
package com.landerex.activity.enginer.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.landerex.activity.R;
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
import com.landerex.util.JsonUtil;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;
import com.landerex.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {//订单抢单列表

    private ListView m_listview;
    private TextView m_name, m_tip, m_all, m_grab, m_sel, m_sel_tip;
    private OrderListAdapter adapter;
    private ArrayList<TaskListEntity> lists;

    /**
     * Lists of at most this many tasks must be grabbed whole; longer lists must keep at least this
     * many tasks unchecked.
     */
    private final int LIMIT_ORDER_COUNT = 4;

    /**
     * Function IDs passed to HttpRequest and echoed back to dataParse and dataSuccess: FUNID1 is
     * the grab request and FUNID2 is the user lookup.
     */
    private final int FUNID1 = 100, FUNID2 = 200;

    private GrabListEntity item = null;

    /**
     * Grabs still allowed today. It stays 0 until the FUNID2 reply arrives, and while it is 0
     * canSelect rejects every new check because any count is >= 0.
     */
    private int moreGrapCount = 0;
    /**
     * Number of tasks checked when grab was pressed; dataSuccess subtracts it from the quota only
     * after the server confirms.
     */
    private int tempCount = 0;

    /**
     * Set after a successful grab so that leaving through onBtnCancel returns RESULT_OK.
     */
    private boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (GrabListEntity) getIntent().getSerializableExtra("item");
        lists = new ArrayList<TaskListEntity>();
        if (!StringUtils.isEmpty(item.getTaskList())) {
            // addAll copies references, so lists and item.getTaskList() hold the same task
            // objects, and check flags set here are seen in dataSuccess.
            lists.addAll(item.getTaskList());
        }
        isChange = false;
        setTitle("订单详情");
        initView();
        initData();
        setData();
        // The lookup runs after setData because its reply writes into m_sel_tip, which must
        // already exist.
        loadDataSearchUserHandler();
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
    }

    private void setData() {
        m_name.setText(item.getCustomerName());
        String day = "";
        // Day codes map to labels: "0" today, "1" tomorrow, "2" the day after, "3" urgent repair;
        // any other code leaves the label empty.
        if ("0".equals(item.getDay())) {
            day = "今天";
        } else if ("1".equals(item.getDay())) {
            day = "明天";
        } else if ("2".equals(item.getDay())) {
            day = "后天";
        } else if ("3".equals(item.getDay())) {
            day = "急修";
        }
        // Example: order type "A", 3 tasks and day "1" give "A项3单（明天）"; an empty order type is
        // shown as 急修.
        m_tip.setText((StringUtils.isEmpty(item.getOrderType()) ? "急修" : item.getOrderType()) + "项" + item.getTaskList().size() + "单（" + day + "）");

        // setData runs before the user lookup is requested, so the quota shown here is still 0.
        m_sel_tip.setText("今日还可以抢" + moreGrapCount + "单");

        adapter = new OrderListAdapter(this, lists, R.layout.listitem_order, listener);
        m_listview.setAdapter(adapter);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecking is always allowed. Checking must pass canSelect, which for short
                // lists checks every row itself and returns false.
                if (!lists.get(position).isCheck()) {
                    if (canSelect()) {
                        adapter.changeState(position);
                    }
                } else {
                    adapter.changeState(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_grab:
                // The checked tasks are counted first so that an empty selection is rejected
                // before any request is sent.
                int count = 0;
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).isCheck()) {
                        count++;
                    }
                }
                if (count <= 0) {
                    MyToast.showLongToast(this, "请至少选择1项");
                } else {
                    tempCount = count;
                    String Tid = "";
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).isCheck()) {
                            // Example: checked IDs 7 and 9 build "7,9,", and the trailing comma is
                            // then cut to give "7,9".
                            Tid += lists.get(i).getId() + ",";
                        }
                    }
                    if (Tid.length() > 0) {
                        Tid = Tid.substring(0, Tid.length() - 1);
                    }
                    loadData(Tid);
                }
                break;
            case R.id.m_all:
                // Select-all works as a toggle: a second press clears every check.
                if (m_all.isSelected()) {
                    m_all.setSelected(false);
                    m_sel.setText("已选0项");
                    for (int i = 0; i < lists.size(); i++) {
                        lists.get(i).setIsCheck(false);
                    }
                } else if (lists.size() <= LIMIT_ORDER_COUNT && lists.size() > moreGrapCount) {
                    MyToast.showLongToast(this, "今天已抢够单数，不能再抢了");
                } else {
                    m_all.setSelected(true);
                    m_sel.setText("已选" + lists.size() + "项");
                    for (int i = 0; i < lists.size(); i++) {
                        lists.get(i).setIsCheck(true);
                    }
                }
                // The task objects changed, so the adapter must redraw for the checkboxes to
                // match.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Decides whether one more row may be checked. Example: quota 3 and 6 tasks; with 1 checked,
     * 1>=3 fails, 6<=4 fails and 1>=2 fails, so it returns true. With 2 checked, 2>=6-4 holds, so
     * it refuses, which leaves 4 unchecked.
     */
    private boolean canSelect() {
        int count = 0;
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).isCheck()) {
                count++;
            }
        }
        // 不多于4单时整单抢，整单不能超过今日还可抢的单数
        if (count >= moreGrapCount || lists.size() <= LIMIT_ORDER_COUNT && lists.size() > moreGrapCount) {
            MyToast.showLongToast(this, "今天已抢够单数，不能再抢了");
            return false;
        } else {
            int size = lists.size();
            if (size > LIMIT_ORDER_COUNT) {//不多于4单必须整单抢
                if (count >= (size - LIMIT_ORDER_COUNT)) {
                    MyToast.showShortToast(this, "需至少剩余" + LIMIT_ORDER_COUNT + "单");
                    return false;
                }
            } else {
                // With at most LIMIT_ORDER_COUNT tasks within quota, one tap checks the whole
                // list.
                m_all.setSelected(true);
                m_sel.setText("已选" + lists.size() + "项");
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setIsCheck(true);
                }
                adapter.notifyDataSetChanged();
                // It returns false because every row is now checked; if the caller then called
                // changeState, the tapped row would be unchecked again.
                return false;
            }
        }
        return true;
    }

    /**
     * On type 0 it recounts the checked rows and keeps the select-all state and the "已选N项" label
     * in step. An empty list gives 0>=0, so select-all is shown as selected.
     */
    private ICustomListener listener = new ICustomListener() {
        @Override
        public void onCustomListener(int type, Object obj, int rowIndex) {
            switch (type) {
                case 0:
                    int count = 0;
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).isCheck()) {
                            count++;
                        }
                    }
                    if (count >= lists.size()) {
                        m_all.setSelected(true);
                    } else {
                        m_all.setSelected(false);
                    }
                    m_sel.setText("已选" + count + "项");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void dataSubmit(int funID) {
    }

    /**
     * Chooses the parser by function ID; an unknown ID returns null.
     */
    @Override
    public Object dataParse(int funID, String json) {
        Object result = null;
        switch (funID) {
            case FUNID1:
                result = Result.parse(json);
                break;
            case FUNID2:
                result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funID, Object result) {
        Result mResult;
        switch (funID) {
            case FUNID1:
                mResult = (Result) result;
                if (mResult.isSuccess()) {
                    isChange = true;
                    String day = "";
                    String day1 = "";
                    // Besides the label, day1 holds the offset text passed to the dialog: "1天" or
                    // "2天" for future days, empty for today or urgent repair.
                    if ("0".equals(item.getDay())) {
                        day = "今天";
                        day1 = "";
                    } else if ("1".equals(item.getDay())) {
                        day = "明天";
                        day1 = "1天";
                    } else if ("2".equals(item.getDay())) {
                        day = "后天";
                        day1 = "2天";
                    } else if ("3".equals(item.getDay())) {
                        day = "急修";
                        day1 = "";
                    }
                    String tip = (StringUtils.isEmpty(item.getOrderType()) ? "急修" : item.getOrderType()) + "项" + tempCount + "单";
                    // Example: 5 left and 2 just grabbed leaves 3, which updates both the label
                    // and the dialog text.
                    moreGrapCount -= tempCount;
                    m_sel_tip.setText("今日还可以抢" + moreGrapCount + "单");
                    String tip1 = "（" + day + "还可抢" + moreGrapCount + "单）";
                    String time3 = "";
                    Date now = new Date();
                    // Works out the whole hours left until 23:59:59 today. At 20:30, diff is about
                    // 3.5 h, so dayT is 0 and hour truncates to 3, giving "3小时".
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timeEnd = "" + df.format(new Date());
                    Date endDate = null;
                    long diff = 0;
                    try {
                        endDate = df1.parse(timeEnd + " 23:59:59");
                        diff = endDate.getTime() - now.getTime();
                        long dayT = diff / (1000 * 60 * 60 * 24);
                        long hour = (diff / (60 * 60 * 1000) - dayT * 24);
                        time3 = hour + "小时";
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The entry's task list shares its objects with lists, so the checked flags
                    // here are the user's selections. Each checked task gets status "5" and is
                    // written to the front of the stored list.
                    for (int i = 0; i < item.getTaskList().size(); i++) {
                        if (!item.getTaskList().get(i).isCheck()) continue;
                        item.getTaskList().get(i).setStatus("5");
                        updateList(item.getTaskList().get(i),false);
                    }
                    // OK opens MyTaskActivity and leaves this screen open. Cancel returns
                    // RESULT_OK to the caller and finishes.
                    new DialogAlertGrab(this, new DialogAlertListener() {
                        @Override
                        public void onDialogOk(Dialog dlg, Object param) {
                            dlg.cancel();
                            //生成 Intent 对象
                            Intent intent = new Intent(OrderDetailActivity.this, MyTaskActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onDialogCreate(Dialog dlg, Object param) {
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
                    }, item.getCustomerName(), tip, tip1, day1, time3, true).show();
                } else {
                    // Error "-100" shows the same dialog with the entry's order count, the
                    // unchanged quota and empty day and time fields. Any other error shows the
                    // server message.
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
                        String tip = (StringUtils.isEmpty(item.getOrderType()) ? "急修" : item.getOrderType()) + "项" + item.getOrderCount() + "单";
                        String tip1 = "（" + day + "还可抢" + moreGrapCount + "单）";
                        new DialogAlertGrab(this, new DialogAlertListener() {
                            @Override
                            public void onDialogOk(Dialog dlg, Object param) {
                                dlg.cancel();
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                // The RESULT_OK set here takes effect only when this activity
                                // later finishes.
                                intent = new Intent(OrderDetailActivity.this, MyTaskActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onDialogCreate(Dialog dlg, Object param) {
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
                        }, item.getCustomerName(), tip, tip1, "", "", true).show();
                    } else {
                        MyToast.showLongToast(this, mResult.getMsg());
                    }
                }
                break;
            case FUNID2:
                ResultParse<UserInfoEntity> mResult2 = (ResultParse<UserInfoEntity>) result;
                if (mResult2.isSuccess()) {
                    UserInfoEntity item = mResult2.getResult();
                    if (item != null) {
                        // The local item shadows the field. Example: an allowed grab count of 8
                        // minus a current count of 5 leaves 3.
                        moreGrapCount = item.getGrabSingNum() - item.getJTSingle();
                        m_sel_tip.setText("今日还可以抢" + moreGrapCount + "单");
                    }
                } else {
                    MyToast.showLongToast(this, mResult2.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps a JSON list of tasks in preferences under "user.default.Grad", where "[]" is used when
     * nothing is stored. Any entry with the same ID is removed first, so there are no duplicates.
     * Unless isDel is set, the task is then inserted at index 0, which keeps the newest first.
     */
    protected void updateList(TaskListEntity item,boolean isDel) {
        String json = MyShared.GetString(this, "user.default.Grad", "[]");
        List<TaskListEntity> list = JsonUtil.convertJsonToList(json, new TypeToken<List<TaskListEntity>>() {
        }.getType());
        for (TaskListEntity entity : list) {
            if (entity.getId().equals(item.getId())) {
                // The break right after remove matters, because continuing the for-each over a
                // modified list would throw ConcurrentModificationException.
                list.remove(entity);
                break;
            }
        }
        if(!isDel){
            list.add(0, item);
        }
        System.out.println("JsonUtil.getJson(list):"+JsonUtil.getJson(list));
        MyShared.SetString(this, "user.default.Grad", JsonUtil.getJson(list));
    }

    @Override
    public void dataError(int funID) {
        MyToast.showLongToast(this, "获取数据失败，请重新加载");
    }

    /**
     * Sends the day code, the comma-joined task IDs and the stored user ID; the reply comes back
     * as FUNID1.
     */
    private void loadData(String Tid) {
        String userid = MyShared.GetString(OrderDetailActivity.this, "user.default.userid");
        HttpRequest.GetGrabSingleHandler(this, true, FUNID1, this, item.getDay(), Tid, userid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from request 1000 closes this screen and passes RESULT_OK back to its own
        // caller.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void loadDataSearchUserHandler() {
        String userId = MyShared.GetString(this, "user.default.userid");
        HttpRequest.GetSearchUserHandler(this, true, FUNID2, this, userId);
    }

    @Override
    public void onBtnCancel() {
        // isChange is cleared before RESULT_OK is set, and then the base class handles the back
        // action.
        if (isChange) {
            isChange = false;
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
        }
        super.onBtnCancel();
    }
}
