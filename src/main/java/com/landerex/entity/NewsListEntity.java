/*
 * News item whose fields, including the HTML body, are all strings behind getters; being
 * Serializable, the whole item, body included, can go into an Intent extra.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * 行业资讯（Content 为 HTML 正文）
 */
public class NewsListEntity implements Serializable {

    private String Id;
    private String Name;
    private String Img;
    private String CreateTime;
    private String UpSysId;
    private String ReadNum;
    private String Content;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getImg() {
        return Img;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getUpSysId() {
        return UpSysId;
    }

    public String getReadNum() {
        return ReadNum;
    }

    public String getContent() {
        return Content;
    }
}
