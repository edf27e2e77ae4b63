package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;

/**
 * className：StroeTopicResponseEntity
 * description：URL_LG_SHOP_GOODS_LIST 专题切换卡（type_id 3）的一页 {"status": "200", "list": [TescoTopicsEntity]}。
 */
public class StroeTopicResponseEntity extends InfoResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<TescoTopicsEntity> list;

    /**
     * May return null.
     */
    public ArrayList<TescoTopicsEntity> getList() {
        return list;
    }
}
