/*
 * One merchant row of the nearby-store list, filled from the reply text. Each text getter turns a
 * missing value into "", so callers can show it without null checks.
 */
package com.lorlatec.app.store.entity;

/**
 * 周边商家列表（商家首页、商家搜索结果）中的一个商家。server_status 0 表示休息中。
 */
public class NearStoreMerchantEntity {
    private String merchant_id;
    private String name;
    private String logo;
    private String address;
    private String server_time;
    /**
     * An int, so it is never null; a reply without it leaves 0, which by the class's rule reads as
     * resting.
     */
    private int server_status;
    private String freight_sum;

    public String getMerchant_id() {
        return merchant_id == null ? "" : merchant_id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getServer_time() {
        return server_time == null ? "" : server_time;
    }

    public int getServer_status() {
        return server_status;
    }

    public String getFreight_sum() {
        return freight_sum == null ? "" : freight_sum;
    }
}
