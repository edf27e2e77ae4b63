/*
 * Binds the views of a repair record detail screen into fields of its activity, and later releases
 * them. The constructor looks up each view by resource id under a root view and assigns it to the
 * matching activity field, casting it to the expected widget type where one is given. unbind nulls
 * every field it set, along with the stored target. Binding needs the activity's layout to be in
 * place first, and each binding can be cleared only once.
 */
package com.lorlatec.app.wuye_repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.widget.SimpleRatingBar;

public class PropertyRepairRecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private PropertyRepairRecordDetailActivity target;

  @UiThread
  public PropertyRepairRecordDetailActivity_ViewBinding(PropertyRepairRecordDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view, so the same assignments work on any hierarchy that contains these
   * ids.
   */
  @UiThread
  public PropertyRepairRecordDetailActivity_ViewBinding(PropertyRepairRecordDetailActivity target,
      View source) {
    // Stored before the lookups so that unbind can later clear this same activity.
    this.target = target;

    // Each required lookup throws an IllegalStateException naming the quoted field if the id is
    // missing from the source. This one keeps the plain View type. The lines below also cast to
    // the given class and fail the same way on a type mismatch.
    target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.ll_process = Utils.findRequiredViewAsType(source, R.id.ll_process, "field 'll_process'", LinearLayout.class);
    target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", AppCompatTextView.class);
    target.tvOrdersTime = Utils.findRequiredViewAsType(source, R.id.tv_orders_time, "field 'tvOrdersTime'", AppCompatTextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", AppCompatTextView.class);
    target.linearlayout_orders = Utils.findRequiredViewAsType(source, R.id.linearlayout_orders, "field 'linearlayout_orders'", LinearLayout.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", AppCompatTextView.class);
    target.imgRecycle = Utils.findRequiredViewAsType(source, R.id.img_recycle, "field 'imgRecycle'", RecyclerView.class);
    target.orderAddress = Utils.findRequiredViewAsType(source, R.id.order_address, "field 'orderAddress'", AppCompatTextView.class);
    target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", AppCompatTextView.class);
    target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", AppCompatTextView.class);
    target.orderHomeTime = Utils.findRequiredViewAsType(source, R.id.order_home_time, "field 'orderHomeTime'", AppCompatTextView.class);
    target.recycleviewProcess = Utils.findRequiredViewAsType(source, R.id.recycleview_process, "field 'recycleviewProcess'", RecyclerView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", AppCompatTextView.class);
    target.buttonPhone = Utils.findRequiredViewAsType(source, R.id.button_phone, "field 'buttonPhone'", AppCompatImageView.class);
    target.linearlayoutPersonPhone = Utils.findRequiredViewAsType(source, R.id.linearlayout_person_phone, "field 'linearlayoutPersonPhone'", RelativeLayout.class);
    target.llEvaluaction = Utils.findRequiredViewAsType(source, R.id.ll_evaluaction, "field 'llEvaluaction'", LinearLayout.class);
    // The rating widget is the project's own SimpleRatingBar, so the layout element with this id
    // must be of that class for the cast to succeed.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", SimpleRatingBar.class);
    target.editEvaluationContent = Utils.findRequiredViewAsType(source, R.id.edit_evaluation_content, "field 'editEvaluationContent'", AppCompatEditText.class);
    target.tvComfirm = Utils.findRequiredViewAsType(source, R.id.tv_comfirm, "field 'tvComfirm'", AppCompatTextView.class);
    target.ll_status_modify = Utils.findRequiredViewAsType(source, R.id.ll_status_modify, "field 'll_status_modify'", LinearLayout.class);
    target.linearLayoutUrging = Utils.findRequiredViewAsType(source, R.id.linearlayout_urging, "field 'linearLayoutUrging'", LinearLayout.class);
    target.linearlayoutDelect = Utils.findRequiredViewAsType(source, R.id.linearlayout_delect, "field 'linearlayoutDelect'", LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper marks, so that the fields here are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    PropertyRepairRecordDetailActivity target = this.target;
    // A binding can be cleared only once. A repeated call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    // Nulling each view reference drops the activity's hold on the hierarchy. This list must match
    // the fields assigned in the constructor, or a view stays referenced.
    target.titleLine = null;
    target.ll_process = null;
    target.tvPublishTime = null;
    target.tvOrdersTime = null;
    target.orderStatus = null;
    target.linearlayout_orders = null;
    target.tvDetail = null;
    target.imgRecycle = null;
    target.orderAddress = null;
    target.orderName = null;
    target.orderPhone = null;
    target.orderHomeTime = null;
    target.recycleviewProcess = null;
    target.tvPhone = null;
    target.buttonPhone = null;
    target.linearlayoutPersonPhone = null;
    target.llEvaluaction = null;
    target.ratingBar = null;
    target.editEvaluationContent = null;
    target.tvComfirm = null;
    target.ll_status_modify = null;
    target.linearLayoutUrging = null;
    target.linearlayoutDelect = null;
  }
}
