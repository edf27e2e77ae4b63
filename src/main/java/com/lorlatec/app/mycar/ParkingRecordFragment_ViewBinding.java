/*
 * Finds the fragment's five views by id in the given root view and assigns them to its fields,
 * then sets those fields back to null on unbind. The fragment calls unbind in onDestroyView, after
 * which its request callbacks see a null list view and return.
 */
package com.lorlatec.app.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;

public class ParkingRecordFragment_ViewBinding implements Unbinder {
  private ParkingRecordFragment target;

  @UiThread
  public ParkingRecordFragment_ViewBinding(ParkingRecordFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here rather than leaving the field null.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.textViewNoOrderMsg = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'", TextView.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", RelativeLayout.class);
    target.tvPaymentMonth = Utils.findRequiredViewAsType(source, R.id.tv_payment_month, "field 'tvPaymentMonth'", TextView.class);
    target.rlItemHeader = Utils.findRequiredViewAsType(source, R.id.rl_item_header, "field 'rlItemHeader'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParkingRecordFragment target = this.target;
    // A second unbind throws, so the fragment must call it once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.textViewNoOrderMsg = null;
    target.viewEmpty = null;
    target.tvPaymentMonth = null;
    target.rlItemHeader = null;
  }
}
