/*
 * Fills the shared row with a cleaning order's title and a detail of order number plus formatted
 * creation time. The value shows the price and the order state.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorlatec.entity.GanXiDingDanEntity;

import java.util.ArrayList;

/**
 * The member's cleaning orders: service, order number and time, price and state.
 */
public class GanXiDingDanAdapter extends SimpleRowAdapter<GanXiDingDanEntity> {

    public GanXiDingDanAdapter(Context context, ArrayList<GanXiDingDanEntity> orders) {
        super(context, orders);
    }

    @Override
    protected void bind(GanXiDingDanEntity order, TextView title, TextView detail, TextView value) {
        title.setText(text(order.getTitle()));
        // A creation time that is not a number shows as an empty time after the order number.
        detail.setText(text(order.getOrderno()) + "  " + time(order.getCreatetime()));
        // The newline stacks the state under the price, for example "￥40\n待付款". Null parts show as
        // empty text.
        value.setText("￥" + text(order.getPrice()) + "\n" + text(order.getStatus()));
    }
}
