/*
 * Home screen for one user type: it shows the stored user name and opens feature screens, or
 * settings, from its tiles. On creation it may start push work and an update check, and
 * setData(Intent) runs from both onCreate and onNewIntent, so an "exit" flag sent from the
 * settings logout always redirects to MainActivity and finishes this screen. Pressing back twice
 * within two seconds kills the process. Results for nested fragments are routed by decoding the
 * request code, and the FUNID1 callbacks fetch the user profile and refresh the name.
 */
package com.landerex.activity.changshang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.all.NewsListActivity;
import com.landerex.activity.all.SettingActivity;
import com.landerex.activity.enginer.my.MyActivity;
import com.landerex.activity.enginer.my.MyCollectActivity;
import com.landerex.activity.enginer.order.FittingUploadActivity;
import com.landerex.activity.enginer.order.MyTopActivity;
import com.landerex.activity.enginer.other.LiftTongjiActivity;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.HttpRequest;
import com.landerex.entity.UserInfoEntity;
import com.landerex.http.MyApplication;
import com.landerex.http.ResultParse;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;

import java.util.List;

/**
 * 类描述：首页
 */
public class MainChangshangActivity extends FragmentActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {
    /**
     * Request id shared by loadDataSearchUserHandler, dataParse and dataSuccess.
     */
    private final int FUNID1 = 100;

    /**
     * Starts as the "item" extra (null if absent) and is replaced by a successful FUNID1 profile
     * response.
     */
    private UserInfoEntity item;

    private LinearLayout m_root;
    private LinearLayout m_top;
    private TextView m_back;
    private ImageView m_right1;

    private ImageView m_img;
    private TextView m_name;

    private LinearLayout m_item1, m_item2, m_item3;

    /**
     * Time of the last back press; starting at 0 guarantees the first press shows the hint instead
     * of exiting.
     */
    private long exitTime = 0;

    /**
     * Taken from the "index" extra in setData(Intent), defaulting to 0.
     */
    private int index = 0;// 导航下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (UserInfoEntity) getIntent().getSerializableExtra("item");

        setContentView(R.layout.activity_changshang_main);

        // Views are bound before listeners are attached, and the intent is handled after both.
        initViews();
        initData();
        setData(getIntent());

        // 是否开启百度推送
        if (!getIntent().getBooleanExtra("exit", false)) {
            if (MyShared.GetBooleanDefault(this,
                    "user.default.notification", true)) {
                MyApplication.startWorkBaidu();
            }
        }

        // 是否开启百度检测更新
        if (getIntent().hasExtra("update")) {
            BDAutoUpdateSDK.uiUpdateAction(this, null);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 强制重新设置活动
        setIntent(intent);
        // The intent is stored first so later getIntent calls see the new extras rather than the
        // launch ones.
        setData(intent);
    }

    private void setData(Intent intent) {
        // 判断是否退出
        if (intent.getBooleanExtra("exit", false)) {
            Intent intent2 = new Intent(this, MainActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
            // finish does not return from this method, so index is still read below.
            finish();
        }

        index = intent.getIntExtra("index", 0);

    }

    private void initViews() {
        m_root = (LinearLayout) findViewById(R.id.m_root);
        m_top = (LinearLayout) findViewById(R.id.m_top);
        m_back = (TextView) findViewById(R.id.m_back);
        m_right1 = (ImageView) findViewById(R.id.m_right1);

        m_img = (ImageView) findViewById(R.id.m_img);
        m_name = (TextView) findViewById(R.id.m_name);

        m_item1 = (LinearLayout) findViewById(R.id.m_item1);
        m_item2 = (LinearLayout) findViewById(R.id.m_item2);
        m_item3 = (LinearLayout) findViewById(R.id.m_item3);
    }

    private void initData() {
        // Hidden because this is a root screen, though it keeps its click listener.
        m_back.setVisibility(View.INVISIBLE);
        m_back.setOnClickListener(this);
        m_right1.setOnClickListener(this);

        m_item1.setOnClickListener(this);
        m_item2.setOnClickListener(this);
        m_item3.setOnClickListener(this);

        setData();
    }

    /**
     * Overload separate from setData(Intent); it shows the name saved in preferences, not a field
     * of item.
     */
    private void setData() {
        String userName = MyShared.GetString(this,
                "user.default.username");
        m_name.setText(userName);
    }

    // 响应物理按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // 是否响应后退键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: exitTime 0, press at 10000 ms gives 10000 > 2000, so the hint shows and
            // exitTime becomes 10000; a press at 11500 gives 1500 and kills the process. A gap of
            // exactly 2000 also exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                MyToast.showShortToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Killing the process ends every activity at once without their normal finish
                // callbacks.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        } else {
            // Keys other than back, and back key events that are not ACTION_DOWN, keep default
            // handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        // A support fragment's request code holds its position plus one in the upper 16 bits and
        // its own code in the lower 16. For example 0x00020005 gives index 2, fragment position 1
        // and code 5; an upper part of 0 means the activity's own request, which is not handled
        // here.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            // Returns if the fragment list is null or the decoded position is out of range.
            if (fm.getFragments() == null || index < 0
                    || index >= fm.getFragments().size()) {
                return;
            }
            Fragment frag = fm.getFragments().get(index);
            if (frag == null) {

            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
        }

    }

    /**
     * 递归调用，对所有子Fragement生效
     *
     * @param frag
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void handleResult(Fragment frag, int requestCode, int resultCode,
                              Intent data) {
        // Masking restores the code the fragment originally passed, such as 5 from 0x00020005.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null) {
                    // Children receive the undecoded requestCode and mask it themselves in the
                    // next call.
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back:
                finish();
                break;
            case R.id.m_right1:// 设置
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item1:// 统计
                Intent intent0 = new Intent(this, LiftTongjiActivity.class);
                startActivity(intent0);
                break;
            case R.id.m_item2:// 今日推荐
                Intent intent1 = new Intent(this, MyTopActivity.class);
                startActivity(intent1);
                break;
            case R.id.m_item3:// 行业资讯
                Intent intent2 = new Intent(this, NewsListActivity.class);
                startActivity(intent2);
                break;
            case R.id.m_item4:
                Intent intent4 = new Intent(this, FittingUploadActivity.class);
                startActivity(intent4);
                break;

            case R.id.m_item5:
                Intent intent5 = new Intent(this, MyActivity.class);
                startActivity(intent5);
                break;
            case R.id.m_item6:
                Intent intent6 = new Intent(this, LiftTongjiActivity.class);
                startActivity(intent6);
                break;
            case R.id.m_item7:
                Intent intent7 = new Intent(this, MyCollectActivity.class);
                startActivity(intent7);
                break;
            case R.id.m_item8:// 行业资讯
                Intent intent8 = new Intent(this, NewsListActivity.class);
                startActivity(intent8);
                break;
            case R.id.m_item9:
                Intent intent9 = new Intent(this, MyTopActivity.class);
                startActivity(intent9);
                break;

            default:
                break;
        }
    }

    // 请求数据
    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                // Wraps the parsed UserInfoEntity in a ResultParse whose success flag and message
                // dataSuccess checks.
                result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
                break;

            default:
                break;
        }
        return result;
    }

    // 获取数据返回并显示
    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                ResultParse mResult1 = (ResultParse) result;
                if (mResult1.isSuccess()) {
                    // A null payload on success leaves the display unchanged; the refresh reads
                    // the name from preferences.
                    item = (UserInfoEntity) mResult1.getResult();
                    if (item != null) {
                        setData();
                    }
                } else {
                    MyToast.showLongToast(this, mResult1.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    // 加载数据 获取个人资料
    private void loadDataSearchUserHandler() {
        // Requests the profile for the stored user id; the response returns through dataParse and
        // then dataSuccess under FUNID1.
        String userId = MyShared.GetString(this,
                "user.default.userid");
        HttpRequest.GetSearchUserHandler(this, true, FUNID1, this,
                userId);
    }

}
