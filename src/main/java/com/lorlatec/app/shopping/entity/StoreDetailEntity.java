package com.lorlatec.app.shopping.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * className：StoreDetailEntity
 * description：乐购店铺详情：名称、封面、标志、公告、是否已收藏、优惠券和切换卡。
 */
public class StoreDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Image paths under SERVER_IMAGE_URL.
     */
    private String cover_pic;
    private String logo;
    private String notice_info;
    /**
     * "1" when the member has this store among the favourites, else "0".
     */
    private String is_collect;
    private ArrayList<StoreVoucherEntity> voucher;
    private ArrayList<StoreTopicSpecialEntity> special;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getCover_pic() {
        return cover_pic == null ? "" : cover_pic;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    /**
     * May be null or empty: then the store has no notice.
     */
    public String getNotice_info() {
        return notice_info;
    }

    /**
     * Never null: missing reads as "0".
     */
    public String getIs_collect() {
        return is_collect == null ? "0" : is_collect;
    }

    /**
     * May return null.
     */
    public ArrayList<StoreVoucherEntity> getVoucher() {
        return voucher;
    }

    /**
     * Never null: missing reads as no tabs.
     */
    public ArrayList<StoreTopicSpecialEntity> getSpecial() {
        return special == null ? new ArrayList<StoreTopicSpecialEntity>() : special;
    }
}
