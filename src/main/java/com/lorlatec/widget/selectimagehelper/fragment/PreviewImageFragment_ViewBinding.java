package com.lorlatec.widget.selectimagehelper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.HackyViewPager;

/**
 * Connects PreviewImageFragment's ten view fields to the views of the inflated preview layout and
 * sets them back to null on unbind. The fragment stores this object as its Unbinder and calls
 * unbind in onDestroyView, after which it must not touch those fields until onCreateView binds
 * them again.
 */
public class PreviewImageFragment_ViewBinding implements Unbinder {
  private PreviewImageFragment target;

  @UiThread
  public PreviewImageFragment_ViewBinding(PreviewImageFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with the given id and type; if the layout lacks one or has the
    // wrong type, binding fails and names the field in the message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'tvIndicator'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.vpImage = Utils.findRequiredViewAsType(source, R.id.vp_image, "field 'vpImage'", HackyViewPager.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.rlPerview = Utils.findRequiredViewAsType(source, R.id.rl_perview, "field 'rlPerview'", RelativeLayout.class);
    target.btSingleSend = Utils.findRequiredViewAsType(source, R.id.bt_single_send, "field 'btSingleSend'", Button.class);
    target.btSend = Utils.findRequiredViewAsType(source, R.id.bt_send, "field 'btSend'", Button.class);
    target.rlAnimParent = Utils.findRequiredViewAsType(source, R.id.rl_anim_parent, "field 'rlAnimParent'", RelativeLayout.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewImageFragment target = this.target;
    // Bindings can be cleared only once; a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the destroyed view tree be freed while the fragment itself
    // lives on, for example on the back stack.
    target.ivBack = null;
    target.tvIndicator = null;
    target.rlTitle = null;
    target.vpImage = null;
    target.ivSelect = null;
    target.rlPerview = null;
    target.btSingleSend = null;
    target.btSend = null;
    target.rlAnimParent = null;
    target.tvConfirm = null;
  }
}
