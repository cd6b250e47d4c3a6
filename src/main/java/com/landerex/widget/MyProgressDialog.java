/*
 * Loading dialog built from a fixed style and layout; the caller decides whether back cancels it,
 * while outside touches never do.
 */
package com.landerex.widget;

import android.app.Dialog;
import android.content.Context;

import com.landerex.activity.R;

/**
 * 加载中对话框
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context, boolean cancelable) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.myprogress_loadingbar);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
