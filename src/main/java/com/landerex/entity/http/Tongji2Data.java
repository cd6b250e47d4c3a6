/*
 * Response envelope for the statistics request, with a message, success flag, error code and a
 * single Tongji2Entity payload, exposed only through getters.
 */
package com.landerex.entity.http;

import com.landerex.entity.Tongji2Entity;

/**接口返回数据
 * @Description:统计接口
 */
public class Tongji2Data {

	private String msg;
	private boolean success;
	private String errorcode;
	private Tongji2Entity data;
	
	public Tongji2Entity getData() {
		return data;
	}
	public String getErrorcode() {
		return errorcode;
	}
	public boolean isSuccess() {
		return success;
	}
	public String getMsg() {
		return msg;
	}
}
