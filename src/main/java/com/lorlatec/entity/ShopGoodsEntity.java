package com.lorlatec.entity;

import java.io.Serializable;

/**
 * A product of a member's shop: id, title, price (yuan, as text) and picture (picurl, under
 * SERVER_IMAGE_URL).
 */
public class ShopGoodsEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String price;
    private String picurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPicurl() {
        return picurl;
    }
}
