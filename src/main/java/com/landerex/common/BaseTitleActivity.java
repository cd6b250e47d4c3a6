/*
 * Builds the same frame as BaseActivity, but inflates base_header_title, which has a back button,
 * a title and one right-hand action view. One click listener sends m_back to back(View) and
 * m_right1 to action_Right1(View), and a subclass overrides either one. During onCreate, init
 * shows the loading prompt, and then updateSuccessView shows the content, so the screen opens on
 * the content. Setters change the right-hand view's text, left drawable, background and
 * visibility, and the back key finishes the activity.
 */
package com.landerex.common;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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

public abstract class BaseTitleActivity extends FragmentActivity {
    public LayoutInflater inflater;
    public LinearLayout layout_title;
    public LinearLayout layout_main;
    public View view_title;
    public View view_main;

    public View prompt_loading;
    public View prompt_loading_error;
    private RelativeLayout id_top;
    public TextView m_back;
    public TextView m_title, m_right1;

    private TextView m_empty_tip;

    /**
     * The root of the returned layout must be a LinearLayout, because initBaseView casts the
     * inflated view to LinearLayout.
     */
    public abstract int getMainLayout();

    // 点击
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.m_back:
                    back(v);
                    break;

                case R.id.m_right1:
                    action_Right1(v);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软键盘默认隐藏
        // 设置布局
        setContentView(R.layout.base_activity);
        // 初始化布局
        initBaseView();

        // This runs after the init call inside initBaseView, so the content is visible when
        // onCreate returns. A subclass that wants the loading prompt must call init after
        // super.onCreate.
        updateSuccessView();
    }

    private void initBaseView() {
        inflater = getLayoutInflater();
        layout_title = (LinearLayout) findViewById(R.id.view_title);
        layout_main = (LinearLayout) findViewById(R.id.view_main);
        prompt_loading = findViewById(R.id.prompt_loading);
        prompt_loading_error = findViewById(R.id.prompt_loading_error);
        // 初始化标题栏
        view_title = (RelativeLayout) inflater.inflate(
                R.layout.base_header_title, null);
        // 主界面布局
        view_main = (LinearLayout) inflater.inflate(getMainLayout(), null);

        // 填充标题布局和主界面
        layout_title.addView(view_title);
        layout_main.addView(view_main, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // 获取组件
        id_top = (RelativeLayout) findViewById(R.id.id_top);

        // These lookups work only after view_title was added to layout_title, because findViewById
        // searches only the attached content hierarchy.
        m_back = (TextView) findViewById(R.id.m_back);
        m_title = (TextView) findViewById(R.id.m_title);
        m_right1 = (TextView) findViewById(R.id.m_right1);

        // 设置监听

        m_back.setOnClickListener(mOnClick);
        m_right1.setOnClickListener(mOnClick);

        // setEmpty_tip needs a view with id m_empty_tip somewhere in the content; otherwise this
        // field is null.
        m_empty_tip = (TextView) findViewById(R.id.m_empty_tip);

        init();
    }

    public void init() {

        layout_main.setVisibility(View.INVISIBLE);
        prompt_loading.setVisibility(View.VISIBLE);
        prompt_loading_error.setVisibility(View.INVISIBLE);
    }

    /**
     * The cast is unchecked; asking for the wrong view type fails with ClassCastException at the
     * caller's assignment.
     */
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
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

    public void setEmpty_tip(String tip) {
        m_empty_tip.setText(tip);
    }

    /**
     * GONE removes the view from layout, so the rest of the title bar reflows, unlike the
     * INVISIBLE used for the state views.
     */
    public void setShowRight1(boolean show) {
        if (show) {
            m_right1.setVisibility(View.VISIBLE);

        } else {
            m_right1.setVisibility(View.GONE);
        }
    }

    /**
     * 点击回退
     */
    public void onBtnCancel() {
        finish();
    }

    public void back(View v) {
        onBtnCancel();
    }

    /**
     * Empty hook for the right-hand action; subclasses override it.
     */
    public void action_Right1(View v) {

    }

    public void setTvRight1(String str) {
        m_right1.setText(str);
    }

    public void setTvRight1DrawableLeft(String str, int res) {
        m_right1.setText(str);
        Drawable right = getResources().getDrawable(res);
        // 这一步必须要做,否则不会显示.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        // The gap between icon and text is 10 pixels, since this padding is given in pixels. The
        // drawable goes in the first, left position.
        m_right1.setCompoundDrawablePadding(10);
        m_right1.setCompoundDrawables(right, null, null, null);
    }

    public void setResourceRight1(int res) {
        // The text is cleared so that only the background image shows.
        m_right1.setText("");
        m_right1.setBackgroundResource(res);
    }

    public void setTitle(String title_str) {
        m_title.setText(title_str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("配置有改变啦！！");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike BaseActivity, the repeat count is not checked, so every back key-down event,
        // including repeats from a held key, calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBtnCancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
