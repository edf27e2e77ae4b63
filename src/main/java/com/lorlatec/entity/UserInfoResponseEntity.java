package com.lorlatec.entity;

import com.lorlatec.utils.JsonUtils;

/**
 * 个人中心接口（MAIN_MINE_INFO）的返回：status "0" 表示成功；vo 为用户资料，data 为余额和积分，
 * 另有等级、邻里号和代金券张数。
 */
public class UserInfoResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private UserInfoEntity vo;
    private UserOtherInfoEntity data;
    private String level;
    private String snsid;
    private String voucher_num;

    /**
     * Parses a reply; null for empty or malformed text.
     */
    public static UserInfoResponseEntity getInstance(String json) {
        return JsonUtils.fromJson(json, UserInfoResponseEntity.class);
    }

    /**
     * The profile; null when the reply has none.
     */
    public UserInfoEntity getVo() {
        return vo;
    }

    /**
     * Balance and points; null when the reply has none.
     */
    public UserOtherInfoEntity getData() {
        return data;
    }

    /**
     * 等级, "" when missing.
     */
    public String getLevel() {
        return level == null ? "" : level;
    }

    /**
     * 邻里号, "" when missing.
     */
    public String getSnsid() {
        return snsid == null ? "" : snsid;
    }

    /**
     * 代金券张数, "0" when missing.
     */
    public String getVoucher_num() {
        return voucher_num == null || voucher_num.length() == 0 ? "0" : voucher_num;
    }
}
