package com.lorlatec.app.shopping.entity;

import java.io.Serializable;

/**
 * className：StoreTopicSpecialEntity
 * description：店铺页的切换卡（热卖、全部商品、专题……）：名称、条数和类型。
 */
public class StoreTopicSpecialEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The tab's list type, passed to URL_LG_SHOP_GOODS_LIST as type_id: 3 = topics, others = goods.
     */
    private int type_id;
    private String chinese_name;
    /**
     * How many goods or topics the tab holds, shown above the name.
     */
    private String num;

    public int getType_id() {
        return type_id;
    }

    public String getChinese_name() {
        return chinese_name == null ? "" : chinese_name;
    }

    public String getNum() {
        return num == null ? "0" : num;
    }
}
