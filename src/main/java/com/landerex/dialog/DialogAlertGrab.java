/*
 * Shows the outcome of grabbing an order as a modal dialog. The layout comes from isGrab, and the
 * text views are filled from the strings passed to the constructor. If both time strings are
 * empty, the time block is hidden and a fixed status with an icon above it is shown instead.
 * Either button, or the back key, cancels the dialog first and then reports to the listener with
 * the stored param. The listener's onDialogCreate runs only after every view is bound and filled.
 */
package com.landerex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.activity.R;
import com.landerex.util.DialogAlertListener;
import com.landerex.util.StringUtils;

public class DialogAlertGrab extends Dialog implements View.OnClickListener {

	private DialogAlertListener listener;
	private Object param;
	private String name, tip, tip1, time2, time3;
	private boolean isGrab = true;
	private TextView m_name, m_tip, m_tip1, m_time1, m_time2, m_time3,
			m_submit1, m_submit2, m_status;
	private RelativeLayout m_layout;
	private Context context;

	/**
	 * Stores only the listener, param and context. The title argument is not kept, name, tip,
	 * tip1, time2 and time3 stay null, and isGrab keeps its default of true.
	 */
	public DialogAlertGrab(Context context, DialogAlertListener listener,
			String title, Object param) {
		super(context, R.style.dialog_alert);
		this.listener = listener;
		this.param = param;
		this.context = context;
	}

	/**
	 * param stays null on this path, so every listener callback receives null as its second
	 * argument.
	 */
	public DialogAlertGrab(Context context, DialogAlertListener listener,
			String name, String tip, String tip1, String time2, String time3,
			boolean isGrab) {
		super(context, R.style.dialog_alert);
		this.listener = listener;
		this.name = name;
		this.tip = tip;
		this.tip1 = tip1;
		this.time2 = time2;
		this.time3 = time3;
		this.context = context;
		this.isGrab = isGrab;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must define every id looked up below, because each findViewById result is
		// cast and used without a check.
		if (isGrab) {
			setContentView(R.layout.dialog_alert_grab_seccess);
		} else {
			setContentView(R.layout.dialog_alert_grab_seccess_paidan);
		}
		// Taps outside are ignored, so the dialog only closes through a button or the back key.
		setCanceledOnTouchOutside(false);

		this.m_status = (TextView) this.findViewById(R.id.m_status);
		this.m_name = (TextView) this.findViewById(R.id.m_name);
		this.m_tip = (TextView) this.findViewById(R.id.m_tip);
		this.m_tip1 = (TextView) this.findViewById(R.id.m_tip1);
		this.m_time1 = (TextView) this.findViewById(R.id.m_time1);
		this.m_time2 = (TextView) this.findViewById(R.id.m_time2);
		this.m_time3 = (TextView) this.findViewById(R.id.m_time3);
		this.m_submit1 = (TextView) this.findViewById(R.id.m_submit1);
		this.m_submit2 = (TextView) this.findViewById(R.id.m_submit2);
		this.m_layout = (RelativeLayout) this.findViewById(R.id.m_layout);
		this.m_submit1.setOnClickListener(this);
		this.m_submit2.setOnClickListener(this);
		this.m_name.setText(name);
		this.m_tip.setText(tip);
		this.m_tip1.setText(tip1);

		// The time block is hidden only when both strings are empty; one non-empty time is enough
		// to show the block.
		if (StringUtils.isEmpty(time2) && StringUtils.isEmpty(time3)) {
			m_layout.setVisibility(View.GONE);
			m_status.setText("此单已被抢了");
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.gcsd2_81);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; without bounds the icon would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			m_status.setCompoundDrawables(null, drawable, null, null);
		} else {
			m_layout.setVisibility(View.VISIBLE);
			m_time2.setText(time2);
			m_time3.setText(time3);
		}

		// Called last so the listener sees the views already populated and can adjust them.
		if (listener != null) {
			listener.onDialogCreate(this, param);
		}
	}

	@Override
	public void onClick(View view) {
		// Matches by reference against the two bound views; clicks from any other view are
		// ignored.
		if (view == m_submit1) {
			onBtnOk();
		} else if (view == m_submit2) {
			onBtnCancel();
		}
	}

	private void onBtnOk() {
		// The dialog is cancelled before the listener runs, so the callback happens with the
		// dialog already closing.
		this.cancel();
		if (listener != null) {
			listener.onDialogOk(this, param);
		}
	}

	private void onBtnCancel() {
		this.cancel();
		if (listener != null) {
			listener.onDialogCancel(this, param);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as a cancel, and then default key handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBtnCancel();
		}
		return super.onKeyDown(keyCode, event);
	}
}
