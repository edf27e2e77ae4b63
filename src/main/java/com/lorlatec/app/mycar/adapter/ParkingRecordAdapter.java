/*
 * Feeds a list view with one row per parking record from the list given at construction, reusing a
 * recycled row when the list view hands one back. Each row shows the record's name, its creation
 * time formatted as year-month-day hour:minute, the amount with the currency string in front, and
 * the pay type's name.
 */
package com.lorlatec.app.mycar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.mycar.entity.ParkingRecordEntity;
import com.lorlatec.utils.TimeFormatUtils;
import com.lorlatec.widget.ViewFinder;

import java.util.ArrayList;

/**
 * Parking records of one car: what was paid, when, how much and how.
 */
public class ParkingRecordAdapter extends BaseAdapter {

    /**
     * Used as the context to inflate rows and to read the currency prefix string.
     */
    private Activity activity;
    /**
     * Held by reference, not copied, so a caller's later change to the list shows only after
     * notifyDataSetChanged.
     */
    private ArrayList<ParkingRecordEntity> records;

    public ParkingRecordAdapter(Activity activity, ArrayList<ParkingRecordEntity> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with a record when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; all four fields are set below, so a reused
        // row keeps nothing of its last record.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_parking_record, parent, false);
        }
        ParkingRecordEntity record = records.get(position);
        ((TextView) ViewFinder.find(convertView, R.id.textViewTitle)).setText(record.getName());
        ((TextView) ViewFinder.find(convertView, R.id.textViewPayTime))
                .setText(TimeFormatUtils.formatTimestamp(record.getCreatetime(), "yyyy-MM-dd HH:mm"));
        ((TextView) ViewFinder.find(convertView, R.id.textViewPayMoney))
                .setText(activity.getString(R.string.yuan) + record.getMoney());
        ((TextView) ViewFinder.find(convertView, R.id.textViewPayType)).setText(record.getPaytype());
        return convertView;
    }
}
