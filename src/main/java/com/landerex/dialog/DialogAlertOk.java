/*
 * Differs from DialogAlert only in its layout, which has no dialog_cancel, so the base onCreate
 * skips the cancel button and only OK or the back key closes the dialog.
 */
package com.landerex.dialog;

import android.content.Context;

import com.landerex.activity.R;
import com.landerex.util.DialogAlertListener;

/**
 * 只有确定按钮的提示框（cancelText 不显示；返回键仍回调 onDialogCancel）
 */
public class DialogAlertOk extends DialogAlert {

    public DialogAlertOk(Context context, DialogAlertListener listener, String title,
            String content, String cancelText, String okText) {
        super(context, listener, title, content, cancelText, okText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert_ok;
    }
}
