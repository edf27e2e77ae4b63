package com.lorlatec.app.store.entity;

/**
 * 满赠：orders of at least full_section get the gift described by info.
 */
public class NearStoreShoppingPresentPreferEntity {
    private double full_section;
    private String info;

    public double getFull_section() {
        return full_section;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }
}
