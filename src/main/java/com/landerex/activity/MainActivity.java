/*
 * Home screen with eight image tiles. Five tiles open a login screen and close this one, two open
 * the brand and news lists while keeping it underneath, and one has no action. On creation it
 * sizes and wires the tiles, sets the application's location option, stops CountService, and shows
 * the auto-update UI when launched with an "update" extra. Two back presses within two seconds end
 * the process. Activity results started by fragments are decoded from the request code and passed
 * down the whole fragment tree.
 */
package com.landerex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.landerex.activity.all.BrandActivity;
import com.landerex.activity.all.NewsListActivity;
import com.landerex.activity.changshang.login.LoginChangshangActivity;
import com.landerex.activity.company.login.LoginCompanyActivity;
import com.landerex.activity.enginer.login.LoginEnginerActivity;
import com.landerex.activity.jianguan.login.LoginJianguanActivity;
import com.landerex.activity.wuye.login.LoginWuyeActivity;
import com.landerex.http.MyApplication;
import com.landerex.service.CountService;
import com.landerex.util.MyToast;
import com.landerex.util.Utils;

import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout m_root;
    private LinearLayout m_top;
    private ImageView m_item1;
    private ImageView m_item2;
    private ImageView m_item3;
    private ImageView m_item4;
    private ImageView m_item5;
    private ImageView m_item6;
    private ImageView m_item7;
    private ImageView m_item8;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initData();

        setData(getIntent());
        ((MyApplication) getApplicationContext()).setLocationOption();

        // CountService is stopped every time this screen is created, whether or not it is running.
        Intent intent = new Intent(MainActivity.this, CountService.class);
        stopService(intent);

        // Only the presence of the "update" extra matters; its value is never read.
        if (getIntent().hasExtra("update")) {
            BDAutoUpdateSDK.uiUpdateAction(MainActivity.this, null);
        }

    }


    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent() calls in step with the newest launch
        // instead of the first one.
        setIntent(intent);
        setData(intent);
    }


    private void setData(Intent intent) {

    }

    private void initViews() {
        m_root = (LinearLayout) findViewById(R.id.m_root);
        m_top = (LinearLayout) findViewById(R.id.m_top);
        m_item1 = (ImageView) findViewById(R.id.m_item1);
        m_item2 = (ImageView) findViewById(R.id.m_item2);
        m_item3 = (ImageView) findViewById(R.id.m_item3);
        m_item4 = (ImageView) findViewById(R.id.m_item4);
        m_item5 = (ImageView) findViewById(R.id.m_item5);
        m_item6 = (ImageView) findViewById(R.id.m_item6);
        m_item7 = (ImageView) findViewById(R.id.m_item7);
        m_item8 = (ImageView) findViewById(R.id.m_item8);
        // Tiles 1 to 6 share one set of sizing arguments and tiles 7 and 8 share another, so the
        // two groups lay out differently.
        Utils.setPicHeightExLinearLayout(MainActivity.this, m_item1, 50, 50, 3, 90);
        Utils.setPicHeightExLinearLayout(MainActivity.this, m_item2, 50, 50, 3, 90);
        Utils.setPicHeightExLinearLayout(MainActivity.this, m_item3, 50, 50, 3, 90);
        Utils.setPicHeightExLinearLayout(MainActivity.this, m_item4, 50, 50, 3, 90);
        Utils.setPicHeightExLinearLayout(MainActivity.this, m_item5, 50, 50, 3, 90);
        Utils.setPicHeightExLinearLayout(MainActivity.this, m_item6, 50, 50, 3, 90);
        Utils.setPicHeightExLinearLayout(MainActivity.this, m_item7, 277, 176, 2, 75);
        Utils.setPicHeightExLinearLayout(MainActivity.this, m_item8, 277, 176, 2, 75);


    }

    private void initData() {
        m_item1.setOnClickListener(this);
        m_item2.setOnClickListener(this);
        m_item3.setOnClickListener(this);
        m_item4.setOnClickListener(this);
        m_item5.setOnClickListener(this);
        m_item6.setOnClickListener(this);
        m_item7.setOnClickListener(this);
        m_item8.setOnClickListener(this);
    }


    /**
     * Time in milliseconds of the last back press that showed the prompt. Because it starts at 0,
     * the first press always shows the prompt.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Example: a press at t=10000 shows the prompt and stores 10000. A press at 11500 differs
        // by 1500, which is not over 2000, so the process exits. A press at 12500 would instead
        // differ by 2500 and show the prompt again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                MyToast.showShortToast(MainActivity.this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // The process is killed outright rather than finished, so no later lifecycle
                // callbacks of this activity run. Returning true consumes the back key.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        // 获取到fragment的角标
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            // A missing fragment list or a stale index drops the result instead of throwing.
            if (fm.getFragments() == null || index < 0
                    || index >= fm.getFragments().size()) {

                return;
            }
            Fragment frag = fm.getFragments().get(index);

            if (frag != null) {
                handleResult(frag, requestCode, resultCode, data);
            }
        }
    }

    /**
     * 递归调用，对所有子Fragement生效
     */
    private void handleResult(Fragment frag, int requestCode, int resultCode,
                              Intent data) {
        // Each fragment receives only the lower 16 bits, the code it originally used. Every
        // non-null child fragment, at any depth, receives the same result, depth first.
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
        Intent intent;
        // The login targets call finish(), so pressing back from a login screen does not return
        // here. Brand and news keep this activity on the stack. m_item2 has a listener but no
        // case, so its clicks do nothing.
        switch (v.getId()) {
            case R.id.m_item1:
                intent = new Intent(this, LoginJianguanActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.m_item3:
                intent = new Intent(this, LoginChangshangActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.m_item4:
                intent = new Intent(this, LoginEnginerActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.m_item5:
                intent = new Intent(this, LoginWuyeActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.m_item6:
                intent = new Intent(this, LoginCompanyActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.m_item7:
                intent = new Intent(this, BrandActivity.class);
                startActivity(intent);
                break;
            case R.id.m_item8:
                intent = new Intent(this, NewsListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
