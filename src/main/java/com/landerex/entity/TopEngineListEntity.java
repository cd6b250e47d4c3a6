/*
 * Serializable holder for one list entry. Seven of its eight fields are public and may be written
 * directly or through the setters with the same effect, while CustomerName is private and reached
 * through its accessors.
 */
package com.landerex.entity;

import java.io.Serializable;

public class TopEngineListEntity implements Serializable {
    public String Id;
    /**
     * Money is a String here rather than a double as in Top1ListEntity, so it keeps exactly the
     * text stored.
     */
    public String Money;
    public String Grade;
    public String UserName;
    private String CustomerName;
    public String HeadImg;
    public String CName;
    /**
     * An int, so a missing count reads 0 rather than null.
     */
    public int OrderCount;

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getCName() {
        return CName;
    }

    public void setCName(String CName) {
        this.CName = CName;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(int orderCount) {
        OrderCount = orderCount;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }
}
