/*
 * One generic callback carrying an event type, a payload object and a position.
 */
package com.landerex.util;

public interface ICustomListener {
	public void onCustomListener(int type, Object obj, int position);
}
