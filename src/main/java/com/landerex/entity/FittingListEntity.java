package com.landerex.entity;

import java.io.Serializable;

/**
 * 配件申请（Status：1 未受理，2 申请成功，3 驳回；Img 为逗号分隔的图片路径）
 */
public class FittingListEntity implements Serializable {

    private String Name;
    private String Status;
    private String Mark;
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

    public String getMark() {
        return Mark;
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
