/*
 * Settings screen that keeps one stored notification flag shown on two toggles, clears the app's
 * cache directories in the background, and logs the user out. Both toggles read and write the
 * preference key "user.default.notification" and start or stop MyApplication's push work when
 * flipped. Cache clearing goes from a confirm dialog to a worker thread that walks the internal
 * and external cache directories, then to a main-thread Handler that shows the result toast.
 * Logout goes through its own confirm dialog, wipes the stored login keys, stops CountService and
 * returns to a home activity chosen by the stored user type.
 */
package com.landerex.activity.enginer.my;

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
import com.landerex.activity.jianguan.MainJianguanActivity;
import com.landerex.activity.wuye.MainWuyeActivity;
import com.landerex.common.BaseAsyncTaskInterface;
import com.landerex.common.BaseTitleActivity;
import com.landerex.dialog.DialogAlert;
import com.landerex.http.MyApplication;
import com.landerex.http.Result;
import com.landerex.service.CountService;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.MyShared;
import com.landerex.util.MyToast;

import java.io.File;

public class MySettingActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	/**
	 * The two toggles always show the same value; each listener sets the other one to keep them in
	 * step.
	 */
	private ToggleButton m_togglebtn_push1;
	private ToggleButton m_togglebtn_push2;
	private RelativeLayout m_r_layout3;
	private TextView m_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置");
		initView();
		initData();
	}

	private void initView() {
		m_togglebtn_push1 = (ToggleButton) getViewById(R.id.m_togglebtn_push1);
		m_togglebtn_push2 = (ToggleButton) getViewById(R.id.m_togglebtn_push2);
		m_r_layout3 = (RelativeLayout) getViewById(R.id.m_r_layout3);
		m_exit = (TextView) getViewById(R.id.m_exit);
	}

	private void initData()
	{
		// Both toggles start from the stored flag, and an absent key counts as on.
		m_togglebtn_push1.setChecked(MyShared.GetBooleanDefault(MySettingActivity.this, "user.default.notification", true));
		m_togglebtn_push1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setChecked notifies the partner's listener only when its state really changes,
				// so the mirroring stops after one hop. As a result, one user flip runs the
				// start/stop call and the preference write twice, once in each listener.
				m_togglebtn_push2.setChecked(isChecked);
				if(isChecked)
				{
					MyApplication.startWorkBaidu();
				}else{
					MyApplication.stopWorkBaidu();
				}
				MyShared.SetBoolean(MySettingActivity.this, "user.default.notification", isChecked);
			}
		});
		m_togglebtn_push2.setChecked(MyShared.GetBooleanDefault(MySettingActivity.this, "user.default.notification", true));
		m_togglebtn_push2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				m_togglebtn_push1.setChecked(isChecked);
				if(isChecked)
				{
					MyApplication.startWorkBaidu();
				}else{
					MyApplication.stopWorkBaidu();
				}
				MyShared.SetBoolean(MySettingActivity.this, "user.default.notification", isChecked);
			}
		});
		m_r_layout3.setOnClickListener(this);
		m_exit.setOnClickListener(this);
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_setting;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_r_layout3:
			//清除缓存
			showClearDialog();
			break;
		case R.id.m_exit:
			Dialog dlg = new DialogAlert(MySettingActivity.this, new DialogAlertListener() {
				@Override
				public void onDialogOk(Dialog dlg, Object param) {
					dlg.cancel();
					// Both login keys are reset before the service is stopped and the screen
					// changes.
					MyShared.SetBoolean(MySettingActivity.this, "user.default.isLogin", false);
					MyShared.SetString(MySettingActivity.this, "user.default.userid", "");
					Intent intent1 = new Intent(MySettingActivity.this, CountService.class);
					stopService(intent1);
					Intent intent = null;
					
					// "0", "1" and any other or missing value open MainActivity, while "2" through
					// "6" each open their own home activity. For example, Type "6" opens
					// MainEnginerActivity and Type "7" falls to the else branch.
					String Type = MyShared.GetString(MySettingActivity.this, "user.default.Type");
					if("0".equals(Type))
					{
						intent = new Intent(MySettingActivity.this, MainActivity.class);
					}else if("1".equals(Type))
					{
						intent = new Intent(MySettingActivity.this, MainActivity.class);
					}else if("2".equals(Type))
					{
						intent = new Intent(MySettingActivity.this, MainCompanyActivity.class);
					}else if("3".equals(Type))
					{
						intent = new Intent(MySettingActivity.this, MainChangshangActivity.class);
					}else if("4".equals(Type))
					{
						//监管部门
						intent = new Intent(MySettingActivity.this, MainJianguanActivity.class);
					}else if("5".equals(Type))
					{
						intent = new Intent(MySettingActivity.this, MainWuyeActivity.class);
					}else if("6".equals(Type))
					{
						//维修工
						intent = new Intent(MySettingActivity.this, MainEnginerActivity.class);
					}else{
						intent = new Intent(MySettingActivity.this, MainActivity.class);
					}
					if(intent != null)
					{
						// The target gets an "exit" extra set to true. FLAG_ACTIVITY_CLEAR_TOP
						// closes any activities stacked above an existing instance of the target
						// in this task, and finish() below then removes this screen.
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
		default:
			break;
		}
	}
	
	/**
	 * Only the OK button starts clearCache; cancel just closes the dialog.
	 */
	private void showClearDialog()
	{
		DialogAlert dlg = new DialogAlert(MySettingActivity.this, new DialogAlertListener() {
			
			@Override
			public void onDialogCreate(Dialog dlg, Object param) {}
			
			@Override
			public void onDialogOk(Dialog dlg, Object param) {
				dlg.cancel();
				clearCache();
			}
			
			@Override
			public void onDialogControl(Dialog dlg, Object param) {}
			
			@Override
			public void onDialogCancel(Dialog dlg, Object param) {
				dlg.cancel();
			}
		}, "清除缓存", "根据文件大小，清理时间可能几秒到几十秒不等，请耐心等待", "取消", "确定");
		dlg.show();
	}

	@Override
	public void dataSubmit(int funId) {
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
			// Only failures are reported; a successful FUNID1 result shows nothing.
			if (!mResult.isSuccess()) {
				MyToast.showLongToast(MySettingActivity.this, mResult.getMsg());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {

	}

	private void loadData() {

	}

	/**
	 * Request id that dataParse and dataSuccess switch on.
	 */
	private final int FUNID1 = 100;
	
	/**
	 * 清空缓存
	 */
	private void clearCache() {
		// Deletion runs off the UI thread. Each directory walk takes the time at which it starts
		// as its cutoff, so files written after that moment survive.
		new Thread(new Runnable() {

			@Override
			public void run() {
				clearCacheFolder(getCacheDir(), System.currentTimeMillis());
				clearCacheFolder(getExternalCacheDir(), System.currentTimeMillis());
				// A Toast needs a Looper thread, so the worker posts what=1 to mHandlerClear
				// instead of showing the toast itself.
				mHandlerClear.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Built while the activity is constructed on the main thread, so the no-argument Handler binds
	 * to the main looper and handleMessage runs there.
	 */
	private Handler mHandlerClear = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(MySettingActivity.this, "清空缓存成功！", Toast.LENGTH_LONG).show();
			}
		}

	};

	/**
	 * Recursively deletes every file and subdirectory under dir whose last-modified time is before
	 * curTime and returns how many deletions succeeded, nested ones included. A null or
	 * non-directory dir returns 0, and dir itself is never deleted.
	 */
	private int clearCacheFolder(File dir, long curTime) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					// A subdirectory is emptied first because File.delete fails on a non-empty
					// directory. Example: sub/ holding two old files gives 2 from the recursion,
					// plus 1 if sub/ itself is then removed, for a total of 3.
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, curTime);
					}
					if (child.lastModified() < curTime) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				// An exception ends this directory's walk early, and deletedFiles still returns
				// the count reached so far.
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
}
