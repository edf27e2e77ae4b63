/*
 * Fills the shared row with an order's service title and a detail of order number plus formatted
 * creation time. The value shows the price and the order state.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorlatec.entity.DingDanGanXiEntity;

import java.util.ArrayList;

/**
 * The member's dry-cleaning and service orders: service, order number and time, price and state.
 */
public class DingDanGanXiAdapter extends SimpleRowAdapter<DingDanGanXiEntity> {

    public DingDanGanXiAdapter(Context context, ArrayList<DingDanGanXiEntity> orders) {
        super(context, orders);
    }

    @Override
    protected void bind(DingDanGanXiEntity order, TextView title, TextView detail, TextView value) {
        title.setText(text(order.getTitle()));
        // A creation time that is not a number shows as an empty time after the order number.
        detail.setText(text(order.getOrderno()) + "  " + time(order.getCreatetime()));
        // The newline puts the state under the price, for example "￥25\n已完成". Null parts show as
        // empty text.
        value.setText("￥" + text(order.getPrice()) + "\n" + text(order.getStatus()));
    }
}
