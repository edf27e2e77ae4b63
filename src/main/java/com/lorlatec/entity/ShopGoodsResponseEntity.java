package com.lorlatec.entity;

import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to ShopShangPinList: {"status": "0", "msg": "...", "volist": [ShopGoodsEntity]}.
 */
public class ShopGoodsResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<ShopGoodsEntity> volist;

    /** Parses a reply body; null for empty or malformed text. */
    public static ShopGoodsResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, ShopGoodsResponseEntity.class);
    }

    /** The products; may be null. */
    public ArrayList<ShopGoodsEntity> getVolist() {
        return volist;
    }
}
