/*
 * Draws each open record as a two-line row. The title is the display name, or the snid when there
 * is none. The info line is the formatted open time plus a label for how the door was opened. Rows
 * are rebuilt from the shared list on every getView, so the screen only needs to change the list
 * and notify.
 */
package com.lorlatec.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.entity.SmartHomeDrrosRecordItemListResponseEntity;
import com.lorlatec.utils.DateUtils;

import java.util.ArrayList;

/**
 * Door-open history rows: the door's name (its snid when it has none) and when and how it was
 * opened. The list is the screen's own, changed in place.
 */
public class DoorsRecordAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<SmartHomeDrrosRecordItemListResponseEntity> records;

    public DoorsRecordAdapter(Context context, ArrayList<SmartHomeDrrosRecordItemListResponseEntity> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public SmartHomeDrrosRecordItemListResponseEntity getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are. Both texts are set on every call, so no old
            // values remain.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_text_row, parent, false);
        }
        SmartHomeDrrosRecordItemListResponseEntity record = records.get(position);
        TextView titleView = (TextView) convertView.findViewById(R.id.textView_rowTitle);
        TextView infoView = (TextView) convertView.findViewById(R.id.textView_rowInfo);
        String name = record.getName_show();
        // An empty or null display name falls back to the snid.
        titleView.setText(name == null || name.length() == 0 ? record.getSnid() : name);
        infoView.setText(openTime(record.getOpen_time()) + "  " + openWay(record.getType()));
        return convertView;
    }

    /**
     * open_time is parsed as a long and passed to DateUtils. A value that isn't a number, null
     * included, makes parseLong throw, and then the raw text is shown, or an empty string when
     * null.
     */
    private String openTime(String seconds) {
        try {
            return DateUtils.formatDateTime(Long.parseLong(seconds));
        } catch (NumberFormatException e) {
            return seconds == null ? "" : seconds;
        }
    }

    /**
     * Types "1", "2" and "3" map to the shake, list and auto labels. Any other value, null
     * included, gives an empty label, leaving just the time and two spaces.
     */
    private String openWay(String type) {
        if ("1".equals(type)) {
            return context.getString(R.string.ahome_door_open_shake);
        } else if ("2".equals(type)) {
            return context.getString(R.string.ahome_door_open_list);
        } else if ("3".equals(type)) {
            return context.getString(R.string.ahome_door_open_auto);
        }
        return "";
    }
}
