/*
 * Serializable holder for one list row with the same eight String fields as Tongji1ListEntity.
 * Here all of them are public, so direct field access and the accessors reach the same values.
 */
package com.landerex.entity;

import java.io.Serializable;

public class TopFaultListEntity implements Serializable {
    public String EName;
    public String ElevatorType;
    public String BrandName;
    public String BrandImage;
    /**
     * OrderCount and Count are text; as strings "9" sorts after "10", so parse them before
     * ordering.
     */
    public String OrderCount;
    public String Count;
    /**
     * Fault is free text; nothing here restricts it to a fixed set of values.
     */
    public String Fault;
    public String Model;


    public String getFault() {
        return Fault;
    }

    public void setFault(String fault) {
        Fault = fault;
    }

    public String getEName() {
        return EName;
    }

    /**
     * this. separates the field from the same-named parameter; without it the field would stay
     * null.
     */
    public void setEName(String EName) {
        this.EName = EName;
    }

    public String getElevatorType() {
        return ElevatorType;
    }

    public void setElevatorType(String elevatorType) {
        ElevatorType = elevatorType;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getBrandImage() {
        return BrandImage;
    }

    public void setBrandImage(String brandImage) {
        BrandImage = brandImage;
    }

    public String getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(String orderCount) {
        OrderCount = orderCount;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }
}
