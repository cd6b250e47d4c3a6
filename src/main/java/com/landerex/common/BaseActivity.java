/*
 * Builds a shared screen frame for subclass activities. onCreate hides the soft keyboard and sets
 * base_activity as the content view. initBaseView then inflates base_header into the title
 * container and the subclass's getMainLayout() into the main container, and calls init so the
 * screen opens on the loading prompt. The subclass switches between loading, error and content
 * with init, updateErrorView and updateSuccessView, and tryagain(View) goes back to loading before
 * calling the overridable tryagain(). Both the back key and back(View) finish the activity.
 */
package com.landerex.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.activity.R;

public abstract class BaseActivity extends FragmentActivity {
    public LayoutInflater inflater;
    public LinearLayout layout_title;
    public LinearLayout layout_main;
    public View view_title;
    public View view_main;

    public View prompt_loading;
    public View prompt_loading_error;
    private RelativeLayout id_top;
    public TextView header_title;

    /**
     * The root of the returned layout must be a LinearLayout, because initBaseView casts the
     * inflated view to LinearLayout.
     */
    public abstract int getMainLayout();

    public abstract void action(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软键盘默认隐藏
        // 设置布局
        setContentView(R.layout.base_activity);
        // 初始化布局
        initBaseView();
    }

    /**
     * The two containers are looked up before anything is inflated, because addView needs them.
     * The header views are looked up only after the header has been added, because findViewById
     * searches only the attached content hierarchy.
     */
    private void initBaseView() {
        inflater = getLayoutInflater();
        layout_title = (LinearLayout) findViewById(R.id.view_title);
        layout_main = (LinearLayout) findViewById(R.id.view_main);
        prompt_loading = findViewById(R.id.prompt_loading);
        prompt_loading_error = findViewById(R.id.prompt_loading_error);
        // 初始化标题栏
        view_title = (RelativeLayout) inflater.inflate(R.layout.base_header,
                null);
        // 主界面布局
        view_main = (LinearLayout) inflater.inflate(getMainLayout(), null);

        // 填充标题布局和主界面
        layout_title.addView(view_title);
        // The main view fills the container in both width and height.
        layout_main.addView(view_main, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // 获取组件
        id_top = (RelativeLayout) findViewById(R.id.id_top);

        // header_title is found only because view_title was added to layout_title above; if the
        // lookup comes before that addView, it returns null.
        header_title = (TextView) findViewById(R.id.header_title);

        // init runs last, so the content stays invisible behind the loading prompt until the
        // subclass calls updateSuccessView or updateErrorView.
        init();
    }

    /**
     * Each of the three state methods leaves exactly one of content, loading prompt and error
     * prompt visible. INVISIBLE keeps the hidden views' space in the layout.
     */
    public void init() {
        layout_main.setVisibility(View.INVISIBLE);
        prompt_loading.setVisibility(View.VISIBLE);
        prompt_loading_error.setVisibility(View.INVISIBLE);
    }

    public void updateErrorView() {
        layout_main.setVisibility(View.INVISIBLE);
        prompt_loading.setVisibility(View.INVISIBLE);
        prompt_loading_error.setVisibility(View.VISIBLE);
    }

    public void updateSuccessView() {
        layout_main.setVisibility(View.VISIBLE);
        prompt_loading.setVisibility(View.INVISIBLE);
        prompt_loading_error.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets the screen to the loading state before the no-argument hook runs, so a retry always
     * starts from the loading prompt.
     */
    public void tryagain(View v) {
        init();
        tryagain();
    }

    /**
     * Empty hook; a subclass overrides it to issue its request again.
     */
    public void tryagain() {
    }

    /**
     * 点击回退
     */
    private void onBtnCancel() {
        finish();
    }

    public void back(View v) {
        onBtnCancel();
    }

    public void setTitle(String title_str) {
        header_title.setText(title_str);
    }

    public void setShowLeft(boolean isShow) {
    }

    public void setShowRight(boolean isShow) {
    }

    public void setRightText(String text) {
    }

    public void setRightImgResource(int resid) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press finishes the activity. When the key is held,
        // repeat events have a count above zero and go to super. Returning true consumes the
        // event, so default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBtnCancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
