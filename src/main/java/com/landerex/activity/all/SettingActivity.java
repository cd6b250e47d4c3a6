/*
 * Settings screen: a toggle turns push work on or off and saves the choice, and rows open a
 * cache-clear confirmation, feedback, an about page or password change. The exit button asks for
 * confirmation, clears the stored login, and returns to the main screen that matches the stored
 * user type, passing an "exit" flag. Cache clearing runs on a background thread that walks the
 * internal and external cache directories, then posts message 1 to mHandlerClear, which shows the
 * toast on the main thread. The async-task callbacks parse and report only request FUNID1.
 */
package com.landerex.activity.all;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.landerex.activity.MainActivity;
import com.landerex.activity.R;
import com.landerex.activity.changshang.MainChangshangActivity;
import com.landerex.activity.company.MainCompanyActivity;
import com.landerex.activity.enginer.MainEnginerActivity;
import com.landerex.activity.enginer.my.MyFeedBackActivity;
import com.landerex.activity.enginer.my.MyUpdatePwdActivity;
import com.landerex.activity.enginer.other.WebviewActivity;
import com.landerex.activity.jianguan.MainJianguanActivity;
import com.landerex.activity.wuye.MainWuyeActivity;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.dialog.DialogAlert;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;

import java.io.File;

/**
 * 类描述：设置
 */
public class SettingActivity extends BaseTitleActivity implements
        View.OnClickListener, BaseAsyncTaskInterface {
    /**
     * Request id 100; dataParse and dataSuccess switch on this same value, so both must keep
     * matching it.
     */
    private final int FUNID1 = 100;

    private TextView m_exit;
    private ToggleButton m_togglebtn_push1;
    private RelativeLayout m_r_layout1;
    private RelativeLayout m_r_layout2;
    private RelativeLayout m_r_layout3;
    private RelativeLayout m_r_layout4;
    private RelativeLayout m_r_layout5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("设置");

        // initView must run first because initData dereferences every view field it fills.
        initView();
        initData();
    }

    private void initView() {
        m_togglebtn_push1 = (ToggleButton) getViewById(R.id.m_togglebtn_push1);
        m_r_layout1 = (RelativeLayout) getViewById(R.id.m_r_layout1);
        m_r_layout2 = (RelativeLayout) getViewById(R.id.m_r_layout2);
        m_r_layout3 = (RelativeLayout) getViewById(R.id.m_r_layout3);
        m_r_layout4 = (RelativeLayout) getViewById(R.id.m_r_layout4);
        m_r_layout5 = (RelativeLayout) getViewById(R.id.m_r_layout5);

        m_exit = (TextView) getViewById(R.id.m_exit);
    }

    private void initData() {
        // The toggle is set before its listener is attached, so this initial state does not
        // trigger start/stop or rewrite the preference; a missing key defaults to true.
        m_togglebtn_push1.setChecked(MyShared.GetBooleanDefault(this,
                "user.default.notification", true));

        m_togglebtn_push1
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        m_togglebtn_push1.setChecked(isChecked);
                        // Each change both starts or stops push work and persists the choice, and
                        // MainChangshangActivity reads the same key when deciding whether to start
                        // push on launch.
                        if (isChecked) {
                            MyApplication.startWorkBaidu();
                        } else {
                            MyApplication.stopWorkBaidu();
                        }
                        MyShared.SetBoolean(SettingActivity.this,
                                "user.default.notification", isChecked);
                    }
                });
        m_r_layout2.setOnClickListener(this);
        m_r_layout3.setOnClickListener(this);
        m_r_layout4.setOnClickListener(this);
        m_r_layout5.setOnClickListener(this);

        m_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.m_r_layout2:
                showClearDialog();
                break;
            case R.id.m_r_layout3:
                Intent intent = new Intent(this, MyFeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.m_r_layout4:
                Intent intent2 = new Intent(this, WebviewActivity.class);
                // WebviewActivity receives its page title and address through the "title" and
                // "url" extras.
                intent2.putExtra("title", "关于我们");
                intent2.putExtra("url", "http://203.0.113.10:8011/WebPage/SystemSetting.aspx?Id=2");
                startActivity(intent2);
                break;
            case R.id.m_r_layout5:
                Intent intent3 = new Intent(this, MyUpdatePwdActivity.class);
                startActivity(intent3);
                break;
            case R.id.m_exit:
                Dialog dlg = new DialogAlert(this,
                        new DialogAlertListener() {

                            @Override
                            public void onDialogOk(Dialog dlg, Object param) {
                                dlg.cancel();

                                // Login flag and user id are cleared before navigating, so the
                                // destination screen already sees the logged-out state.
                                MyShared.SetBoolean(SettingActivity.this, "user.default.isLogin", false);
                                MyShared.SetString(SettingActivity.this, "user.default.userid", "");
                                // Type selects the main screen, for example "3" opens
                                // MainChangshangActivity and "2" MainCompanyActivity; "0", "1" and
                                // any other value fall back to MainActivity. Because the literal
                                // is the receiver of equals, a null Type also reaches the else
                                // branch.
                                String Type = MyShared.GetString(SettingActivity.this, "user.default.Type");
                                Intent intent = null;

                                if ("0".equals(Type)) {
                                    intent = new Intent(SettingActivity.this, MainActivity.class);
                                } else if ("1".equals(Type)) {
                                    intent = new Intent(SettingActivity.this, MainActivity.class);
                                } else if ("2".equals(Type)) {
                                    intent = new Intent(SettingActivity.this, MainCompanyActivity.class);
                                } else if ("3".equals(Type)) {
                                    intent = new Intent(SettingActivity.this, MainChangshangActivity.class);
                                } else if ("4".equals(Type)) {
                                    intent = new Intent(SettingActivity.this, MainJianguanActivity.class);
                                } else if ("5".equals(Type)) {
                                    intent = new Intent(SettingActivity.this, MainWuyeActivity.class);
                                } else if ("6".equals(Type)) {
                                    intent = new Intent(SettingActivity.this, MainEnginerActivity.class);
                                } else {
                                    intent = new Intent(SettingActivity.this, MainActivity.class);
                                }
                                if (intent != null) {
                                    // The "exit" extra is read by the target's setData in onCreate
                                    // or onNewIntent, and CLEAR_TOP removes activities stacked
                                    // above an existing instance of the target.
                                    intent.putExtra("exit", true);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                finish();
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
                        }, "", "确定退出吗?", "取消", "确定");
                dlg.show();
                break;
        }
    }

    /**
     * Deletion starts only from onDialogOk; cancelling just dismisses the dialog.
     */
    private void showClearDialog() {
        Dialog dlg = new DialogAlert(this, new DialogAlertListener() {

            @Override
            public void onDialogCreate(Dialog dlg, Object param) {
            }

            @Override
            public void onDialogOk(Dialog dlg, Object param) {
                dlg.cancel();
                clearCache();
            }

            @Override
            public void onDialogControl(Dialog dlg, Object param) {
            }

            @Override
            public void onDialogCancel(Dialog dlg, Object param) {
                dlg.cancel();
            }
        }, "清除缓存", "根据文件大小，清理时间可能几秒到几十秒不等，请耐心等待", "取消", "确定");
        dlg.show();
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_all_setting;
    }

    @Override
    public void dataSubmit(int funId) {
    }

    /**
     * Called by the async framework with the raw response; FUNID1 becomes a Result and any other
     * id yields null, which dataSuccess then ignores.
     */
    @Override
    public Object dataParse(int funId, String json) throws Exception {
        Object result = null;
        switch (funId) {
            case FUNID1:
                result = Result.parse(json);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void dataSuccess(int funId, Object result) {
        switch (funId) {
            case FUNID1:
                Result mResult = (Result) result;
                // Only a failed Result shows its message; success is silent.
                if (!mResult.isSuccess()) {
                    MyToast.showLongToast(this, mResult.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataError(int funId) {
    }

    private void loadData() {
    }

    private void clearCache() {
        // File deletion runs off the main thread because it can take seconds, and the completion
        // toast goes through mHandlerClear rather than being shown from this thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each call takes its own timestamp, so only entries last modified before that
                // moment are removed. getExternalCacheDir can return null when external storage is
                // unavailable, and clearCacheFolder then returns 0.
                clearCacheFolder(getCacheDir(), System.currentTimeMillis());
                clearCacheFolder(getExternalCacheDir(),
                        System.currentTimeMillis());
                mHandlerClear.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Created with the no-argument constructor during activity construction, so it binds to the
     * main thread's looper and handleMessage runs there.
     */
    private Handler mHandlerClear = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // 1 is the only code sent, by clearCache after both folders are processed.
            if (msg.what == 1) {
                Toast.makeText(SettingActivity.this, "清空缓存成功！",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 清除缓存目录
     *
     * @param dir     目录
     * @param curTime 当前系统时间
     * @return 删除的文件数
     */
    private int clearCacheFolder(File dir, long curTime) {
        // Counts files and directories deleted, including those in subfolders. Example: a
        // subfolder holding two old files yields 2 from recursion, then the now-empty subfolder
        // deletes too, giving 3; a folder that still holds a file fails delete and is not counted.
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // listFiles returns null on an I/O error, and that exception, like any other,
                // lands in the catch, which returns the count reached so far.
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, curTime);
                    }
                    // Children are recursed first so a directory is already emptied when its own
                    // delete is tried.
                    if (child.lastModified() < curTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }
}
