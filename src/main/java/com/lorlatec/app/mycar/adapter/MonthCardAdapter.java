/*
 * Shows month-card renewal choices in a grid and keeps one of them highlighted. The constructor
 * makes the adapter the grid's item listener, so a tap stores the position and redraws every cell
 * with the new highlight.
 */
package com.lorlatec.app.mycar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.mycar.entity.MonthDataEntity;
import com.lorlatec.widget.MyGridView;
import com.lorlatec.widget.ViewFinder;

import java.util.List;

/**
 * The month card's renewal choices in a grid; the first is selected at the start. The adapter is
 * the grid's item click listener and moves the highlight to the tapped choice; subclasses add
 * their own handling by overriding onItemClick (calling super).
 */
public class MonthCardAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private List<MonthDataEntity> months;
    /**
     * Starts at 0 so the first choice is highlighted before any tap; with an empty list no cell is
     * drawn and the value is unused.
     */
    private int selectedPosition = 0;

    public MonthCardAdapter(Context context, MyGridView gridView, List<MonthDataEntity> months) {
        this.context = context;
        this.months = months;
        // The grid's listener is set here, not by the screen, so a subclass that overrides
        // onItemClick must call super to keep the highlight moving.
        gridView.setOnItemClickListener(this);
    }

    @Override
    public int getCount() {
        // A null list draws an empty grid instead of failing.
        return months == null ? 0 : months.size();
    }

    @Override
    public Object getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_month_card, parent, false);
        }
        TextView month = (TextView) ViewFinder.find(convertView, R.id.textView_month_choice);
        month.setText(months.get(position).getMonth());
        // Both branches set colour and background because cells are recycled: a reused cell would
        // otherwise keep an earlier highlight.
        if (position == selectedPosition) {
            month.setTextColor(context.getResources().getColor(R.color.white));
            month.setBackgroundResource(R.drawable.bg_add_cart_choose);
        } else {
            month.setTextColor(context.getResources().getColor(R.color.common_text_gray_dark));
            month.setBackgroundResource(R.drawable.bg_renew_month_times);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Redraws all cells so the old choice loses its highlight and the new one gains it.
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
