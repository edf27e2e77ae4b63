/*
 * Fills the identity screen's view fields by looking up each layout id under a root view, and
 * clears them on unbind. The single-argument constructor uses the window's decor view as that
 * root. unbind nulls its own target first, so a second call fails.
 */
package com.lorlatec.app.wuye_repair;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class IdentityAuthenticationActivity_ViewBinding implements Unbinder {
  private IdentityAuthenticationActivity target;

  @UiThread
  public IdentityAuthenticationActivity_ViewBinding(IdentityAuthenticationActivity target) {
    // The decor view holds the whole window content, so every id set by the activity's layout can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityAuthenticationActivity_ViewBinding(IdentityAuthenticationActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, so a
    // mismatched layout is caught at binding time rather than later.
    target.tvEstateName = Utils.findRequiredViewAsType(source, R.id.tv_estate_name, "field 'tvEstateName'", TextView.class);
    target.rbOwer = Utils.findRequiredViewAsType(source, R.id.rb_ower, "field 'rbOwer'", RadioButton.class);
    target.rbRalation = Utils.findRequiredViewAsType(source, R.id.rb_ralation, "field 'rbRalation'", RadioButton.class);
    target.rbTenant = Utils.findRequiredViewAsType(source, R.id.rb_tenant, "field 'rbTenant'", RadioButton.class);
    target.rgIdentity = Utils.findRequiredViewAsType(source, R.id.rg_identity, "field 'rgIdentity'", RadioGroup.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", AppCompatButton.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", AppCompatEditText.class);
    target.etPhoneNub = Utils.findRequiredViewAsType(source, R.id.et_phone_nub, "field 'etPhoneNub'", AppCompatEditText.class);
    target.etBuild = Utils.findRequiredViewAsType(source, R.id.et_build, "field 'etBuild'", AppCompatEditText.class);
    target.etHome = Utils.findRequiredViewAsType(source, R.id.et_home, "field 'etHome'", AppCompatEditText.class);
    // titleLine is a plain View, so no type check is needed.
    target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityAuthenticationActivity target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding its views after unbind.
    target.tvEstateName = null;
    target.rbOwer = null;
    target.rbRalation = null;
    target.rbTenant = null;
    target.rgIdentity = null;
    target.btnCommit = null;
    target.etUsername = null;
    target.etPhoneNub = null;
    target.etBuild = null;
    target.etHome = null;
    target.titleLine = null;
  }
}
