/*
 * Connects each view field of the evaluation activity to the view with the matching id, and clears
 * those fields again on unbind. ButterKnife.bind in the activity creates this binding, and the
 * two-argument constructor does every lookup, so the fields are set only once that call returns.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.GrapeGridview;

public class TescoOrderEvaluateActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses its null state to detect a second call.
   */
  private TescoOrderEvaluateActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set; the
   * activity calls setContentView before binding.
   */
  @UiThread
  public TescoOrderEvaluateActivity_ViewBinding(TescoOrderEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TescoOrderEvaluateActivity_ViewBinding(TescoOrderEvaluateActivity target, View source) {
    this.target = target;

    // Each lookup searches the source tree by id and fails with an error naming the quoted field
    // if the view is missing or of another class, so a layout change that drops or retypes any of
    // these ids fails when the screen opens rather than on later use.
    target.tvTopHint = Utils.findRequiredViewAsType(source, R.id.textView_evaluateContentTop, "field 'tvTopHint'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.textView_store, "field 'tvShopName'", TextView.class);
    target.sbServiceValue = Utils.findRequiredViewAsType(source, R.id.seekBar_serviceValue, "field 'sbServiceValue'", SeekBar.class);
    target.tvServiceValue = Utils.findRequiredViewAsType(source, R.id.textView_serviceValue, "field 'tvServiceValue'", TextView.class);
    target.sbSendoutValue = Utils.findRequiredViewAsType(source, R.id.seekBar_sendoutValue, "field 'sbSendoutValue'", SeekBar.class);
    target.tvSendoutValue = Utils.findRequiredViewAsType(source, R.id.textView_sendoutValue, "field 'tvSendoutValue'", TextView.class);
    target.sbDescriptionValue = Utils.findRequiredViewAsType(source, R.id.seekBar_descriptionValue, "field 'sbDescriptionValue'", SeekBar.class);
    target.tvDescriptionValue = Utils.findRequiredViewAsType(source, R.id.textView_descriptionValue, "field 'tvDescriptionValue'", TextView.class);
    target.linearLayoutStoreSatisfaction = Utils.findRequiredViewAsType(source, R.id.linearLayout_storeSatisfaction, "field 'linearLayoutStoreSatisfaction'", LinearLayout.class);
    target.ivGoodsLogo = Utils.findRequiredViewAsType(source, R.id.imageView_commodity, "field 'ivGoodsLogo'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.textView_commodityName, "field 'tvGoodsName'", TextView.class);
    target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.textView_commodityPrice, "field 'tvGoodsPrice'", TextView.class);
    target.tvGoodsCount = Utils.findRequiredViewAsType(source, R.id.textView_commodityCount, "field 'tvGoodsCount'", TextView.class);
    target.tvSatisfaction = Utils.findRequiredViewAsType(source, R.id.textView_satisfaction, "field 'tvSatisfaction'", TextView.class);
    target.rbSatisfaction = Utils.findRequiredViewAsType(source, R.id.ratingBar_satisfaction, "field 'rbSatisfaction'", RatingBar.class);
    target.etEvaluate = Utils.findRequiredViewAsType(source, R.id.editText_evaluateContentBottom, "field 'etEvaluate'", EditText.class);
    target.noScrollGridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollGridview'", GrapeGridview.class);
    target.ivEvaluateCheck = Utils.findRequiredViewAsType(source, R.id.imageView_evaluateCheck, "field 'ivEvaluateCheck'", ImageView.class);
    target.rlToPay = Utils.findRequiredViewAsType(source, R.id.relativeLayout_doorToPay, "field 'rlToPay'", RelativeLayout.class);
    target.btCommit = Utils.findRequiredViewAsType(source, R.id.button_commitEvaluate, "field 'btCommit'", Button.class);
    target.svEvaluate = Utils.findRequiredViewAsType(source, R.id.scrollView_evaluate, "field 'svEvaluate'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is dropped first, so a second call throws IllegalStateException instead of
    // clearing the fields twice.
    TescoOrderEvaluateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null so the activity no longer holds its views; code in the
    // activity must not touch these fields after this runs.
    target.tvTopHint = null;
    target.tvShopName = null;
    target.sbServiceValue = null;
    target.tvServiceValue = null;
    target.sbSendoutValue = null;
    target.tvSendoutValue = null;
    target.sbDescriptionValue = null;
    target.tvDescriptionValue = null;
    target.linearLayoutStoreSatisfaction = null;
    target.ivGoodsLogo = null;
    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvGoodsCount = null;
    target.tvSatisfaction = null;
    target.rbSatisfaction = null;
    target.etEvaluate = null;
    target.noScrollGridview = null;
    target.ivEvaluateCheck = null;
    target.rlToPay = null;
    target.btCommit = null;
    target.svEvaluate = null;
  }
}
