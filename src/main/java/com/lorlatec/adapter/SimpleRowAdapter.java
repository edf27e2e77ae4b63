package com.lorlatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;

import java.util.List;

/**
 * A list of records shown as plain text rows (R.layout.item_simple_row): a title, a detail line
 * and a value on the right. Subclasses say what each record shows. The list is the caller's, by
 * reference: changes to it show after notifyDataSetChanged.
 */
public abstract class SimpleRowAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> items;

    protected SimpleRowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** Fills one row's views with the record. */
    protected abstract void bind(T item, TextView title, TextView detail, TextView value);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_row, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.textView_rowTitle);
        TextView detail = (TextView) convertView.findViewById(R.id.textView_rowDetail);
        TextView value = (TextView) convertView.findViewById(R.id.textView_rowValue);
        T item = items.get(position);
        if (item != null) {
            bind(item, title, detail, value);
        }
        return convertView;
    }

    /** An epoch time in seconds or milliseconds, as text, shown as "yyyy-MM-dd HH:mm"; "" if not a number. */
    protected static String time(String epoch) {
        try {
            return com.lorlatec.utils.DateUtils.format(Long.parseLong(epoch.trim()), "yyyy-MM-dd HH:mm");
        } catch (RuntimeException e) {
            return "";
        }
    }

    protected static String text(String s) {
        return s == null ? "" : s;
    }
}
