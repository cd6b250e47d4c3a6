/*
 * Holds one money record as a Serializable bean whose fields are declared after their accessors.
 * The codes for MoneyType and Status are described in the note after the class.
 */
package com.landerex.entity;

import java.io.Serializable;

public class MyMoneyListEntity implements Serializable {
	private String BankName;

	/**
	 * These setters reuse the field name as the parameter, so this. is needed to reach the field.
	 */
	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
	}

	public void setUserId(String UserId) {
		this.UserId = UserId;
	}

	public String getUserId() {
		return UserId;
	}

	public String getMoneyType() {
		return MoneyType;
	}

	public void setMoneyType(String moneyType) {
		MoneyType = moneyType;
	}

	/**
	 * MoneyNum is a double, unlike the string amounts in the other entities, so no parsing is
	 * needed.
	 */
	public void setMoneyNum(double MoneyNum) {
		this.MoneyNum = MoneyNum;
	}

	public double getMoneyNum() {
		return MoneyNum;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public String getRemark() {
		return Remark;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	/**
	 * Status is an int code; nothing here checks that it is one of the listed values.
	 */
	public void setStatus(int Status) {
		this.Status = Status;
	}

	public int getStatus() {
		return Status;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	private String Id;
	private String UserId;
	private String MoneyType;
	private double MoneyNum;
	private String Remark;
	private String CreateTime;
	private int Status;
}

/*
 * MoneyType：到账类型（0充值，1扣费）；Remark：描述；
 * Status：0提现中，1提现成功，2提现失败；BankName：银行名称
 */
