/*
 * Connects the category-product activity's view fields to the views in its layout, and clears them
 * again on unbind. The constructor looks up each id once in the source view and assigns the result
 * to the matching field of the target. If a required view is missing or has the wrong type, the
 * library helper fails, and the quoted field name shows which binding broke. After unbind() all
 * these fields are null.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.MyFootXRecycler;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;

public class TescoSmallActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(). A null value means the bindings were already released.
   */
  private TescoSmallActivity target;

  @UiThread
  public TescoSmallActivity_ViewBinding(TescoSmallActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TescoSmallActivity_ViewBinding(TescoSmallActivity target, View source) {
    // Keeps the activity so that unbind() can null the same fields later.
    this.target = target;

    target.imgPrice = Utils.findRequiredViewAsType(source, R.id.img_price, "field 'imgPrice'", ImageView.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.rlShoppingCart = Utils.findRequiredViewAsType(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'", RelativeLayout.class);
    target.llSortMoods = Utils.findRequiredViewAsType(source, R.id.ll_sort_moods, "field 'llSortMoods'", LinearLayout.class);
    target.llSortPirce = Utils.findRequiredViewAsType(source, R.id.ll_sort_pirce, "field 'llSortPirce'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.textViewNoOrderMsg = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'", TextView.class);
    target.llNoDataParent = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'llNoDataParent'", LinearLayout.class);
    // The grid and the refresh layout are this app's own widget classes. The cast is checked
    // against those exact types.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'myRecyclerView'", MyFootXRecycler.class);
    target.ptrFragmeLayout = Utils.findRequiredViewAsType(source, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'", MyPrtPutoRefresh.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TescoSmallActivity target = this.target;
    // A second unbind() throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding counts as released even if clearing the
    // fields stops part-way.
    this.target = null;

    target.imgPrice = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.tvCount = null;
    target.rlShoppingCart = null;
    target.llSortMoods = null;
    target.llSortPirce = null;
    target.img = null;
    target.textViewNoOrderMsg = null;
    target.llNoDataParent = null;
    target.myRecyclerView = null;
    target.ptrFragmeLayout = null;
    target.llLoading = null;
  }
}
