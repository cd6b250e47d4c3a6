/*
 * Extends DialogAlert with two choice buttons on its own layout. onClick handles those two buttons
 * itself and passes every other click to the base class, and getOkParam hands the last choice to
 * onDialogOk. The choice buttons are wired after super.onCreate, so they aren't connected yet when
 * the listener's onDialogCreate runs.
 */
package com.landerex.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.util.DialogAlertListener;

/**
 * 扫到电梯标签后选择下一步：签到（"1"）或维修完成（"2"）。
 * 确定时把所选项交给 onDialogOk 的 param，未选时为 "0"。
 */
public class DialogAlertNfc extends DialogAlert {

    private String choice = "0";
    private TextView m_submit1, m_submit2;

    public DialogAlertNfc(Context context, DialogAlertListener listener, String title,
            String content, String cancelText, String okText) {
        super(context, listener, title, content, cancelText, okText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert_nfc;
    }

    @Override
    protected Object getOkParam() {
        return choice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_submit1 = (TextView) findViewById(R.id.m_submit1);
        m_submit2 = (TextView) findViewById(R.id.m_submit2);
        m_submit1.setOnClickListener(this);
        m_submit2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == m_submit1 || view == m_submit2) {
            // Only the tapped button shows as selected; tapping m_submit2 and then OK gives
            // onDialogOk the param "2".
            choice = view == m_submit1 ? "1" : "2";
            m_submit1.setSelected(view == m_submit1);
            m_submit2.setSelected(view == m_submit2);
        } else {
            super.onClick(view);
        }
    }
}
