/*
 * Callbacks a dialog's owner implements for creation, a control action, confirm and cancel, each
 * given the dialog and a payload.
 */
package com.landerex.util;

import android.app.Dialog;

/**
 *@Description 在对话框中触发的事件
 */
public interface DialogAlertListener {

	//绑定对应对话框的事件
	public void onDialogCreate(final Dialog dialog,Object object);
	
	public void onDialogControl(final Dialog dialog,Object object);
	
	public void onDialogOk(final Dialog dialog,Object object);
	
	public void onDialogCancel(final Dialog dialog,Object object);

	
}
