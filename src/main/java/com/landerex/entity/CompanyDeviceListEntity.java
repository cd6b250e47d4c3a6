/*
 * Device record that keeps every field as a string, Num and CreateTime included, and exposes them
 * through getters only. FittingListEntity extends it and adds Mark, so these getters serve both
 * record types.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * 客户设备（字段同配件申请）
 */
public class CompanyDeviceListEntity implements Serializable {

    private String Name;
    private String Status;
    private String BrandName;
    private String Spec;
    private String Num;
    private String Model;
    private String CreateTime;
    private String Img;

    public String getName() {
        return Name;
    }

    public String getStatus() {
        return Status;
    }

    public String getBrandName() {
        return BrandName;
    }

    public String getSpec() {
        return Spec;
    }

    public String getNum() {
        return Num;
    }

    public String getModel() {
        return Model;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getImg() {
        return Img;
    }
}
