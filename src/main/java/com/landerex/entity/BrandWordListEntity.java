/*
 * Holds one brand-related article record as plain strings with getters and setters and no logic.
 * The field names are capitalised, and each setter takes a lower-case parameter, so a plain
 * assignment such as Content = content reaches the field without this. The class implements
 * Serializable, so instances can go through Java serialization as long as every field stays
 * serializable, which holds while all fields are String.
 */
package com.landerex.entity;

import java.io.Serializable;

public class BrandWordListEntity implements Serializable{

	private String Content;
	private String Id;
	private String Img;
	private String Mark;
	private String Name;
	/**
	 * Kept as text, so any count arithmetic needs parsing first.
	 */
	private String ReadNum;
	private String Status;
	private String SysId;
	/**
	 * CreateTime and UpTime are stored unparsed, in whatever format the source supplies.
	 */
	private String CreateTime;
	private String UpTime;
	private String UpSysId;
	/**
	 * BrandId and ModelId are string ids; ModelName carries the display text next to ModelId.
	 */
	private String BrandId;
	private String ModelId;
	private String CreaterId;
	private String ModelName;
	
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		Img = img;
	}
	public String getMark() {
		return Mark;
	}
	public void setMark(String mark) {
		Mark = mark;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getReadNum() {
		return ReadNum;
	}
	public void setReadNum(String readNum) {
		ReadNum = readNum;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getSysId() {
		return SysId;
	}
	public void setSysId(String sysId) {
		SysId = sysId;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getUpTime() {
		return UpTime;
	}
	public void setUpTime(String upTime) {
		UpTime = upTime;
	}
	public String getUpSysId() {
		return UpSysId;
	}
	public void setUpSysId(String upSysId) {
		UpSysId = upSysId;
	}
	public String getBrandId() {
		return BrandId;
	}
	public void setBrandId(String brandId) {
		BrandId = brandId;
	}
	public String getModelId() {
		return ModelId;
	}
	public void setModelId(String modelId) {
		ModelId = modelId;
	}
	public String getCreaterId() {
		return CreaterId;
	}
	public void setCreaterId(String createrId) {
		CreaterId = createrId;
	}
	public String getModelName() {
		return ModelName;
	}
	public void setModelName(String modelName) {
		ModelName = modelName;
	}
	
	
}
