/*
 * Serves as the home screen for this user role: it shows the stored user name, opens other screens
 * from its tiles, exits on a double back press and passes activity results on to fragments.
 * setData(Intent) runs both in onCreate and in onNewIntent. When the "exit" extra is set, it sends
 * the user to MainActivity with CLEAR_TOP and finishes this screen. onCreate also starts the push
 * service when notifications are enabled (default true), and shows the update UI when an "update"
 * extra is present. Replies tagged FUNID1 are parsed as UserInfoEntity and refresh the shown name.
 */
package com.landerex.activity.wuye;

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
import com.landerex.activity.all.BrandActivity;
import com.landerex.activity.all.NewsListActivity;
import com.landerex.activity.all.SettingActivity;
import com.landerex.activity.enginer.my.MyActivity;
import com.landerex.activity.enginer.my.MyCollectActivity;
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

public class MainWuyeActivity extends FragmentActivity implements View.OnClickListener, BaseAsyncTaskInterface {

    /**
     * Tag for the user-info request, matched in dataParse and dataSuccess.
     */
    private final int FUNID1 = 100;

    private LinearLayout m_top;
    private TextView m_back;
    private ImageView m_right1;

    private ImageView m_img;
    private TextView m_name;

    private LinearLayout m_item1;
    private LinearLayout m_item2;
    private LinearLayout m_item3;
    private LinearLayout m_item4;

    private UserInfoEntity item;
    /**
     * Time of the last back press. It starts at 0, so the first press always lands in the hint
     * branch of onKeyDown.
     */
    private long exitTime = 0;
    /**
     * Taken from the "index" extra with a default of 0, and refreshed on every new intent.
     */
    private int index = 0;

    private LinearLayout m_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        item = (UserInfoEntity) getIntent().getSerializableExtra("item");
        setContentView(R.layout.activity_wuye_main);

        initViews();
        initData();
        setData(getIntent());

        // A launch that only carries the exit flag skips starting push work, since setData has
        // already finished this activity.
        if (!getIntent().getBooleanExtra("exit", false)) {
            if (MyShared.GetBooleanDefault(MainWuyeActivity.this, "user.default.notification", true)) {
                MyApplication.startWorkBaidu();
            }
        }
        if (getIntent().hasExtra("update")) {
            BDAutoUpdateSDK.uiUpdateAction(MainWuyeActivity.this, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so later getIntent() calls see the extras of the newest launch, not
        // the first one.
        setIntent(intent);
        setData(intent);
    }

    private void setData(Intent intent) {
        if (intent.getBooleanExtra("exit", false)) {//是否返回Activity
            Intent intent2 = new Intent(this, MainActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
            finish();
        }
        // Still assigned when the exit branch above has called finish(), because finish() does not
        // return early.
        index = intent.getIntExtra("index", 0);
    }

    private void initViews() {
        m_root = (LinearLayout) findViewById(R.id.m_root);

        m_top = (LinearLayout) findViewById(R.id.m_top);
        m_back = (TextView) findViewById(R.id.m_back);
        m_right1 = (ImageView) findViewById(R.id.m_right1);

        m_img = (ImageView) findViewById(R.id.m_img);
        m_name = (TextView) findViewById(R.id.m_name);
        m_img.setOnClickListener(this);

        m_item1 = (LinearLayout) findViewById(R.id.m_item1);
        m_item2 = (LinearLayout) findViewById(R.id.m_item2);
        m_item3 = (LinearLayout) findViewById(R.id.m_item3);
        m_item4 = (LinearLayout) findViewById(R.id.m_item4);
    }

    private void initData() {
        m_back.setVisibility(View.INVISIBLE);
        m_back.setOnClickListener(this);
        m_right1.setOnClickListener(this);
        m_item1.setOnClickListener(this);
        m_item2.setOnClickListener(this);
        m_item3.setOnClickListener(this);
        m_item4.setOnClickListener(this);
        // This is the no-argument overload, which fills the name view from preferences. It is not
        // the intent-handling setData(Intent).
        setData();
    }

    private void setData() {
        String userName = MyShared.GetString(this, "user.default.username");
        m_name.setText(userName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t shows the hint and records t. A second press at t+1500 ms
            // kills the process. A second press at t+2500 ms shows the hint again and resets
            // exitTime.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                MyToast.showShortToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // The process is killed outright instead of finishing the activity, so no other
                // activity in the task survives.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            // Returning true consumes the back key, so the default behaviour of finishing the
            // activity never runs for it.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        // The support FragmentActivity packs the fragment's position plus one into the upper 16
        // bits of requestCode. Example: 0x20005 gives index 2, which is decremented to list
        // position 1.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            // The bounds check guards against a stale index after the fragment list has changed.
            if (fm.getFragments() != null && index >= 0 && index < fm.getFragments().size()) {
                Fragment frag = fm.getFragments().get(index);
                if (frag != null) {
                    handleResult(frag, requestCode, resultCode, data);
                }
            }
        }
    }

    private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
        // Only the lower 16 bits are the fragment's own request code, 5 in the example above. The
        // recursion passes the result to every nested child fragment too, not only to the one that
        // asked.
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
        switch (v.getId()) {
            case R.id.m_back:
                finish();
                break;
            case R.id.m_right1:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item1:
                intent = new Intent(this, MyDeviceListActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item2:
                intent = new Intent(this, MyDeviceBaoxiuListActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item3:
                intent = new Intent(this, BrandActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item4:
                intent = new Intent(this, MyTopActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item5:
                intent = new Intent(this, MyActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item6:
                intent = new Intent(this, LiftTongjiActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item7:
                intent = new Intent(this, MyCollectActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item8:
                intent = new Intent(this, NewsListActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item9:
                intent = new Intent(this, MyTopActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void dataSubmit(int funId) {

    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = new ResultParse<UserInfoEntity>().parse(json, UserInfoEntity.class);
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                ResultParse mResult1 = (ResultParse) result;
                if (mResult1.isSuccess()) {
                    item = (UserInfoEntity) mResult1.getResult();
                    if (item != null) {
                        setData();
                    }
                } else {
                    MyToast.showLongToast(this, mResult1.getMsg());
                }
                break;
        }
    }

    @Override
    public void dataError(int funId) {

    }

    /**
     * Requests the user record for the stored "user.default.userid"; the reply arrives in
     * dataParse and dataSuccess under FUNID1.
     */
    private void loadDataSearchUserHandler() {
        String userId = MyShared.GetString(MainWuyeActivity.this, "user.default.userid");
        HttpRequest.GetSearchUserHandler(MainWuyeActivity.this, true, FUNID1, this, userId);
    }
}
