/*
 * Binds the twelve view fields of ChooseServiceTimeAndPlaceActivity to their layout views by id,
 * and clears them again on unbind. The one-argument constructor searches the activity's decor
 * view, while the two-argument one searches the root it is given. Every lookup is required, so a
 * missing or wrongly typed view fails at bind time and the error names the field.
 */
package com.lorlatec.app.lifeSteward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.selectimagehelper.widget.LimitMaxHeightGridView;

public class ChooseServiceTimeAndPlaceActivity_ViewBinding implements Unbinder {
  private ChooseServiceTimeAndPlaceActivity target;

  @UiThread
  public ChooseServiceTimeAndPlaceActivity_ViewBinding(ChooseServiceTimeAndPlaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseServiceTimeAndPlaceActivity_ViewBinding(ChooseServiceTimeAndPlaceActivity target,
      View source) {
    this.target = target;

    // The quoted description appears only in the exception ButterKnife throws when the id is
    // absent or the view has the wrong type.
    target.tvServiceContent = Utils.findRequiredViewAsType(source, R.id.tv_service_content, "field 'tvServiceContent'", TextView.class);
    target.rlServiceContent = Utils.findRequiredViewAsType(source, R.id.rl_service_content, "field 'rlServiceContent'", RelativeLayout.class);
    target.tvServiceTime = Utils.findRequiredViewAsType(source, R.id.tv_service_time, "field 'tvServiceTime'", TextView.class);
    target.rlServiceTime = Utils.findRequiredViewAsType(source, R.id.rl_service_time, "field 'rlServiceTime'", RelativeLayout.class);
    target.tvServiceAddress = Utils.findRequiredViewAsType(source, R.id.tv_service_address, "field 'tvServiceAddress'", TextView.class);
    target.rlServiceAddress = Utils.findRequiredViewAsType(source, R.id.rl_service_address, "field 'rlServiceAddress'", RelativeLayout.class);
    target.etCommentInfo = Utils.findRequiredViewAsType(source, R.id.et_comment_info, "field 'etCommentInfo'", EditText.class);
    target.gvOption = Utils.findRequiredViewAsType(source, R.id.gv_option, "field 'gvOption'", LimitMaxHeightGridView.class);
    target.cbReadTerms = Utils.findRequiredViewAsType(source, R.id.cb_read_terms, "field 'cbReadTerms'", CheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.btSubscribe = Utils.findRequiredViewAsType(source, R.id.bt_subscribe, "field 'btSubscribe'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw "Bindings already cleared."; every field
    // is then set to null so the activity no longer holds the views.
    ChooseServiceTimeAndPlaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvServiceContent = null;
    target.rlServiceContent = null;
    target.tvServiceTime = null;
    target.rlServiceTime = null;
    target.tvServiceAddress = null;
    target.rlServiceAddress = null;
    target.etCommentInfo = null;
    target.gvOption = null;
    target.cbReadTerms = null;
    target.tvAgreement = null;
    target.tvMoney = null;
    target.btSubscribe = null;
  }
}
