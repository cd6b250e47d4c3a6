/*
 * Base alert dialog: the constructor only stores the texts and the listener. onCreate inflates the
 * layout chosen by getLayoutId, fills the title, content and buttons, and then calls
 * onDialogCreate. Subclasses override getLayoutId and getOkParam to change the layout and the
 * value passed to onDialogOk, and can add their own click handling through onClick. Every way out
 * (OK, cancel, back key) cancels the dialog first and only then notifies the listener, which may
 * be null.
 */
package com.landerex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.StringUtils;

/**
 * 提示对话框：标题（空则隐藏）、内容、取消和确定两个按钮。
 * 按钮先关闭对话框再回调；返回键按取消处理。
 */
public class DialogAlert extends Dialog implements View.OnClickListener {

    /** 内容，show() 之后调用方可以再改（内容传 "" 时也保持可见） */
    public TextView dialog_content;
    protected DialogAlertListener listener;
    /**
     * Held until onCreate runs, because the views don't exist before the dialog is first shown.
     */
    private String title, content, cancelText, okText;

    public DialogAlert(Context context, DialogAlertListener listener, String title,
            String content, String cancelText, String okText) {
        super(context, R.style.dialog_alert);
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    /** 确定时交给 onDialogOk 的参数 */
    protected Object getOkParam() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // With outside touches turned off, the buttons and the back key are the only ways to close
        // the dialog, and each of them calls the listener.
        setCanceledOnTouchOutside(false);

        TextView mTitle = (TextView) findViewById(R.id.dialog_title);
        mTitle.setText(title);
        mTitle.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        dialog_content = (TextView) findViewById(R.id.m_description);
        dialog_content.setText(content);
        TextView mOk = (TextView) findViewById(R.id.dialog_ok);
        mOk.setText(okText);
        mOk.setOnClickListener(this);
        // 单按钮的布局没有取消按钮
        TextView mCancel = (TextView) findViewById(R.id.dialog_cancel);
        if (mCancel != null) {
            mCancel.setText(cancelText);
            mCancel.setOnClickListener(this);
        }

        if (listener != null) {
            // Runs after all views are filled, so the listener can already adjust them here.
            listener.onDialogCreate(this, null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_ok) {
            this.cancel();
            if (listener != null) {
                listener.onDialogOk(this, getOkParam());
            }
        } else if (view.getId() == R.id.dialog_cancel) {
            onBtnCancel();
        }
    }

    private void onBtnCancel() {
        this.cancel();
        if (listener != null) {
            listener.onDialogCancel(this, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBtnCancel();
        }
        // The back key reports onDialogCancel here on key down, before the default back handling
        // runs.
        return super.onKeyDown(keyCode, event);
    }
}
