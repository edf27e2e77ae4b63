/*
 * Reply of the store search: status and info come from InfoResponseEntity, and the found stores
 * from data, which reads as a new empty list when absent.
 */
package com.lorlatec.app.shopping.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * className：TescoSearchShopParseEntity
 * description：商城店铺搜索接口（URL_TESCO_SEARCH_SHOP）的返回：status "200"，data 为店铺。
 */
public class TescoSearchShopParseEntity extends InfoResponseEntity {

    private static final long serialVersionUID = 1L;

    private List<TescoSearchShopEntity> data;

    public static TescoSearchShopParseEntity getInstance(String json) {
        // Parses into this subclass, so the inherited status and info fill along with data.
        return JsonUtils.fromJson(json, TescoSearchShopParseEntity.class);
    }

    public List<TescoSearchShopEntity> getData() {
        return data == null ? new ArrayList<TescoSearchShopEntity>() : data;
    }
}
