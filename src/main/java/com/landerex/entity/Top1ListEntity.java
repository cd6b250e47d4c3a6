/*
 * Serializable holder for one list entry, with six private fields each stored and returned
 * unchanged by its getter and setter.
 */
package com.landerex.entity;

import java.io.Serializable;

public class Top1ListEntity implements Serializable {
    private String Id;
    /**
     * Money is a double, so an unset amount reads 0.0, and summing 0.1 and 0.2 gives
     * 0.30000000000000004 rather than exactly 0.3.
     */
    private double Money;
    private String UserName;
    private String HeadImg;
    private String CName;
    /**
     * OrderCount stays a String, so unlike Money it reads null when unset.
     */
    private String OrderCount;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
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

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }
}
