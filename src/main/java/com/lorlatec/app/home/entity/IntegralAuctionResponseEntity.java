package com.lorlatec.app.home.entity;

import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Reply to URL_INTEGRAL_AUCTION_LIST: {status, msg, score, data: [IntegralAuctionEntity]}, score
 * being the user's points. Status "0" is success.
 */
public class IntegralAuctionResponseEntity extends MessageResponseEntity {

    private String score = "0";
    private ArrayList<IntegralAuctionEntity> data;

    public static IntegralAuctionResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json,
                IntegralAuctionResponseEntity.class);
    }

    public String getScore() {
        return score;
    }

    /**
     * Never null.
     */
    public ArrayList<IntegralAuctionEntity> getData() {
        return data == null ? new ArrayList<IntegralAuctionEntity>() : data;
    }
}
