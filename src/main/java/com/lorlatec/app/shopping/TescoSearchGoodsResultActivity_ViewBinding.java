/*
 * Links each field of TescoSearchGoodsResultActivity annotated with @BindView to the view with the
 * same id in a view tree. It also supports clearing those links again. The activity's
 * ButterKnife.bind(this) call leads here, and the one-argument constructor uses the window's decor
 * view as the tree.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.MyFootXRecycler;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;

public class TescoSearchGoodsResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private TescoSearchGoodsResultActivity target;

  @UiThread
  public TescoSearchGoodsResultActivity_ViewBinding(TescoSearchGoodsResultActivity target) {
    // Delegates with the decor view, so ids are searched across the whole window, including the
    // layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TescoSearchGoodsResultActivity_ViewBinding(TescoSearchGoodsResultActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the tree or the view is not of the
    // given class, so a layout change that drops any of these ids fails at bind time. The quoted
    // field name is used only in that error message.
    target.imgReturn = Utils.findRequiredViewAsType(source, R.id.img_return, "field 'imgReturn'", ImageButton.class);
    target.tvSearchType = Utils.findRequiredViewAsType(source, R.id.tv_search_type, "field 'tvSearchType'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    target.llSearchType = Utils.findRequiredViewAsType(source, R.id.ll_search_type, "field 'llSearchType'", LinearLayout.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.textViewNoOrderMsg = Utils.findRequiredViewAsType(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'", TextView.class);
    target.llNoDataParent = Utils.findRequiredViewAsType(source, R.id.ll_no_data_parent, "field 'llNoDataParent'", LinearLayout.class);
    target.imgPrice = Utils.findRequiredViewAsType(source, R.id.img_price, "field 'imgPrice'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.rlShoppingCart = Utils.findRequiredViewAsType(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'", RelativeLayout.class);
    target.ryView = Utils.findRequiredViewAsType(source, R.id.ry_view, "field 'ryView'", MyFootXRecycler.class);
    target.ptrFragmeLayout = Utils.findRequiredViewAsType(source, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'", MyPrtPutoRefresh.class);
    target.llSortMoods = Utils.findRequiredViewAsType(source, R.id.ll_sort_moods, "field 'llSortMoods'", LinearLayout.class);
    target.llSortPirce = Utils.findRequiredViewAsType(source, R.id.ll_sort_pirce, "field 'llSortPirce'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.tvNoDataHint = Utils.findRequiredViewAsType(source, R.id.tv_no_data_hint, "field 'tvNoDataHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TescoSearchGoodsResultActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer refers to the activity
    // even while the fields are being nulled.
    this.target = null;

    // Each bound field is nulled; activity code that runs after unbind and touches these views
    // would see null.
    target.imgReturn = null;
    target.tvSearchType = null;
    target.imgSelect = null;
    target.llSearchType = null;
    target.edSearch = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.textViewNoOrderMsg = null;
    target.llNoDataParent = null;
    target.imgPrice = null;
    target.tvCount = null;
    target.rlShoppingCart = null;
    target.ryView = null;
    target.ptrFragmeLayout = null;
    target.llSortMoods = null;
    target.llSortPirce = null;
    target.llLoading = null;
    target.tvNoDataHint = null;
  }
}
