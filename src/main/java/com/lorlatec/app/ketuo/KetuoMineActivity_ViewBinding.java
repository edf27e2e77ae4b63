/*
 * Binds and clears the three view fields of KetuoMineActivity that carry @BindView. The
 * one-argument constructor looks the views up from the activity's decor view. Each lookup is
 * required and typed, so a missing or wrongly typed view fails with a message naming the field.
 * unbind nulls the fields and throws if called a second time, because the first call clears
 * target.
 */
package com.lorlatec.app.ketuo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;

public class KetuoMineActivity_ViewBinding implements Unbinder {
  private KetuoMineActivity target;

  @UiThread
  public KetuoMineActivity_ViewBinding(KetuoMineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KetuoMineActivity_ViewBinding(KetuoMineActivity target, View source) {
    this.target = target;

    target.lvRefreshView = Utils.findRequiredViewAsType(source, R.id.lv_refresh_view, "field 'lvRefreshView'", PullToRefreshListView.class);
    target.textViewEmpty = Utils.findRequiredViewAsType(source, R.id.textView_no_empty_msg, "field 'textViewEmpty'", TextView.class);
    target.buttonAddTheFirstOneCar = Utils.findRequiredViewAsType(source, R.id.buttonAddTheFirstOneCar, "field 'buttonAddTheFirstOneCar'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KetuoMineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRefreshView = null;
    target.textViewEmpty = null;
    target.buttonAddTheFirstOneCar = null;
  }
}
