/*
 * Binds the store screen's view fields on a TescoStoreActivity by looking each one up by resource
 * id in a source view, and clears them again. The constructor fills every field in one pass, so
 * the activity's layout must already be set before it runs. unbind is the matching teardown and
 * works once per binding, because it drops the target reference on its first call.
 */
package com.lorlatec.app.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.AlwaysMarqueeTextView;
import com.lorlatec.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.lorlatec.widget.scrollableLayout.ScrollableLayout;

public class TescoStoreActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set in the constructor and nulled by unbind, which uses it
     * to detect a repeated call.
     */
    private TescoStoreActivity target;

    @UiThread
    public TescoStoreActivity_ViewBinding(TescoStoreActivity target) {
        // Uses the window's decor view as the search root, so any view with a matching id anywhere
        // in the activity's hierarchy can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TescoStoreActivity_ViewBinding(TescoStoreActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, naming the quoted field in the error; each field is independent, so the
        // order of these lookups does not matter.
        target.imageButtonTitleBarRight = Utils.findRequiredViewAsType(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'", ImageButton.class);
        target.ivStoreCover = Utils.findRequiredViewAsType(source, R.id.iv_store_cover, "field 'ivStoreCover'", ImageView.class);
        target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.iv_store_logo, "field 'ivStoreLogo'", ImageView.class);
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        // This lookup passes no class, so only the presence of the view is checked, not its type.
        target.rlStoreFavorite = Utils.findRequiredView(source, R.id.rl_store_favorite, "field 'rlStoreFavorite'");
        target.ivStoreFavorite = Utils.findRequiredViewAsType(source, R.id.iv_store_favorite, "field 'ivStoreFavorite'", ImageView.class);
        // The marquee text, refresh wrapper and scrollable container are custom widget classes, so
        // the layout must inflate exactly those types for their checks to pass.
        target.tvStoreNotification = Utils.findRequiredViewAsType(source, R.id.tv_store_notification, "field 'tvStoreNotification'", AlwaysMarqueeTextView.class);
        target.rvStoreVoucher = Utils.findRequiredViewAsType(source, R.id.rv_store_voucher, "field 'rvStoreVoucher'", RecyclerView.class);
        target.tabStoreTopics = Utils.findRequiredViewAsType(source, R.id.tab_store_topics, "field 'tabStoreTopics'", TabLayout.class);
        target.vpStoreTopics = Utils.findRequiredViewAsType(source, R.id.vp_store_topics, "field 'vpStoreTopics'", ViewPager.class);
        target.ptrFragmeLayout = Utils.findRequiredViewAsType(source, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'", MyPrtPutoRefresh.class);
        target.rlStoreNotification = Utils.findRequiredViewAsType(source, R.id.rl_store_notification, "field 'rlStoreNotification'", RelativeLayout.class);
        target.mScrollable = Utils.findRequiredViewAsType(source, R.id.store_scrollable, "field 'mScrollable'", ScrollableLayout.class);
        target.rlShoppingCart = Utils.findRequiredViewAsType(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'", RelativeLayout.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvCurrPage = Utils.findRequiredViewAsType(source, R.id.tv_curr_page, "field 'tvCurrPage'", TextView.class);
        target.tvAllCount = Utils.findRequiredViewAsType(source, R.id.tv_all_count, "field 'tvAllCount'", TextView.class);
        target.rlShowPage = Utils.findRequiredViewAsType(source, R.id.rl_show_page, "field 'rlShowPage'", RelativeLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
        target.llNetWorkParent = Utils.findRequiredViewAsType(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'", LinearLayout.class);
        target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tvFavorite'", TextView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    }

    /**
     * Subclasses that override unbind must call this implementation so the fields are still
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        TescoStoreActivity target = this.target;
        // Reading and checking the target before nulling it makes a second unbind fail loudly
        // instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the view hierarchy be collected even while the
        // activity object is still reachable; the fields must not be used again until the activity
        // is bound anew.
        target.imageButtonTitleBarRight = null;
        target.ivStoreCover = null;
        target.ivStoreLogo = null;
        target.tvStoreName = null;
        target.rlStoreFavorite = null;
        target.ivStoreFavorite = null;
        target.tvStoreNotification = null;
        target.rvStoreVoucher = null;
        target.tabStoreTopics = null;
        target.vpStoreTopics = null;
        target.ptrFragmeLayout = null;
        target.rlStoreNotification = null;
        target.mScrollable = null;
        target.rlShoppingCart = null;
        target.tvCount = null;
        target.tvCurrPage = null;
        target.tvAllCount = null;
        target.rlShowPage = null;
        target.rlTop = null;
        target.tvReload = null;
        target.llNetWorkParent = null;
        target.tvFavorite = null;
        target.llLoading = null;
    }
}
