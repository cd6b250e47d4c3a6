/*
 * Elevator record for a customer in which every field is a string, so Status holds its codes as
 * text ("1", "2", "3") and NextTime is not a date object.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * 客户的电梯（Status：1 正常，2 过期未保养，3 正在保修）
 */
public class WuyeDeviceListEntity implements Serializable {

    private String Id;
    private String Name;
    private String Status;
    private String Model;
    private String Code;
    private String BrandName;
    private String NextTime;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getStatus() {
        return Status;
    }

    public String getModel() {
        return Model;
    }

    public String getCode() {
        return Code;
    }

    public String getBrandName() {
        return BrandName;
    }

    public String getNextTime() {
        return NextTime;
    }
}
