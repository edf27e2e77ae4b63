/*
 * Binds the nine view fields of NearStoreSearchGoodsActivity to their layout ids and clears them
 * again. Each id is looked up under a root view, and the view must exist and have the declared
 * type. unbind nulls the fields and can run only once.
 */
package com.lorlatec.app.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;
import com.lorlatec.widget.tagview.TagListView;

public class NearStoreSearchGoodsActivity_ViewBinding implements Unbinder {
    private NearStoreSearchGoodsActivity target;

    @UiThread
    public NearStoreSearchGoodsActivity_ViewBinding(NearStoreSearchGoodsActivity target) {
        // Uses the window's decor view as the root, so every id must be in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NearStoreSearchGoodsActivity_ViewBinding(NearStoreSearchGoodsActivity target, View source) {
        this.target = target;

        // The field description string is used in the exception raised when the view is missing or
        // of a different type.
        target.imgReturn = Utils.findRequiredViewAsType(source, R.id.img_return, "field 'imgReturn'", ImageButton.class);
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
        target.tvSearchType = Utils.findRequiredViewAsType(source, R.id.tv_search_type, "field 'tvSearchType'", TextView.class);
        target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
        target.llSearchType = Utils.findRequiredViewAsType(source, R.id.ll_search_type, "field 'llSearchType'", LinearLayout.class);
        target.tagListview = Utils.findRequiredViewAsType(source, R.id.tag_listview, "field 'tagListview'", TagListView.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
        target.llHistorySearch = Utils.findRequiredViewAsType(source, R.id.ll_history_search, "field 'llHistorySearch'", LinearLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NearStoreSearchGoodsActivity target = this.target;
        if (target == null) {
            // A second unbind fails here because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.imgReturn = null;
        target.edSearch = null;
        target.tvSearchType = null;
        target.imgSelect = null;
        target.llSearchType = null;
        target.tagListview = null;
        target.tvClear = null;
        target.llHistorySearch = null;
        target.ivClose = null;
    }
}
