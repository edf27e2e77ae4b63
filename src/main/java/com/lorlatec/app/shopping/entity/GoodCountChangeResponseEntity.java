/*
 * Wraps the quantity-change values in a response that extends InfoResponseEntity; getData returns
 * null when no data was set.
 */
package com.lorlatec.app.shopping.entity;

/**
 * 购物车数量改变响应实体
 */
public class GoodCountChangeResponseEntity extends InfoResponseEntity {
    private GoodCountChangeEntity data;

    public GoodCountChangeEntity getData() {
        return data;
    }

    public void setData(GoodCountChangeEntity data) {
        this.data = data;
    }
}
