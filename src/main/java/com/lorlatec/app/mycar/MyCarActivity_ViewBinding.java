/*
 * Connects MyCarActivity's two annotated view fields to views found by id, failing through Utils
 * when a required view is missing or has the wrong type. unbind sets both fields and the stored
 * target to null.
 */
package com.lorlatec.app.mycar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;

public class MyCarActivity_ViewBinding implements Unbinder {
  private MyCarActivity target;

  @UiThread
  public MyCarActivity_ViewBinding(MyCarActivity target) {
    // Views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCarActivity_ViewBinding(MyCarActivity target, View source) {
    this.target = target;

    target.lvRefreshView = Utils.findRequiredViewAsType(source, R.id.lv_refresh_view, "field 'lvRefreshView'", PullToRefreshListView.class);
    target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textView_no_empty_msg, "field 'textViewEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCarActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRefreshView = null;
    target.textViewEmpty = null;
  }
}
