/*
 * Serves as the home screen that the type "4" login opens. Six tappable items and a settings icon
 * each start another activity, and the header shows the user name stored at login. onCreate reads
 * the launch intent, builds and wires the views, and then applies the intent's exit and index
 * extras through setData(Intent). onNewIntent does the same when a CLEAR_TOP intent brings this
 * activity back. Activity results are routed to fragments by decoding the fragment position packed
 * into the request code. The activity also receives the async user lookup, whose parsed result
 * refreshes the displayed name.
 */
package com.landerex.activity.jianguan;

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

public class MainJianguanActivity extends FragmentActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {
    private LinearLayout m_root, m_top;
    private TextView m_back;
    private ImageView m_right1;

    private LinearLayout m_item1, m_item2, m_item3, m_item4, m_item5, m_item6;

    private ImageView m_img;
    private TextView m_name;

    /**
     * Request id for the user lookup, so that dataParse and dataSuccess can pick out that call's
     * reply.
     */
    private final int FUNID1 = 100;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 puts
     * the first press outside the 2000 ms window.
     */
    private long exitTime = 0;
    /**
     * User entity the login screen passes under the "item" extra; a successful lookup replaces it.
     */
    private UserInfoEntity item;

    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null when the launching intent carries no "item" extra, for example when another screen
        // brings this activity forward.
        item = (UserInfoEntity) getIntent().getSerializableExtra("item");

        setContentView(R.layout.activity_jianguan_main);
        initViews();
        initData();
        // The exit extra is handled before any startup work, so an exit request leaves for
        // MainActivity and finishes this screen.
        setData(getIntent());

        // The push work starts only on a normal launch, and only while the notification preference
        // is on; it defaults to true when the preference was never saved.
        if (!getIntent().getBooleanExtra("exit", false)) {
            if (MyShared.GetBooleanDefault(MainJianguanActivity.this,
                    "user.default.notification", true)) {
                MyApplication.startWorkBaidu();
            }
        }
        // The extra only has to be present for the update UI to run; its value is ignored.
        if (getIntent().hasExtra("update")) {
            BDAutoUpdateSDK.uiUpdateAction(this, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return the newest extras
        // instead of the original launch intent.
        setIntent(intent);
        setData(intent);
    }

    private void setData(Intent intent) {
        // CLEAR_TOP drops every activity above an existing MainActivity in the task, and then this
        // screen finishes itself.
        if (intent.getBooleanExtra("exit", false)) {
            Intent intent1 = new Intent(MainJianguanActivity.this,
                    MainActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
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
        m_item4 = (LinearLayout) findViewById(R.id.m_item4);
        m_item5 = (LinearLayout) findViewById(R.id.m_item5);
        m_item6 = (LinearLayout) findViewById(R.id.m_item6);
    }

    private void initData() {
        // Hidden because this is the root screen, although it still gets a click listener that
        // would call finish().
        m_back.setVisibility(View.INVISIBLE);
        m_back.setOnClickListener(this);
        m_right1.setOnClickListener(this);
        m_item1.setOnClickListener(this);
        m_item2.setOnClickListener(this);
        m_item3.setOnClickListener(this);
        m_item4.setOnClickListener(this);
        m_item5.setOnClickListener(this);
        m_item6.setOnClickListener(this);

        // Calls the no-argument overload, which only fills in the name; it is unrelated to
        // setData(Intent).
        setData();
    }

    private void setData() {
        // Shows whatever name the login saved under this key, and leaves the text blank if nothing
        // was stored.
        String userName = MyShared.GetString(this, "user.default.username");
        m_name.setText(userName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN counts each physical press once, so a single press can't both arm
        // and trigger the exit.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at t=10000 shows the toast and records 10000. A second press at
            // t=11500 gives a gap of 1500, which is not over 2000, so the process is killed. A
            // press at t=12500 would instead re-arm the toast.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                MyToast.showShortToast(MainJianguanActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Ends the whole process instead of finishing the activity; System.exit follows in
                // case the process is still running.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            // Consuming the event keeps the default back handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        // Example: requestCode 0x20005 gives 2 from the upper bits, which becomes position 1 after
        // the decrement. The fragment at position 1 then receives the request code 5.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            // A missing fragment list or an index outside it drops the result silently, as does a
            // request code with zero upper bits.
            if (fm.getFragments() == null || index < 0
                    || index >= fm.getFragments().size()) {
                return;
            }
            Fragment frag = fm.getFragments().get(index);
            if (frag == null) {
                return;
            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
        }

    }

    /**
     * Passes the result on to the fragment and its child fragments.
     * requestCode: bits 16 and up hold the fragment index + 1, the low 16 bits the original request code.
     */
    private void handleResult(Fragment frag, int requestCode, int resultCode,
                              Intent data) {

        // Only the low 16 bits reach each fragment. The recursion hands the same packed code to
        // every non-null child, depth first.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null) {
                    handleResult(f, requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch starts its target without extras, except m_back, which finishes this screen.
        switch (v.getId()) {
            case R.id.m_back:
                finish();
                break;

            case R.id.m_right1:
                Intent intent = new Intent(MainJianguanActivity.this,
                        SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.m_item1:
                intent = new Intent(MainJianguanActivity.this,
                        JixiuListActivity.class);
                startActivity(intent);
                break;

            case R.id.m_item2:
                intent = new Intent(MainJianguanActivity.this,
                        ChaoqiListActivity.class);
                startActivity(intent);
                break;

            case R.id.m_item3:
                intent = new Intent(MainJianguanActivity.this, BrandActivity.class);
                startActivity(intent);
                break;

            case R.id.m_item4:
                intent = new Intent(MainJianguanActivity.this, MyTopActivity.class);
                startActivity(intent);
                break;

            case R.id.m_item5:
                intent = new Intent(MainJianguanActivity.this, NewsListActivity.class);
                startActivity(intent);
                break;

            case R.id.m_item6:
                intent = new Intent(MainJianguanActivity.this, LiftTongjiActivity.class);
                startActivity(intent);
                break;

            case R.id.m_item7:
                intent = new Intent(MainJianguanActivity.this, MyCollectActivity.class);
                startActivity(intent);
                break;

            case R.id.m_item8:
                intent = new Intent(MainJianguanActivity.this, NewsListActivity.class);
                startActivity(intent);
                break;

            case R.id.m_item9:
                intent = new Intent(MainJianguanActivity.this, MyTopActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void dataSubmit(int funId) {
    }

    @Override
    public Object dataParse(int funId, String json) throws Exception {
        // Any funId other than FUNID1 yields null.
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = new ResultParse<UserInfoEntity>().parse(json,
                        UserInfoEntity.class);
                break;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                ResultParse<UserInfoEntity> mResult = (ResultParse<UserInfoEntity>) result;
                // On success a non-null user replaces item and the name is redisplayed. A null
                // user changes nothing, and a failed reply shows the server message.
                if (mResult.isSuccess()) {
                    item = mResult.getResult();

                    if (item != null) {
                        // The refreshed name comes from the saved preference, not from the entity
                        // just received.
                        setData();
                    }
                } else {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;

        }
    }

    @Override
    public void dataError(int funId) {
    }

    private void loadDataSearchUserHandler() {// 请求用户数据
        // Uses the user id saved at login. The reply comes back through dataParse and dataSuccess
        // tagged with FUNID1.
        String userId = MyShared.GetString(this, "user.default.userid");
        HttpRequest.GetSearchUserHandler(this, true, FUNID1,
                MainJianguanActivity.this, userId);
    }

}
