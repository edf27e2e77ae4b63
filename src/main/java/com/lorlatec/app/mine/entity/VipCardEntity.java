package com.lorlatec.app.mine.entity;

/**
 * 会员卡：the member card of the logged-in member.
 */
public class VipCardEntity {

    /**
     * Every getter reads "" when missing. is_yezhu "1" means the holder is a verified owner.
     */
    private String card_no;
    private String name;
    private String level;
    private String estate;
    private String is_yezhu;

    public String getCard_no() {
        return card_no == null ? "" : card_no;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getLevel() {
        return level == null ? "" : level;
    }

    public String getEstate() {
        return estate == null ? "" : estate;
    }

    public String getIs_yezhu() {
        return is_yezhu == null ? "" : is_yezhu;
    }
}
