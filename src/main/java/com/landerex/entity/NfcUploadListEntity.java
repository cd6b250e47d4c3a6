/*
 * Holds one NFC upload item, a cause and an order type each paired with an image string, as a
 * Serializable bean with plain accessors.
 */
package com.landerex.entity;

import java.io.Serializable;

public class NfcUploadListEntity implements Serializable{

	
	private String TId;
	private String CauseReason;
	private String CauseImg;
	private String OrderType;
	private String TypeImg;
	
	public String getTId() {
		return TId;
	}
	/**
	 * The parameter tId differs from the field TId only in case, so the assignment targets the
	 * field.
	 */
	public void setTId(String tId) {
		TId = tId;
	}
	public String getCauseReason() {
		return CauseReason;
	}
	public void setCauseReason(String causeReason) {
		CauseReason = causeReason;
	}
	public String getCauseImg() {
		return CauseImg;
	}
	public void setCauseImg(String causeImg) {
		CauseImg = causeImg;
	}
	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	public String getTypeImg() {
		return TypeImg;
	}
	public void setTypeImg(String typeImg) {
		TypeImg = typeImg;
	}
	
	
}
