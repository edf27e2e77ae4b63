package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * One welfare row of a supplier's page: the prize picture, the welfare text and the prize info.
 */
public class SupplierDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String prizeUrl;
    private String welfare;
    private String prince;

    public SupplierDetailEntity(String prizeUrl, String welfare, String prince) {
        this.prizeUrl = prizeUrl;
        this.welfare = welfare;
        this.prince = prince;
    }

    /**
     * The prize picture's path under SERVER_IMAGE_URL; may be null or empty.
     */
    public String getPrizeUrl() {
        return prizeUrl;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getPrince() {
        return prince;
    }
}
