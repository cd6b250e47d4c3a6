/*
 * Thin wrappers that show long or short toasts.
 */
package com.landerex.util;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * type : 调用方一律传 1
     */
    public static void showLongToast(Context context, String msg, long type) {
        showLongToast(context, msg);
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
