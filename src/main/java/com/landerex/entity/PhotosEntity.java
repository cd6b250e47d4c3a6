/*
 * Plain serializable bean for one photo-grid item: each setter stores its argument unchanged, and
 * only Appname and Imgurl can be read back, since Appid and ImgurlNet have no getters.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * 照片表格的一项（本地数据；Imgurl 为 "tzs_paizhao" 的是末尾的添加照片格）
 */
public class PhotosEntity implements Serializable {

    private String Appname;
    private String Appid;
    private String Imgurl;
    private String ImgurlNet;

    public String getAppname() {
        return Appname;
    }

    public void setAppname(String appname) {
        Appname = appname;
    }

    public void setAppid(String appid) {
        Appid = appid;
    }

    public String getImgurl() {
        return Imgurl;
    }

    public void setImgurl(String imgurl) {
        Imgurl = imgurl;
    }

    /**
     * Kept apart from Imgurl, so setting one leaves the other as it was.
     */
    public void setImgurlNet(String imgurlNet) {
        ImgurlNet = imgurlNet;
    }
}
