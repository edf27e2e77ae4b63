package com.lorlatec.app.mine.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 会员卡接口（URL_VIP_SHOP_LIST）的返回：status "0" 表示成功；card 为会员卡，data 为小区里给会员卡
 * 优惠的小店。
 */
public class VipShopResponseEntity extends MessageResponseEntity {

    private VipCardEntity card;
    private ArrayList<MyShopEntity> data;

    public static VipShopResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, VipShopResponseEntity.class);
    }

    /**
     * Null when the reply has no card.
     */
    public VipCardEntity getCard() {
        return card;
    }

    /**
     * Never null: no shops read as an empty list.
     */
    public ArrayList<MyShopEntity> getData() {
        if (data == null) {
            data = new ArrayList<MyShopEntity>();
        }
        return data;
    }
}
