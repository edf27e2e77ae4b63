/*
 * Shows month choices in a MyGridView and highlights the cell at selectedPosition with a white
 * label and the chosen background. The adapter registers itself as the grid's item-click listener.
 * A tap updates selectedPosition, and notifyDataSetChanged() redraws every cell with the new
 * highlight. A starting selectedPosition outside the list highlights nothing until the first tap.
 */
package com.lorlatec.app.ketuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ketuo.entity.KetuoMonthDataEntity;
import com.lorlatec.widget.MyGridView;
import com.lorlatec.widget.ViewFinder;

import java.util.List;

/**
 * Adapter for choosing the number of months to renew.
 */
public class MonthTimesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

  private Context context;
  private MyGridView gridView;
  private List<KetuoMonthDataEntity> months;

  /**
   * Index of the highlighted cell. Only the constructor and onItemClick change it, and this class
   * offers no getter for it.
   */
  private int selectedPosition = 0;

  public MonthTimesAdapter(Context context, MyGridView gridView,
                           List<KetuoMonthDataEntity> months, int selectedPosition) {
    this.context = context;
    this.gridView = gridView;
    this.months = months;
    this.selectedPosition = selectedPosition;

    this.gridView.setOnItemClickListener(this);
  }

  @Override
  public int getCount() {
    return months.size();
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
    KetuoMonthDataEntity data = months.get(position);

    // A new row is inflated on each call instead of reusing convertView, so each cell's colours
    // are set from scratch.
    convertView = LayoutInflater.from(context)
            .inflate(R.layout.ketuo_view_renew_month_times, null);

    RelativeLayout relativeLayoutTimeChoice = (RelativeLayout) ViewFinder.find(convertView,
            R.id.relativeLayout_choice_time);

    TextView textViewMonthChoice = (TextView) ViewFinder.find(convertView, R.id.textView_month_choice);
    textViewMonthChoice.setText(data.getMonth());

    // Display selected item.
    if (selectedPosition == position) {
      textViewMonthChoice.setTextColor(context.getResources().getColor(R.color.white));
      relativeLayoutTimeChoice.setBackgroundResource(R.drawable.bg_add_cart_choose);
    } else {
      textViewMonthChoice.setTextColor(context.getResources()
              .getColor(R.color.common_text_gray_dark));
      relativeLayoutTimeChoice.setBackgroundResource(R.drawable.bg_renew_month_times);
    }

    return convertView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // For example, tapping the third cell sets 2 and repaints, which removes the highlight from
    // the cell that had it before.
    selectedPosition = position;
    notifyDataSetChanged();
  }
}
