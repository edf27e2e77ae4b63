/*
 * A supplier's welfare offer as read from a reply: the supplier's id, name, logo and description,
 * plus the welfare text, prize picture and prize info. It offers only getters, so its values come
 * from deserialization rather than being set in code.
 */
package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * 福利：a supplier's welfare, with the fields SupplierDetailActivity is opened with.
 */
public class WelfareEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String supid;
    private String supplier;
    private String supplierLogo;
    private String supplierDesc;
    private String welfare;
    private String prizeUrl;
    private String prince;

    public String getSupid() {
        return supid;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getSupplierLogo() {
        return supplierLogo;
    }

    public String getSupplierDesc() {
        return supplierDesc;
    }

    public String getWelfare() {
        return welfare;
    }

    public String getPrizeUrl() {
        return prizeUrl;
    }

    public String getPrince() {
        return prince;
    }
}
