/*
 * Shows a full-screen popup layout with a Baidu option and a cancel option. Every click first
 * dismisses the popup, and only the Baidu option reaches the OnNavigationListener.
 */
package com.landerex.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.landerex.activity.R;

/** Bottom menu that chooses the navigation app (Baidu map only); a tap outside the menu closes it. */
public class PopupWindowSelectNavigation extends PopupWindow implements View.OnClickListener {

    public interface OnNavigationListener {
        void onBaidu();
    }

    private OnNavigationListener mListener;

    public PopupWindowSelectNavigation(Activity context, OnNavigationListener listener) {
        super(context);
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_navigation, null);
        // The root view gets the same listener, so a tap on the area around the menu closes it
        // through onClick.
        view.setOnClickListener(this);
        view.findViewById(R.id.tv_baidu).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes before the callback, so the listener runs with the popup already
        // closed; mListener must be non-null when the Baidu option is tapped.
        dismiss();
        if (v.getId() == R.id.tv_baidu) {
            mListener.onBaidu();
        }
    }
}
