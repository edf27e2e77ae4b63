/*
 * ButterKnife's binding for EmptyLayout. The constructor looks up each annotated view by id and
 * stores it in the target's package-visible fields, and unbind clears them again.
 */
package com.lorlatec.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class EmptyLayout_ViewBinding implements Unbinder {
  private EmptyLayout target;

  @UiThread
  public EmptyLayout_ViewBinding(EmptyLayout target) {
    // The target's own view hierarchy is the source for the lookups.
    this(target, target);
  }

  @UiThread
  public EmptyLayout_ViewBinding(EmptyLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent
    // or the view has another type.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvHintTwo = Utils.findRequiredViewAsType(source, R.id.tv_hint_two, "field 'tvHintTwo'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", OwlImageView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyLayout target = this.target;
    // A second unbind fails here. The target is cleared before the fields, so any later call sees
    // the cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.tvHintTwo = null;
    target.button = null;
    target.loadingView = null;
    target.llEmpty = null;
    target.emptyView = null;
    target.ivHint = null;
  }
}
