/*
 * Row built locally for the rule list: unlike the server records it has a setter for every field,
 * and Img holds an int resource id instead of a path.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * 抢单规则列表的一行（本地数据，图标为 drawable id）
 */
public class GrabRuleListEntity implements Serializable {

    private int Img;
    private String Price;
    private String Tip;

    public int getImg() {
        return Img;
    }

    public void setImg(int img) {
        Img = img;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }
}
