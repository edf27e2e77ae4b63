package com.lorlatec.app.store.entity;

import java.util.List;

/**
 * 周边商家商品搜索接口（URL_NEAR_SEARCH_GOOD）的返回：status "200" 成功，"401" 没有结果。
 * data is null when the reply carried no list.
 */
public class NearStoreSearchGoodsParseEntity {
    private String status;
    private String info;
    private List<NearStoreSearchGoodsResultEntity> data;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    public List<NearStoreSearchGoodsResultEntity> getData() {
        return data;
    }
}
