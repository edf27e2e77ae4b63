/*
 * Fills each parking-record row from a KetuoParkingRecordEntity: the name, the entry and pay times
 * as yyyy-MM-dd HH:mm, the payable amount in yuan with the currency prefix, and the pay type. Rows
 * reuse convertView. Any exception while filling a row is swallowed, which leaves that row partly
 * filled.
 */
package com.lorlatec.app.ketuo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ketuo.entity.KetuoParkingRecordEntity;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.TimeFormatUtils;
import com.lorlatec.widget.ViewFinder;

import java.util.ArrayList;

/**
 * Parking record adapter.
 */
public class ParkingRecordAdapter extends BaseAdapter {
  private ArrayList<KetuoParkingRecordEntity> records;
  // Activity
  private Activity activity;
  // Preference
  private MyPreference preference;

  @Override
  public Object getItem(int position) {
    return getRecord(position);
  }

  /**
   * The caller's list is held by reference, and a null list makes getCount() throw.
   */
  public ParkingRecordAdapter(Activity activity, ArrayList<KetuoParkingRecordEntity> records) {
    this.activity = activity;
    this.records = records;
    preference = MyPreference.getInstance(activity);
  }

  @Override
  public int getCount() {
    return records.size();
  }

  public KetuoParkingRecordEntity getRecord(int position) {
    return records.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(activity).inflate(R.layout.ketuo_item_parking_record, parent, false);
    }

    try {
      KetuoParkingRecordEntity data = getRecord(position);

      // Title
      TextView textViewTitle = (TextView) ViewFinder.find(convertView, R.id.textViewTitle);
      // Start time
      TextView textViewStartTime = (TextView) ViewFinder.find(convertView, R.id.textViewStartTime);
      // Payment time
      TextView textViewPayTime = (TextView) ViewFinder.find(convertView, R.id.textViewPayTime);
      // Payment money
      TextView textViewPayMoney = (TextView) ViewFinder.find(convertView, R.id.textViewPayMoney);
      // Payment type
      TextView textViewPayType = (TextView) ViewFinder.find(convertView, R.id.textViewPayType);
      // These four fields are blanked first, so if a later step throws, a reused row shows blanks
      // instead of the previous record's values. The title is not blanked and keeps its old text
      // until it is set below.
      textViewStartTime.setText("");
      textViewPayTime.setText("");
      textViewPayMoney.setText("");
      textViewPayType.setText("");

      // Title.
      textViewTitle.setText(data.getName());
      // Start time.
      textViewStartTime.setText(TimeFormatUtils.formatTimestamp(data.getEntrytime(),
              "yyyy-MM-dd HH:mm"));
      // Paid time.
      textViewPayTime.setText(TimeFormatUtils.formatTimestamp(data.getPaytime(),
              "yyyy-MM-dd HH:mm"));
      // Paid money, stored in cents.
      String payMoneyStr = StringUtils.getDecimalFormat().format(Double.parseDouble(data.getPayable()) / 100);
      textViewPayMoney.setText(activity.getString(R.string.yuan) + payMoneyStr);
      // Paid type.
      textViewPayType.setText(data.getPaytype());
    } catch (Exception e) {
    }
    return convertView;
  }
}
