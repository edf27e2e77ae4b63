package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;

/**
 * className：TescoHomeEntity
 * description：商城首页的数据（广告、今日快抢、积分兑换、专题分类和第一页专题）
 */
public class TescoHomeEntity {

    /**
     * Lists read as empty lists and text as "" when missing. panic_buying_time is in seconds: the
     * time left of the sale when it has started, else the time until it starts.
     * panic_buying_end_time is the sale's length in seconds once it starts ("0" when started).
     * Both read as "0" when missing so they always parse as numbers.
     */
    private ArrayList<TescoAdsEntity> ad;
    private ArrayList<TescoWillRobGoodEnity> panic_buying;
    private String panic_buying_status;
    private String panic_buying_time;
    private String panic_buying_end_time;
    private String snapup_id;
    private ArrayList<TescoScoreShopGoodEntity> score_goods;
    private ArrayList<TescoHomeSpecialEnity> channel_arr;
    private ArrayList<TescoTopicsEntity> special;

    public ArrayList<TescoAdsEntity> getAd() {
        if (ad == null) {
            ad = new ArrayList<TescoAdsEntity>();
        }
        return ad;
    }

    public ArrayList<TescoWillRobGoodEnity> getPanic_buying() {
        if (panic_buying == null) {
            panic_buying = new ArrayList<TescoWillRobGoodEnity>();
        }
        return panic_buying;
    }

    /**
     * 快抢是否已经开始："1" means started.
     */
    public boolean willRobIsStart() {
        return "1".equals(panic_buying_status);
    }

    public String getPanic_buying_time() {
        return isEmpty(panic_buying_time) ? "0" : panic_buying_time;
    }

    public String getPanic_buying_end_time() {
        return isEmpty(panic_buying_end_time) ? "0" : panic_buying_end_time;
    }

    public String getSnapup_id() {
        return snapup_id == null ? "" : snapup_id;
    }

    public ArrayList<TescoScoreShopGoodEntity> getScore_goods() {
        if (score_goods == null) {
            score_goods = new ArrayList<TescoScoreShopGoodEntity>();
        }
        return score_goods;
    }

    public ArrayList<TescoHomeSpecialEnity> getChannel_arr() {
        if (channel_arr == null) {
            channel_arr = new ArrayList<TescoHomeSpecialEnity>();
        }
        return channel_arr;
    }

    public ArrayList<TescoTopicsEntity> getSpecial() {
        if (special == null) {
            special = new ArrayList<TescoTopicsEntity>();
        }
        return special;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
