/*
 * One page for PhotoDetaiActivity, which receives a list of these through the "list" extra and
 * loads each Url.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * 大图浏览的一张照片（Url 为本地路径或完整的 http 地址）
 */
public class PhotosBigEntity implements Serializable {

    private String Name;
    private String Url;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
