package com.lorlatec.app.shopping.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * className：TescoShoppingCartResponseEntity
 * description：自营购物车列表接口的返回（status "200" 表示成功，"401" 未登录）
 */
public class TescoShoppingCartResponseEntity extends InfoResponseEntity {

    private ArrayList<TescoShoppingCartGoodEntity> data;

    public static TescoShoppingCartResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, TescoShoppingCartResponseEntity.class);
    }

    /**
     * Never null: a reply without data reads as an empty cart.
     */
    public ArrayList<TescoShoppingCartGoodEntity> getData() {
        if (data == null) {
            data = new ArrayList<TescoShoppingCartGoodEntity>();
        }
        return data;
    }
}
