/*
 * Company leaf of the location tree: a read-only id and display name.
 */
package com.landerex.entity;

import java.io.Serializable;

/**
 * 维保公司
 */
public class CompayListEntity implements Serializable {

    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
