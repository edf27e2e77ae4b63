/*
 * Fills month-card renewal rows from KetuoParkingMonthCardRecordEntity: the name, pay time, months
 * bought, the amount in yuan, the card's end date before and after the renewal, and the pay type.
 * Rows reuse convertView and the fields are not blanked first. If a step throws, the views not yet
 * set keep the text of the record shown earlier in that row.
 */
package com.lorlatec.app.ketuo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ketuo.entity.KetuoParkingMonthCardRecordEntity;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.TimeFormatUtils;
import com.lorlatec.widget.ViewFinder;

import java.util.ArrayList;

/**
 * Month-card renewal record adapter.
 */
public class RenewalRecordAdapter extends BaseAdapter {
  private ArrayList<KetuoParkingMonthCardRecordEntity> records;
  // Context wrapper.
  private Activity activity;

  @Override
  public Object getItem(int position) {
    return getRecord(position);
  }

  /**
   * The caller's list is held directly, and a null list makes getCount() throw.
   */
  public RenewalRecordAdapter(Activity activity, ArrayList<KetuoParkingMonthCardRecordEntity> records) {
    this.records = records;
    this.activity = activity;
  }

  @Override
  public int getCount() {
    return records.size();
  }

  public KetuoParkingMonthCardRecordEntity getRecord(int position) {
    return records.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A view is inflated only when none is passed in. Otherwise the earlier row's view is
    // overwritten field by field.
    if (convertView == null) {
      convertView = LayoutInflater.from(activity).inflate(R.layout.item_ketuo_renewal_record, parent, false);
    }

    try {
      // A position past the end of the list throws here. The outer catch absorbs the exception and
      // the row is left unfilled.
      KetuoParkingMonthCardRecordEntity data = getRecord(position);

      // Title.
      TextView textView_title = (TextView) ViewFinder.find(convertView, R.id.textViewTitle);
      // Paid time.
      TextView textViewPayTime = (TextView) ViewFinder.find(convertView, R.id.textViewPayTime);
      // Paid duration.
      TextView textViewPayDuration = (TextView) ViewFinder.find(convertView, R.id.textViewPayDuration);
      // Paid money.
      TextView textViewPayMoney = (TextView) ViewFinder.find(convertView, R.id.textViewPayMoney);
      // Old end time.
      TextView textViewStartTime = (TextView) ViewFinder.find(convertView, R.id.textViewStartTime);
      // New end time.
      TextView textViewEndTime = (TextView) ViewFinder.find(convertView, R.id.textViewEndTime);
      // Paid type.
      TextView textViewPayType = (TextView) ViewFinder.find(convertView, R.id.textViewPayType);


      // Title.
      textView_title.setText(data.getName());
      // Paid time.
      textViewPayTime.setText(TimeFormatUtils.formatTimestamp(data.getPaytime(), "yyyy-MM-dd HH:mm"));
      // Paid duration.
      textViewPayDuration.setText(data.getNum() + "个月");
      // Paid money, stored in cents.
      String payMoneyStr;
      try {
        payMoneyStr = activity.getString(R.string.yuan)
            + StringUtils.getDecimalFormat().format(Double.parseDouble(data.getPayable()) / 100);
      } catch (RuntimeException ex) {
        payMoneyStr = "";
      }
      // payable is in cents: "12050" becomes 120.5 before formatting. A null or non-numeric
      // payable leaves the money view empty, and the remaining fields are still filled.
      textViewPayMoney.setText(payMoneyStr);
      // Old end time.
      String oldEndTimeStr = TimeFormatUtils.formatTimestamp(data.getEndtime(), "yyyy-MM-dd");
      textViewStartTime.setText(oldEndTimeStr);
      // New end time.
      String newEndTimeStr = TimeFormatUtils.formatTimestamp(data.getNew_endtime(), "yyyy-MM-dd");
      textViewEndTime.setText(newEndTimeStr);
      // Paid type.
      textViewPayType.setText(data.getPaytype());

    } catch (Exception e) {
    }

    // The view is returned even after a caught exception, so the list never receives a null row.
    return convertView;
  }
}
