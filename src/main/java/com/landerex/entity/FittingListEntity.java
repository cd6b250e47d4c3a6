package com.landerex.entity;

/**
 * 配件申请（Status：1 未受理，2 申请成功，3 驳回；Img 为逗号分隔的图片路径）；比客户设备多审核备注 Mark
 */
public class FittingListEntity extends CompanyDeviceListEntity {

    private String Mark;

    public String getMark() {
        return Mark;
    }
}
