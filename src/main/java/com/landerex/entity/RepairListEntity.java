/*
 * Holds one repair list record with the same fields and accessors as MyMoneyListEntity minus
 * BankName. MoneyNum is a double and Status an int, and the fields are declared after their
 * accessors.
 */
package com.landerex.entity;

import java.io.Serializable;

public class RepairListEntity implements Serializable{
	/**
	 * The parameter shares the field's name, so this. is what makes the assignment reach the
	 * field.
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

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public int getStatus() {
		return Status;
	}

	private String Id;
	private String UserId;
	private String MoneyType;
	private double MoneyNum;
	private String Remark;
	private String CreateTime;
	private int Status;
}
