package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * 我的小店接口（URL_MY_SHOP、URL_CREATE_SHOP）的返回：status "0" 表示成功，小店在 data 中；
 * URL_MY_SHOP 以 "2" 表示还没有开店。
 */
public class MyShopResponseEntity extends MessageResponseEntity {

    private MyShopEntity data;

    public static MyShopResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, MyShopResponseEntity.class);
    }

    /**
     * Null when the reply has no shop.
     */
    public MyShopEntity getData() {
        return data;
    }
}
