package com.landerex.util;

public interface ICustomListener {
	public void onCustomListener(int typekey, Object object, int position);
}
