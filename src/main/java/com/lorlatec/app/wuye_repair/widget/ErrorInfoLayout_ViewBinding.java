/*
 * ButterKnife view binding for ErrorInfoLayout. The constructor finds swiperefresh_layout under
 * the source view and assigns it to the target's field, and unbind clears that field. Each binding
 * can be unbound only once.
 */
package com.lorlatec.app.wuye_repair.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

/**
 * 错误提示框
 */
public class ErrorInfoLayout_ViewBinding implements Unbinder {
  private ErrorInfoLayout target;

  @UiThread
  public ErrorInfoLayout_ViewBinding(ErrorInfoLayout target) {
    // The target itself serves as the root view that is searched.
    this(target, target);
  }

  @UiThread
  public ErrorInfoLayout_ViewBinding(ErrorInfoLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a
    // CommonSwipeRefreshLayout.
    target.swiperefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_layout, "field 'swiperefreshLayout'", CommonSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorInfoLayout target = this.target;
    // A second unbind call fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshLayout = null;
  }
}
