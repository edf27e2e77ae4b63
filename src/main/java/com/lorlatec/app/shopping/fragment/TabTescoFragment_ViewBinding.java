/*
 * Wires the views of a TabTescoFragment layout into that fragment's fields and later releases
 * them. The constructor looks up each of the 28 views by id under the given root view and assigns
 * it to the matching field. unbind then nulls the same fields and forgets the fragment. Each
 * instance serves one bind and one unbind: a second unbind throws, and the fragment's fields stay
 * null until it is bound again.
 */
package com.lorlatec.app.shopping.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.convenientbanner.ConvenientBanner;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.lorlatec.widget.scrollableLayout.ScrollableLayout;

public class TabTescoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is non-null only between construction and unbind, and
   * null is what marks the bindings as already cleared.
   */
  private TabTescoFragment target;

  /**
   * Must run on the UI thread, after the layout holding every id below has been inflated under
   * source.
   */
  @UiThread
  public TabTescoFragment_ViewBinding(TabTescoFragment target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the result. If the id is absent or the view
    // is of another class, Butter Knife throws with the quoted field description in its message,
    // so the layout must hold all these ids with matching view types.
    target.textViewTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.textView_titleBarLeft, "field 'textViewTitleBarLeft'", TextView.class);
    target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
    target.imageButtonTitleBarRight = Utils.findRequiredViewAsType(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'", ImageButton.class);
    // The banner field is bound to the vp_tesco_home_ad id, so renaming either the field or the id
    // means changing this line too.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.vp_tesco_home_ad, "field 'convenientBanner'", ConvenientBanner.class);
    target.tvWillRobMore = Utils.findRequiredViewAsType(source, R.id.tv_will_rob_more, "field 'tvWillRobMore'", TextView.class);
    target.rvWillRob = Utils.findRequiredViewAsType(source, R.id.rv_will_rob, "field 'rvWillRob'", RecyclerView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.rvShop = Utils.findRequiredViewAsType(source, R.id.rv_shop, "field 'rvShop'", RecyclerView.class);
    target.tabTescoTopics = Utils.findRequiredViewAsType(source, R.id.tab_tesco_topics, "field 'tabTescoTopics'", TabLayout.class);
    target.vpTescoTopics = Utils.findRequiredViewAsType(source, R.id.vp_tesco_topics, "field 'vpTescoTopics'", ViewPager.class);
    // The pull-to-refresh container and the scrollable layout are app widgets; the class asked for
    // must match the one used in the layout or the cast check fails.
    target.ptrFragmeLayout = Utils.findRequiredViewAsType(source, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'", MyPrtPutoRefresh.class);
    target.mScrollable = Utils.findRequiredViewAsType(source, R.id.scrollable, "field 'mScrollable'", ScrollableLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvCurrPage = Utils.findRequiredViewAsType(source, R.id.tv_curr_page, "field 'tvCurrPage'", TextView.class);
    target.rlShowPage = Utils.findRequiredViewAsType(source, R.id.rl_show_page, "field 'rlShowPage'", RelativeLayout.class);
    target.tvAllCount = Utils.findRequiredViewAsType(source, R.id.tv_all_count, "field 'tvAllCount'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.rlShoppingCart = Utils.findRequiredViewAsType(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'", RelativeLayout.class);
    target.imageButtonTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
    target.tvWillRobHint = Utils.findRequiredViewAsType(source, R.id.tv_will_rob_hint, "field 'tvWillRobHint'", TextView.class);
    target.tvTimeHour = Utils.findRequiredViewAsType(source, R.id.tv_time_hour, "field 'tvTimeHour'", TextView.class);
    target.tvTimeMinute = Utils.findRequiredViewAsType(source, R.id.tv_time_minute, "field 'tvTimeMinute'", TextView.class);
    target.tvTimeSecnd = Utils.findRequiredViewAsType(source, R.id.tv_time_secnd, "field 'tvTimeSecnd'", TextView.class);
    target.llWillRobParent = Utils.findRequiredViewAsType(source, R.id.ll_will_rob_parent, "field 'llWillRobParent'", LinearLayout.class);
    target.llIntegralParent = Utils.findRequiredViewAsType(source, R.id.ll_integral_parent, "field 'llIntegralParent'", LinearLayout.class);
    target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
  }

  /**
   * Drops every view reference the constructor set, so the fragment stops holding views once its
   * view hierarchy is torn down.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabTescoFragment target = this.target;
    // A second call finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    // After this runs, the fragment's view fields are null; fragment code that can run after its
    // view is destroyed must check them before use.
    target.textViewTitleBarLeft = null;
    target.textViewTitleBarTitle = null;
    target.imageButtonTitleBarRight = null;
    target.convenientBanner = null;
    target.tvWillRobMore = null;
    target.rvWillRob = null;
    target.tvMore = null;
    target.rvShop = null;
    target.tabTescoTopics = null;
    target.vpTescoTopics = null;
    target.ptrFragmeLayout = null;
    target.mScrollable = null;
    target.tvCount = null;
    target.tvCurrPage = null;
    target.rlShowPage = null;
    target.tvAllCount = null;
    target.rlTop = null;
    target.rlShoppingCart = null;
    target.imageButtonTitleBarLeft = null;
    target.tvWillRobHint = null;
    target.tvTimeHour = null;
    target.tvTimeMinute = null;
    target.tvTimeSecnd = null;
    target.llWillRobParent = null;
    target.llIntegralParent = null;
    target.llNetWorkParent = null;
    target.tvReload = null;
    target.llLoading = null;
  }
}
