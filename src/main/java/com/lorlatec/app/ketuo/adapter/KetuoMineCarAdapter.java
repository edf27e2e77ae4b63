/*
 * Lists the user's bound cars in swipeable rows. Each row shows the plate, a link that opens
 * KetuoParkingRecordActivity for that plate, and a delete area revealed by swiping. Deleting goes
 * through a shared confirm dialog and then posts a request through the supplied RequestManager,
 * with the row position attached; the cars list itself is not changed here. Row positions travel
 * as view tags written in bindView.
 */
package com.lorlatec.app.ketuo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ketuo.KetuoMineActivity;
import com.lorlatec.app.ketuo.KetuoParkingRecordActivity;
import com.lorlatec.app.ketuo.entity.KetuoMineEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.swipe.SwipeLayout;
import com.lorlatec.swipe.adapters.BaseSwipeAdapter;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.widget.ViewFinder;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Mine bind cars adapter.
 */
public class KetuoMineCarAdapter extends BaseSwipeAdapter
        implements View.OnClickListener {
  private Context context;
  private Activity activity;
  private LayoutInflater inflater;
  private ArrayList<KetuoMineEntity> cars;
  private RequestManager requestManager;
  private ConfirmDialog deleteDialog;

  // My preference
  private MyPreference preference;

  /**
   * context must be an Activity, and a KetuoMineActivity for deletion to go ahead. A null list is
   * replaced by an empty one, so getCount() returns 0. The caller's list is held as is, not
   * copied.
   */
  public KetuoMineCarAdapter(Context context, ArrayList<KetuoMineEntity> cars,
                             RequestManager requestManager) {
    if (cars == null) {
      cars = new ArrayList<>();
    }
    this.context = context;
    activity = (Activity) context;
    preference = MyPreference.getInstance(activity);
    inflater = LayoutInflater.from(context);
    this.cars = cars;
    this.requestManager = requestManager;
  }

  @Override
  public int getCount() {
    return cars.size();
  }

  @Override
  public Object getItem(int position) {
    return cars.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getSwipeLayoutId(int position) {
    // Every position returns the same id. bindView and the delete click both use it to find the
    // row's SwipeLayout.
    return R.id.activity_ketuo_mine;
  }

  @Override
  public View newView(final int position, ViewGroup group) {
    return inflater.inflate(R.layout.item_ketuo_mine, group, false);
  }

  @Override
  public void bindView(final int position, final View itemView) {
    TextView textViewCarNumber = (TextView) ViewFinder.find(itemView, R.id.textViewCarNumber);
    LinearLayout linearLayoutDelect = (LinearLayout) ViewFinder.find(itemView, R.id.linearLayoutDelect);
    TextView textViewCheckRecord = (TextView) ViewFinder.find(itemView, R.id.textViewCheckRecord);
    KetuoMineEntity data = cars.get(position);

    // Insert spaces after the first two characters of the plate.
    StringBuffer sbCar = new StringBuffer(data.getCard());
    // For example "AB12345" becomes "AB  12345". A null card, or one shorter than two characters,
    // throws here.
    sbCar.insert(2, "  ");
    textViewCarNumber.setText(sbCar.toString());
    textViewCarNumber.setTag(position);
    // Check parking record
    textViewCheckRecord.setOnClickListener(this);
    textViewCheckRecord.setTag(position);

    SwipeLayout sl = (SwipeLayout) ViewFinder.find(itemView, this.getSwipeLayoutId(position));
    sl.setSwipeEnabled(true);

    // This listener receives linearLayoutDelect as its view, and deleteCar reads the position from
    // that view's tag, which is set just below.
    linearLayoutDelect.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SwipeLayout sl = (SwipeLayout) ViewFinder.find(itemView, getSwipeLayoutId(position));
        confirmDeleteCar(view, sl);
      }
    });

    linearLayoutDelect.setTag(position);
  }

  // Confirm deleting car
  private void confirmDeleteCar(final View v, final SwipeLayout sl) {
    // One dialog is created on first use and then reused. setButtons runs on every show so that
    // the callback refers to the row being deleted now.
    if (null == deleteDialog) {
      deleteDialog = new ConfirmDialog(context);
      deleteDialog.setCancelable(false);
    }
    deleteDialog.setMessage(R.string.ketuo_confirm_delect_car);
    deleteDialog.setButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // 2 is the confirm button.
        if (which == ConfirmDialog.BUTTON_RIGHT) {
          deleteCar(v, sl);
        }
        // Do nothing for cancel.
      }
    });

    deleteDialog.getDialog().show();
  }

  // Delete car.
  private void deleteCar(View v, SwipeLayout sl) {
    try {
      if (activity != null) {
        // Deletion is skipped without notice while the list is refreshing, when no SwipeLayout was
        // found, or while the activity is finishing. Any exception, including a ClassCastException
        // from the cast, is only logged by the catch below.
        if (!((KetuoMineActivity) activity).lvRefreshView.isRefreshing()) {
          if (null != sl) {
            if (!activity.isFinishing()) {
              // The row is closed before the request is sent, before any response is known.
              sl.close();
              int position = (int) v.getTag();
              String card = cars.get(position).getCard();
              RequestParams params = HttpUtils.getBaseParams(activity);
              params.put("code", preference.getCode());
              params.put("eid", preference.getEid() + "");
              params.put(StaticData.CARD, card);
              HttpRequest request = new HttpRequest(UrlData.URL_KETUO_DELCAR, params, true);
              request.setRequestType(1092);
              // Add extra data.
              Bundle extraData = new Bundle();
              // The row position goes with the request in its extra data under "DATA_KEY".
              extraData.putInt("DATA_KEY", position);
              request.setExtraData(extraData);
              requestManager.sendRequest(request);
            } else {
              return;
            }
          }
        }
      }
    } catch (Exception e) {
      LogUtils.log("this is MyCarListAdapter DelectCar Exception ", e.toString());
    }
  }

  // Open parking record activity.
  private void openParkingRecord(int position) {
    KetuoMineEntity data = cars.get(position);
    Intent intent = new Intent(activity, KetuoParkingRecordActivity.class);
    // Car number.
    intent.putExtra(StaticData.CARD, data.getCard());
    // Car park ID.
    intent.putExtra("parkid", activity.getIntent().getStringExtra("parkid"));
    // Query record.
    intent.putExtra("type", "1");
    activity.startActivity(intent);
  }

  @Override
  public void onClick(View v) {
    // Only textViewCheckRecord is registered with this listener, and its tag holds the row
    // position set in bindView.
    switch (v.getId()) {
      // Check parking record.
      case R.id.textViewCheckRecord:
        int position = (int) v.getTag();
        openParkingRecord(position);
        break;
      default:
        break;
    }
  }
}
