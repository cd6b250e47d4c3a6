/*
 * Sizes views from the screen width. Image views follow a design aspect ratio, other views take a
 * share of the width, and dialog windows get 9/10 of the screen. Each view must already have
 * layout params.
 */
package com.landerex.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class Utils {

    /**
     * 按设计稿宽高比设置图片高度：宽 = (屏宽 - margin) / perRow
     */
    public static void setPicHeightExLinearLayout(Context context, View view, int designW, int designH, float perRow, int margin) {
        // This method and the RelativeLayout variant do the same thing through setPicSize.
        setPicSize(context, view, designW, designH, perRow, margin);
    }

    public static void setPicHeightExRelativeLayout(Context context, View view, int designW, int designH, float perRow, int margin) {
        setPicSize(context, view, designW, designH, perRow, margin);
    }

    private static void setPicSize(Context context, View view, int designW, int designH, float perRow, int margin) {
        int width = (int) ((getScreenWidth(context) - Dp2Px(context, margin)) / perRow);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        // Example: a 1080 px screen with a 20 dp margin at density 3 (60 px) and perRow 2 gives
        // width 510. A 300 by 200 design then gives height 340 by integer division. designW must
        // be non-zero.
        lp.height = width * designH / designW;
        view.setLayoutParams(lp);
    }

    /**
     * 按比例设置宽度：宽 = (屏宽 - margin) * part / total
     */
    public static void setWidthLinearLayout(Context context, View view, float part, float total, int margin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int) ((getScreenWidth(context) - Dp2Px(context, margin)) * part / total);
        view.setLayoutParams(lp);
    }

    public static int getScreenWidth(Context context) {
        return DimenUtil.getScreenWidth(context);
    }

    public static int Dp2Px(Context context, float dp) {
        return DimenUtil.dip2px(context, dp);
    }

    /**
     * 对话框居中，宽度为屏宽的 9/10
     */
    public static void showWindow(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer math: a 1080 px screen gives 972.
        lp.width = getScreenWidth(window.getContext()) * 9 / 10;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}
