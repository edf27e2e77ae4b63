/*
 * Fills the shared row with a red-packet credit: its source title, the formatted time, and the
 * amount with a leading "+".
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.entity.RedpackageRechargeRecordEntity;

import java.util.List;

/**
 * The red-packet credits: where each came from, when, and the amount.
 */
public class RedpackageRechargeRecordAdapter extends SimpleRowAdapter<RedpackageRechargeRecordEntity> {

    public RedpackageRechargeRecordAdapter(Context context, ListView listView,
                                           List<RedpackageRechargeRecordEntity> records) {
        super(context, records);
    }

    @Override
    protected void bind(RedpackageRechargeRecordEntity record, TextView title, TextView detail, TextView value) {
        // A null or empty title falls back to "红包". Otherwise the title is shown as it is.
        title.setText(record.getTitle() == null || record.getTitle().length() == 0 ? "红包" : record.getTitle());
        detail.setText(time(record.getCreatetime()));
        // Each credit is shown as an addition, for example "+5.00". A null money value shows as
        // just "+".
        value.setText("+" + text(record.getMoney()));
    }
}
