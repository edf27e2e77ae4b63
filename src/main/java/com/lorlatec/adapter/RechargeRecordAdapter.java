/*
 * Fills the shared row with a top-up: the pay method in the title, the formatted time, and the
 * amount as a credit with a leading "+".
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.entity.RechargeRecordEntity;

import java.util.List;

/**
 * The balance top-ups: how each was paid, when, and the amount.
 */
public class RechargeRecordAdapter extends SimpleRowAdapter<RechargeRecordEntity> {

    public RechargeRecordAdapter(Context context, ListView listView, List<RechargeRecordEntity> records) {
        super(context, records);
    }

    @Override
    protected void bind(RechargeRecordEntity record, TextView title, TextView detail, TextView value) {
        // A null or empty paytype shows just "充值". Otherwise the method goes in full-width
        // parentheses, for example "充值（支付宝）".
        title.setText(record.getPaytype() == null || record.getPaytype().length() == 0
                ? "充值" : "充值（" + record.getPaytype() + "）");
        detail.setText(time(record.getCreatetime()));
        // Top-ups always add to the balance, so the amount always gets "+". A null money value
        // shows as just "+".
        value.setText("+" + text(record.getMoney()));
    }
}
