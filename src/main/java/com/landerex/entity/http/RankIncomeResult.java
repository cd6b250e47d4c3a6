/*
 * Response envelope for the income ranking request: a message, success flag and error code, plus a
 * data block holding an index, a ranking list and one separate entry, all read only through
 * getters.
 */
package com.landerex.entity.http;

import com.landerex.entity.Top1ListEntity;

import java.util.List;

/**接口返回数据
 * @Description:请求收益排行榜返回数据范例
 */
public class RankIncomeResult {
	private String msg;
	private boolean success;
	private String errorcode;
	private RankIncomeData data;
	
	public String getMsg() {
		return msg;
	}
	public boolean isSuccess() {
		return success;
	}
	public String getErrorcode() {
		return errorcode;
	}
	public RankIncomeData getData() {
		return data;
	}
	
	
	public class RankIncomeData{
		private int index;
		private List<Top1ListEntity> r;
		private Top1ListEntity this_;
		
		public Top1ListEntity getThis_() {
			return this_;
		}
		public int getIndex() {
			return index;
		}
		public List<Top1ListEntity> getR() {
			return r;
		}
	}

}
