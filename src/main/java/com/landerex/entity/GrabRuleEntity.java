/*
 * Carries a set of grab-order rules and prices as a flat Serializable bean with plain accessors
 * and no checks. Every value is a String, including counts and prices, so callers must parse
 * before comparing or adding amounts; null or empty text is stored as given.
 */
package com.landerex.entity;

import java.io.Serializable;

public class GrabRuleEntity implements Serializable{

	private String Id;
	private String GrabSingNum;// 抢单数量
	private String Year_NFC;// 年租
	/**
	 * The A to D NFC fields pair one-to-one with the A to D price fields below, by letter.
	 */
	private String A_NFC;// A类包年无故障NFC
	private String B_NFC;// B类包年无故障NFC
	private String C_NFC;// C类包年无故障NFC
	private String D_NFC;// D类包年无故障NFC
	/**
	 * Repair, RepairMber and RepairPrice form a separate group from the NFC fields.
	 */
	private String Repair;
	/**
	 * As with the other price fields, this is text; turning it into a number is left to whoever
	 * reads it.
	 */
	private String Year_NFCPrice;// 年租费用
	private String A_NFCPrice;// A类电梯电子费用
	private String B_NFCPrice;// B类电梯电子费用
	private String C_NFCPrice;// C类电梯电子费用
	private String D_NFCPrice;// D类电梯电子费用
	private String RepairMber;
	private String SysId;
	private String CreateTime;
	/**
	 * Stored as free text, not parsed into separate rules here.
	 */
	private String ChargeBack;//退费规则
	private String RepairPrice;
	
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getGrabSingNum() {
		return GrabSingNum;
	}

	public void setGrabSingNum(String grabSingNum) {
		GrabSingNum = grabSingNum;
	}

	public String getYear_NFC() {
		return Year_NFC;
	}

	/**
	 * Setter parameters start with a lower-case letter, which lets the bare field name on the left
	 * refer to the field itself.
	 */
	public void setYear_NFC(String year_NFC) {
		Year_NFC = year_NFC;
	}

	public String getA_NFC() {
		return A_NFC;
	}

	public void setA_NFC(String a_NFC) {
		A_NFC = a_NFC;
	}

	public String getB_NFC() {
		return B_NFC;
	}

	public void setB_NFC(String b_NFC) {
		B_NFC = b_NFC;
	}

	public String getC_NFC() {
		return C_NFC;
	}

	public void setC_NFC(String c_NFC) {
		C_NFC = c_NFC;
	}

	public String getD_NFC() {
		return D_NFC;
	}

	public void setD_NFC(String d_NFC) {
		D_NFC = d_NFC;
	}

	public String getRepair() {
		return Repair;
	}

	public void setRepair(String repair) {
		Repair = repair;
	}

	public String getYear_NFCPrice() {
		return Year_NFCPrice;
	}

	public void setYear_NFCPrice(String year_NFCPrice) {
		Year_NFCPrice = year_NFCPrice;
	}

	public String getA_NFCPrice() {
		return A_NFCPrice;
	}

	public void setA_NFCPrice(String a_NFCPrice) {
		A_NFCPrice = a_NFCPrice;
	}

	public String getB_NFCPrice() {
		return B_NFCPrice;
	}

	public void setB_NFCPrice(String b_NFCPrice) {
		B_NFCPrice = b_NFCPrice;
	}

	public String getC_NFCPrice() {
		return C_NFCPrice;
	}

	public void setC_NFCPrice(String c_NFCPrice) {
		C_NFCPrice = c_NFCPrice;
	}

	public String getD_NFCPrice() {
		return D_NFCPrice;
	}

	public void setD_NFCPrice(String d_NFCPrice) {
		D_NFCPrice = d_NFCPrice;
	}

	public String getRepairMber() {
		return RepairMber;
	}

	public void setRepairMber(String repairMber) {
		RepairMber = repairMber;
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

	public String getChargeBack() {
		return ChargeBack;
	}

	public void setChargeBack(String chargeBack) {
		ChargeBack = chargeBack;
	}

	public String getRepairPrice() {
		return RepairPrice;
	}

	public void setRepairPrice(String repairPrice) {
		RepairPrice = repairPrice;
	}
	
}
