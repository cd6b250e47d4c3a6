/*
 * Holds one home-screen ad entry: its type, an image address, a target link and a sort value, all
 * as strings. Unlike the other entities here it is not Serializable.
 */
package com.landerex.entity;

public class Home_AdEntity {

	private String ID;
	private String AdType;
	private String PicUrl;//链接图片url
	private String LinkURL;//链接url地址
	/**
	 * Sort is text, so ordering by it is text ordering unless callers parse it.
	 */
	private String Sort;
	
	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getAdType() {
		return AdType;
	}
	public void setAdType(String adType) {
		AdType = adType;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getLinkURL() {
		return LinkURL;
	}
	public void setLinkURL(String linkURL) {
		LinkURL = linkURL;
	}
	public String getSort() {
		return Sort;
	}
	public void setSort(String sort) {
		Sort = sort;
	}
	
}
