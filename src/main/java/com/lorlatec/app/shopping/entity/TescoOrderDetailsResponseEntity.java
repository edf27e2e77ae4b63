/*
 * Reply of the order details request: status and info come from the base class, and the order from
 * data.
 */
package com.lorlatec.app.shopping.entity;

import com.lorlatec.utils.JsonUtils;

/**
 * className：TescoOrderDetailsResponseEntity
 * description：商城订单详情接口（URL_TESCO_ORDER_DETAIL）的返回：status "200" 时 data 为订单。
 */
public class TescoOrderDetailsResponseEntity extends InfoResponseEntity {

    private static final long serialVersionUID = 1L;

    private TescoOrderEnity data;

    public static TescoOrderDetailsResponseEntity getInstance(String json) {
        // Parses into this subclass, so the inherited fields fill along with data.
        return JsonUtils.fromJson(json, TescoOrderDetailsResponseEntity.class);
    }

    public TescoOrderEnity getData() {
        // Returns null when the reply carries no data.
        return data;
    }
}
