package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;

/**
 * className：StroeGoodResponseEntity
 * description：URL_LG_SHOP_GOODS_LIST 商品切换卡的一页 {"status": "200", "list": [StoreTopicEntity]}。
 */
public class StroeGoodResponseEntity extends InfoResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<StoreTopicEntity> list;

    /**
     * May return null.
     */
    public ArrayList<StoreTopicEntity> getList() {
        return list;
    }
}
