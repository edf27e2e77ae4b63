/*
 * Renders a list of shop orders into rows and routes their clicks. Each bind rebuilds a row from
 * its order and stores the row's position in tags; onClick reads the tag back and picks confirm
 * receipt, rating or the details page by the order's status code. Confirming receipt posts to the
 * server and, on a "200" reply, changes the shared order in place, redraws, and then calls the two
 * listeners so the owning screen can recount and reload.
 */
package com.lorlatec.app.shopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorlatec.R;
import com.lorlatec.app.ShoppingOrderEvaluateActivity;
import com.lorlatec.app.shopping.ShoppingOrderActivity;
import com.lorlatec.app.shopping.TescoOrderDetailsActivity;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.app.shopping.entity.TescoOrderEnity;
import com.lorlatec.app.shopping.entity.TescoShoppingCartGoodEntity;
import com.lorlatec.entity.ShoppingInfoEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.ToastUtils;

import java.util.List;

/**
 * className：OrderAdapter
 * description：商城订单列表：订单号、状态、商品行、合计。点订单打开订单详情（请求码 0，详情返回 isRefresh）；
 * 待收货的订单可在列表中直接确认收货，成功后通知 OrderChangeListener 与 OnOrderClickListener 刷新；
 * 历史订单中交易完成、未评价的订单可评价（首个商品行）。
 */
public class OrderAdapter extends BaseAdapter implements View.OnClickListener {

    /** Told that an order changed state, so the list reloads and keeps its position. */
    public interface OnOrderClickListener {
        /**
         * Called after a successful receipt confirmation with true and the position of the
         * confirmed row.
         */
        void refreshAndSelect(boolean refresh, int selection);
    }

    /** Told that an order left the list's status, so its tab count goes down by one. */
    public interface OrderChangeListener {
        /**
         * Called after a successful confirmation unless statusType is "99".
         */
        void resetCounts();
    }

    /**
     * The caller's list is kept by reference; confirmReceipt edits its elements' status directly.
     */
    private final List<TescoOrderEnity> orders;
    private final Context context;
    /**
     * Compared with ShoppingOrderActivity.STATUS_HISTORY to allow rating and with "99" to skip the
     * count reset.
     */
    private final String statusType;
    private final LayoutInflater inflater;
    private OnOrderClickListener onOrderClickListener;
    private OrderChangeListener orderChangeListener;

    public OrderAdapter(List<TescoOrderEnity> orders, Context context, String statusType) {
        this.orders = orders;
        this.context = context;
        this.statusType = statusType;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.onOrderClickListener = listener;
    }

    public void setOrderChangeListener(OrderChangeListener listener) {
        this.orderChangeListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public TescoOrderEnity getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an order when the list reloads.
        return position;
    }

    /** The label of an order status. */
    public static String statusName(Context context, String status) {
        // Maps status codes, e.g. "2" gives the wait-receipt label; an unknown code such as "5" is
        // returned as it is.
        if ("0".equals(status)) {
            return context.getString(R.string.shop_order_status_wait_pay);
        } else if ("1".equals(status)) {
            return context.getString(R.string.shop_order_status_wait_send);
        } else if ("2".equals(status)) {
            return context.getString(R.string.shop_order_status_wait_receipt);
        } else if ("3".equals(status)) {
            return context.getString(R.string.shop_order_status_complete);
        } else if ("8".equals(status)) {
            return context.getString(R.string.shop_order_status_cancelled);
        }
        return status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field, the goods lines and the button state must be set
        // again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tesco_order, parent, false);
        }
        TescoOrderEnity order = orders.get(position);
        ((TextView) convertView.findViewById(R.id.tv_order_sn)).setText(
                context.getString(R.string.shop_order_sn, order.getOrder_sn()));
        ((TextView) convertView.findViewById(R.id.tv_order_status)).setText(statusName(context, order.getStatus()));

        LinearLayout goodsParent = (LinearLayout) convertView.findViewById(R.id.ll_order_goods);
        // Clears the goods lines a recycled row still holds from the order it showed before.
        goodsParent.removeAllViews();
        for (TescoShoppingCartGoodEntity good : order.getGoods()) {
            TextView line = new TextView(context);
            // One line per goods entry: name, two spaces, the yuan label and price, two spaces,
            // "x" and count; name "Tea", price "12.5", nums "2" gives "Tea  <yuan>12.5  x2".
            line.setText(good.getName() + "  " + context.getString(R.string.yuan) + good.getPrice()
                    + "  x" + good.getNums());
            line.setPadding(0, 4, 0, 4);
            goodsParent.addView(line);
        }

        String total = context.getString(R.string.yuan) + order.getTotal_price();
        // Points are added only when total_score is neither "0" nor empty; price "30" and score
        // "200" give "<yuan>30 + 200<score>".
        if (!"0".equals(order.getTotal_score()) && order.getTotal_score().length() > 0) {
            total = total + " + " + order.getTotal_score() + context.getString(R.string.score);
        }
        ((TextView) convertView.findViewById(R.id.tv_order_total)).setText(
                context.getString(R.string.shop_order_total, order.getNums(), total));

        // Status "2" shows confirm, "0" shows pay, and "3" shows evaluate only in the history list
        // when the first goods line is not yet rated; all other rows hide the button.
        Button action = (Button) convertView.findViewById(R.id.bt_order_action);
        if ("2".equals(order.getStatus())) {
            action.setVisibility(View.VISIBLE);
            action.setText(R.string.confirm_goods);
        } else if ("0".equals(order.getStatus())) {
            action.setVisibility(View.VISIBLE);
            action.setText(R.string.now_pay);
        } else if ("3".equals(order.getStatus()) && ShoppingOrderActivity.STATUS_HISTORY.equals(statusType)
                && !order.getGoods().isEmpty() && !order.getGoods().get(0).isRated()) {
            action.setVisibility(View.VISIBLE);
            action.setText(R.string.evaluate);
        } else {
            action.setVisibility(View.GONE);
        }
        // The button keeps its position in the plain tag and the row in the keyed tag, both
        // rewritten per bind so recycled views point at the current order.
        action.setTag(position);
        action.setOnClickListener(this);
        convertView.setTag(R.id.view_tag_first, position);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The button is told apart from the row by its id; the bounds check drops clicks whose
        // stored position is outside the current list.
        int position = v.getId() == R.id.bt_order_action ? (Integer) v.getTag() : (Integer) v.getTag(R.id.view_tag_first);
        if (position < 0 || position >= getCount()) {
            return;
        }
        TescoOrderEnity order = orders.get(position);
        if (v.getId() == R.id.bt_order_action && "2".equals(order.getStatus())) {
            confirmReceipt(order, position);
        } else if (v.getId() == R.id.bt_order_action && "3".equals(order.getStatus())) {
            evaluate(order);
        } else {
            openDetails(order);
        }
    }

    private void openDetails(TescoOrderEnity order) {
        Intent intent = new Intent(context, TescoOrderDetailsActivity.class);
        intent.putExtra("order_id", order.getOrder_id());
        // A result can only come back to an Activity; any other context needs NEW_TASK to start
        // the screen and gets no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 历史订单: rates the first goods line of a completed order; the list refreshes on its result. */
    private void evaluate(TescoOrderEnity order) {
        TescoShoppingCartGoodEntity good = order.getGoods().get(0);
        Intent intent = new Intent(context, ShoppingOrderEvaluateActivity.class);
        // Passes the order id and the first goods line's id, name, thumbnail, price and count,
        // with flagShopReview "1".
        intent.putExtra("shoppingInfoEntity", new ShoppingInfoEntity(order.getOrder_id(), good.getGoods_id(),
                good.getName(), good.getThumbnail_url(), good.getPrice(), good.getNums()));
        intent.putExtra("flagShopReview", "1");
        ((Activity) context).startActivityForResult(intent, 0);
    }

    private void confirmReceipt(final TescoOrderEnity order, final int position) {
        RequestParams params = HttpUtils.createParams(context);
        params.put("order_id", order.getOrder_id());
        HttpUtils.post(context, UrlData.URL_TESCO_ORDER_CONFIRM, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                InfoResponseEntity result = JsonUtils.fromJson(content, InfoResponseEntity.class);
                // Only a parsed reply with status "200" counts as success.
                if (result != null && "200".equals(result.getStatus())) {
                    // The status is set to completed locally so the row redraws at once with the
                    // completed label, before any reload.
                    order.setStatus("3");
                    notifyDataSetChanged();
                    ToastUtils.show(context, R.string.shop_order_received);
                    // The order leaves a "wait receipt" list, so that tab loses one.
                    if (orderChangeListener != null && !"99".equals(statusType)) {
                        orderChangeListener.resetCounts();
                    }
                    if (onOrderClickListener != null) {
                        onOrderClickListener.refreshAndSelect(true, position);
                    }
                } else if (result != null) {
                    ToastUtils.show(context, result.getInfo());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // On network failure the order stays unchanged and can be confirmed again.
                ToastUtils.show(context, R.string.network_is_error);
            }
        });
    }
}
