/*
 * Keeps the cart screen's own state while NearStoreCartListHelper drives the list. The helper is
 * built from the first successful cart reply and then calls back the public methods here
 * (openStore, openGoodsDetail, deleteCartGoods, setTotalPrice, updateSelectState, setCanSettle,
 * showEmptyView) to report ticks, totals and deletions. Clicks on the title text, the select-all
 * box and the bottom button go to onClick; the bottom button deletes in edit mode and otherwise
 * saves changed counts before settling. Replies are routed by request code, and counts still
 * unsaved are sent whenever the screen stops.
 */
package com.lorlatec.app.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.app.store.adapter.NearStoreCartListHelper;
import com.lorlatec.app.store.entity.NearStoreShoppingCartResponseEntity;
import com.lorlatec.app.store.entity.NearStoreShoppingGoodsEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.utils.store.WebNavigator;

import java.text.DecimalFormat;

/**
 * 周边商家购物车：the member's cart lines grouped by merchant (URL_STORE_CART_LIST), with
 * NearStoreCartListHelper doing the ticks, counts and sums. Optional extra "merchant_id" ticks that
 * merchant's goods. The title bar's right text switches to editing, where the button below deletes
 * the ticked lines (URL_STORE_CART_DELETE); otherwise it settles them: the changed counts are saved
 * (URL_STORE_CART_CHANGE) and NearStoreOrderCommitActivity gets the ticked lines ("cart_ids").
 */
public class NearStoreShoppingCartActivity extends BaseActivity implements RequestCallback {

    /**
     * Request codes that route replies in onRequestSuccess; REQUEST_COMMIT is only matched in
     * onActivityResult.
     */
    private static final int REQUEST_LIST = 1;
    private static final int REQUEST_DELETE = 2;
    private static final int REQUEST_CHANGE = 3;
    private static final int REQUEST_COMMIT = 4;

    private RecyclerView recyclerView;
    private TextView tvTotalPrice;
    private TextView tvEdit;
    private CheckBox cbSelectAll;
    private Button btSettle;
    private TextView tvNoData;
    private NearStoreCartListHelper helper;
    private RequestManager requestManager;
    /**
     * Toggled by the title-bar text; it switches the bottom button from settling to deleting the
     * ticked lines.
     */
    private boolean editMode;
    /**
     * Reset to true by every updateSelectState and set false by setCanSettle; settling is refused
     * with a toast while it is false.
     */
    private boolean canSettle = true;
    /**
     * Number of ticked lines from the last updateSelectState; 0 blocks both settling and deleting.
     */
    private int selectedCount;
    /** A deletion of one line waits for the server with the line here; null for the ticked lines. */
    private NearStoreShoppingGoodsEntity deleting;
    /** Settle once the counts are saved. */
    private boolean settleAfterSave;
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_shopping_cart);
        StatusBarUtils.setStatusBar(this);
        setTitleText(R.string.shop_near_store_cart);
        recyclerView = findView(R.id.rv_cart);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tvTotalPrice = findView(R.id.tv_total_price);
        tvEdit = findView(R.id.textView_titleBarRight);
        cbSelectAll = findView(R.id.cb_select_all);
        btSettle = findView(R.id.bt_settle);
        tvNoData = findView(R.id.tv_no_data);
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setText(R.string.shop_edit);
        tvEdit.setOnClickListener(this);
        cbSelectAll.setOnClickListener(this);
        btSettle.setOnClickListener(this);
        requestManager = new RequestManager(this, this);
        // Shows a zero total and an empty selection until the helper reports real values.
        setTotalPrice(0);
        updateSelectState(false, 0);
        loadCart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the screen stops, counts changed since the last save are sent; after a settle
        // the counts were already saved, so opening the commit screen sends nothing here.
        saveCounts(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestManager.cancelAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the commit screen reloads the cart whatever the result, since ordered
        // lines may have left it.
        if (requestCode == REQUEST_COMMIT) {
            loadCart();
        }
    }

    private void loadCart() {
        // The third HttpRequest argument is true only for the first load, before the helper
        // exists, and false for every reload.
        HttpRequest request = new HttpRequest(UrlData.URL_STORE_CART_LIST, HttpUtils.createParams(this), helper == null);
        request.setRequestCode(REQUEST_LIST);
        requestManager.execute(request);
    }

    private void post(String url, RequestParams params, int code) {
        HttpRequest request = new HttpRequest(url, params, true);
        request.setRequestCode(code);
        requestManager.execute(request);
    }

    /** The ticked lines' ids, comma separated. */
    private String selectedCartIds() {
        // For example ticked lines with cart ids 12 and 15 give "12,15"; no ticks or no helper
        // give an empty string.
        StringBuilder ids = new StringBuilder();
        if (helper != null) {
            for (NearStoreShoppingGoodsEntity good : helper.getGoods()) {
                if (good.isSelect()) {
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(good.getCart_id());
                }
            }
        }
        return ids.toString();
    }

    /** Sends the counts when some changed; returns whether a request went out. */
    private boolean saveCounts(boolean thenSettle) {
        // Nothing is sent before the first cart reply or when no count changed since the last
        // save.
        if (helper == null || !helper.isChanged()) {
            return false;
        }
        StringBuilder counts = new StringBuilder();
        for (NearStoreShoppingGoodsEntity good : helper.getGoods()) {
            if (counts.length() > 0) {
                counts.append(',');
            }
            // Every line is sent as an id:count pair, not just the changed ones; for example cart
            // 5 with 2 and cart 7 with 1 give "5:2,7:1".
            counts.append(good.getCart_id()).append(':').append(good.getCart_nums());
        }
        // Cleared before sending so the next stop or settle does not send the same counts again; a
        // failed REQUEST_CHANGE sets it back to true.
        helper.setChanged(false);
        RequestParams params = HttpUtils.createParams(this);
        params.put("counts", counts.toString());
        // With thenSettle the save goes through the request manager, and settle runs only from its
        // REQUEST_CHANGE reply.
        if (thenSettle) {
            settleAfterSave = true;
            post(UrlData.URL_STORE_CART_CHANGE, params, REQUEST_CHANGE);
        } else {
            // Leaving the screen: sent on its own, so that closing the screen does not cancel it.
            HttpUtils.post(getApplicationContext(), UrlData.URL_STORE_CART_CHANGE, params, new AsyncHttpResponseHandler());
        }
        return true;
    }

    // ------------------------------------------------------------ what NearStoreCartListHelper asks

    public void openStore(int merchantId) {
        Intent intent = new Intent(this, NearStoreShopsDetailsActivity.class);
        // The int merchant id from the helper is passed as a String extra.
        intent.putExtra("merchant_id", String.valueOf(merchantId));
        startActivity(intent);
    }

    public void openGoodsDetail(String goodId) {
        WebNavigator.openStoreGoodDetails(this, goodId);
    }

    public void deleteCartGoods(String cartId, NearStoreShoppingGoodsEntity good) {
        // Remembering the line lets the success reply remove just that line; the batch delete in
        // onSettleClicked sets this to null instead.
        deleting = good;
        RequestParams params = HttpUtils.createParams(this);
        params.put("cart_ids", cartId);
        post(UrlData.URL_STORE_CART_DELETE, params, REQUEST_DELETE);
    }

    public void setTotalPrice(double total) {
        // For example a total of 12.5 is shown as the yuan text followed by "12.50" inside the
        // shop_cart_total string.
        tvTotalPrice.setText(getString(R.string.shop_cart_total, getString(R.string.yuan) + priceFormat.format(total)));
    }

    public void updateSelectState(boolean allSelected, int count) {
        selectedCount = count;
        // A later setCanSettle(false) in the same refresh takes this back.
        canSettle = true;
        cbSelectAll.setChecked(allSelected);
        // The label switches with editMode and carries the ticked count.
        btSettle.setText(getString(editMode ? R.string.shop_cart_delete : R.string.shop_cart_settle, count));
    }

    public void setCanSettle(boolean canSettle) {
        this.canSettle = canSettle;
    }

    public void showEmptyView() {
        tvNoData.setVisibility(View.VISIBLE);
    }

    // ------------------------------------------------------------ clicks

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_titleBarRight:
                // Editing and select-all are ignored until the first cart reply has created the
                // helper.
                if (helper != null) {
                    editMode = !editMode;
                    tvEdit.setText(editMode ? R.string.shop_done : R.string.shop_edit);
                    helper.setEditMode(editMode);
                }
                break;
            case R.id.cb_select_all:
                if (helper != null) {
                    helper.selectAll(cbSelectAll.isChecked());
                }
                break;
            case R.id.bt_settle:
                onSettleClicked();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void onSettleClicked() {
        // The checks run in order: nothing ticked, then the edit-mode delete, then the delivery
        // check, then save-and-settle; so in edit mode canSettle never blocks a delete.
        if (selectedCount <= 0) {
            ToastUtils.show(this, R.string.shop_cart_nothing_ticked);
            return;
        }
        if (editMode) {
            deleting = null;
            RequestParams params = HttpUtils.createParams(this);
            params.put("cart_ids", selectedCartIds());
            post(UrlData.URL_STORE_CART_DELETE, params, REQUEST_DELETE);
            return;
        }
        if (!canSettle) {
            ToastUtils.show(this, R.string.shop_not_deliver);
            return;
        }
        // saveCounts(true) returns false when nothing changed, so settle runs at once; otherwise
        // the REQUEST_CHANGE reply calls settle.
        if (!saveCounts(true)) {
            settle();
        }
    }

    private void settle() {
        Intent intent = new Intent(this, NearStoreOrderCommitActivity.class);
        intent.putExtra("cart_ids", selectedCartIds());
        startActivityForResult(intent, REQUEST_COMMIT);
    }

    // ------------------------------------------------------------ replies

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        switch (request.getRequestCode()) {
            case REQUEST_LIST:
                showCart(NearStoreShoppingCartResponseEntity.getInstance(result));
                break;
            case REQUEST_DELETE: {
                InfoResponseEntity entity = InfoResponseEntity.getInstance(result);
                // A deletion reply that arrives while no helper exists changes nothing in the
                // list.
                if (entity != null && "200".equals(entity.getStatus()) && helper != null) {
                    if (deleting != null) {
                        helper.removeGoods(deleting);
                    } else {
                        helper.removeSelected();
                    }
                } else if (entity != null) {
                    ToastUtils.show(this, entity.getInfo());
                }
                // Cleared after every deletion reply so a finished single-line delete is not
                // reused by a later reply.
                deleting = null;
                break;
            }
            case REQUEST_CHANGE: {
                InfoResponseEntity entity = InfoResponseEntity.getInstance(result);
                if (entity != null && "200".equals(entity.getStatus())) {
                    // Only a save started by the settle button continues to the commit screen;
                    // saves from onStop do not come through here.
                    if (settleAfterSave) {
                        settle();
                    }
                } else {
                    // A rejected save restores the changed flag so the counts are sent again on
                    // the next stop or settle.
                    helper.setChanged(true);
                    if (entity != null) {
                        ToastUtils.show(this, entity.getInfo());
                    }
                }
                settleAfterSave = false;
                break;
            }
            default:
                break;
        }
    }

    private void showCart(NearStoreShoppingCartResponseEntity entity) {
        if (entity == null || !"200".equals(entity.getStatus())) {
            if (entity != null && !"401".equals(entity.getStatus())) {
                ToastUtils.show(this, entity.getInfo());
            }
            // A failed first load shows the empty text; a failed reload keeps the current list.
            if (helper == null) {
                showEmptyView();
            }
            return;
        }
        // An empty cart shows the no-data text and still creates or refreshes the helper.
        tvNoData.setVisibility(entity.getData().isEmpty() ? View.VISIBLE : View.GONE);
        if (helper == null) {
            // The optional merchant_id extra reaches only the first helper; reloads go through
            // refreshData instead.
            helper = new NearStoreCartListHelper(this, entity.getData(), recyclerView,
                    getIntent().getStringExtra("merchant_id"));
        } else {
            helper.refreshData(entity.getData(), -1);
        }
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        // Any failure ends a pending delete or settle; a failed count save restores the changed
        // flag as in the rejected case.
        deleting = null;
        settleAfterSave = false;
        if (request.getRequestCode() == REQUEST_CHANGE) {
            helper.setChanged(true);
        }
        ToastUtils.show(this, R.string.network_is_error);
    }
}
