/*
 * Brand record with an id, a name and an image, exposed through getters only; being Serializable,
 * it can travel in an Intent or Bundle.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * 电梯品牌
 */
public class BrandListEntity implements Serializable {

    private String Id;
    private String Name;
    private String Img;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getImg() {
        return Img;
    }
}
