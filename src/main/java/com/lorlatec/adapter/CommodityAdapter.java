/*
 * Fills the shared three-text row with a product's title, an empty detail line and its price after
 * "￥". Null fields show as empty text.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorlatec.entity.ShopGoodsEntity;

import java.util.ArrayList;

/**
 * The products of a member's shop: title and price.
 */
public class CommodityAdapter extends SimpleRowAdapter<ShopGoodsEntity> {

    public CommodityAdapter(Context context, ArrayList<ShopGoodsEntity> goods) {
        super(context, goods);
    }

    @Override
    protected void bind(ShopGoodsEntity goods, TextView title, TextView detail, TextView value) {
        title.setText(text(goods.getTitle()));
        // The detail view is cleared explicitly because a recycled row may still carry text from
        // another adapter binding.
        detail.setText("");
        value.setText("￥" + text(goods.getPrice()));
    }
}
