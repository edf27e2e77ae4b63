/*
 * Shows store orders in a RecyclerView as one flat list of goods rows, grouped under sticky
 * per-order headers, with the last good of each order drawn as a summary row holding totals,
 * state-dependent buttons and a payment countdown. Orders are flattened into goodsList and indexed
 * in orderMap, and every goods entry's cid is used to find its order, so it must equal the order
 * id used as the map key. A trailing empty entry marks the loading footer, and refresh, append and
 * removal all keep it last. A Handler-driven task ticks unpaid orders' countdowns every second.
 * Button clicks pass through a confirm dialog to OrderActionListener, and the result is applied
 * back through updateOrderStatus.
 */
package com.lorlatec.app.store.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.store.NearStoreOrderActivity;
import com.lorlatec.app.store.NearStoreOrderDetailsActivity;
import com.lorlatec.app.store.entity.NearStoreOrderListGoodsEntity;
import com.lorlatec.app.store.entity.NearStoreOrderListOrderEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.MultiAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.MultiItemTypeSupport;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.utils.CircularImage;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyHeaderAdapter;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyRecyclerViewHeaderItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreOrderListAdapter implements View.OnClickListener {
    private Context context;
    private OrderActionListener orderListener;
    private View footerView;
    private LoadMoreListener loadMoreListener;
    private PayListener payListener;
    private EmptyListener emptyListener;
    /**
     * Keyed by order id, but looked up with a goods entry's cid in headers, summary rows, clicks
     * and the countdown.
     */
    private HashMap<String, NearStoreOrderListOrderEntity> orderMap;
    /**
     * Goods of all orders in order sequence, followed by one empty placeholder that is always the
     * final element and renders as the loading footer.
     */
    private List<NearStoreOrderListGoodsEntity> goodsList;
    private RecyclerView recyclerView;
    private MultiAdapterHelper<NearStoreOrderListGoodsEntity> adapter;
    private String currencySymbol;
    private LinearLayoutManager layoutManager;
    /**
     * Cleared by pauseCountdown so that a CountdownTask already queued returns without
     * rescheduling itself.
     */
    private boolean running;
    private Handler handler;
    private Runnable countdownTask;
    /**
     * The order whose button was clicked last; updateOrderStatus acts on it once the listener
     * reports the action's result.
     */
    private NearStoreOrderListOrderEntity currentOrder;
    private int position;
    /**
     * View types returned by getItemViewType; CountdownTask compares against the literal 1, which
     * is TYPE_CONTENT_FOOT.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_CONTENT_FOOT = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Action codes passed to OrderActionListener. updateOrderStatus also writes SIGN and CANCEL
     * back as the order status string, so 3 and 8 land on the states that convert treats as
     * closed.
     */
    public final int ACTION_DELETE = 0;
    public final int ACTION_SIGN = 3;
    public final int ACTION_CANCEL = 8;

    /**
     * Must be set through setOrderType before a countdown expires or updateOrderStatus runs, since
     * both call equals on it. With "2" or "3", orders that are acted on leave the list instead of
     * changing state, and with "2" so do expired ones.
     */
    private String orderType;

    public StoreOrderListAdapter(
            Context context,
            List<NearStoreOrderListOrderEntity> orderList,
            RecyclerView recyclerView,
            OrderActionListener orderListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.orderListener = orderListener;
        currencySymbol = context.getString(R.string.yuan);
        goodsList = new ArrayList<NearStoreOrderListGoodsEntity>();
        orderMap = new HashMap<String, NearStoreOrderListOrderEntity>();

        for (NearStoreOrderListOrderEntity order : orderList) {
            goodsList.addAll(order.getGoods_list());
            orderMap.put(order.getId(), order);
        }

        //末尾的加载底部占位项
        goodsList.add(new NearStoreOrderListGoodsEntity());
        // The handler and task are created before setupRecyclerView because that method posts the
        // first countdown tick.
        handler = new Handler();
        countdownTask = new CountdownTask(this);
        setupRecyclerView();

        // Runs after setupRecyclerView, which assigns the layoutManager this listener reads.
        initScrollListener();
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only when the footer placeholder, the last position, is fully in view and a
                    // listener is set does the spinner appear and more orders get requested;
                    // appendOrders later hides the spinner or rebuilds the footer.
                    int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                    if (lastVisibleItem == goodsList.size() - 1 && loadMoreListener != null) {
                        footerView.setVisibility(View.VISIBLE);
                        loadMoreListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void setupRecyclerView() {
        initAdapter();
        StickyHeaderAdapter stickyHeaderAdapter = createHeaderAdapter();
        StickyRecyclerViewHeaderItemDecoration headerItemDecoration =
                new StickyRecyclerViewHeaderItemDecoration(recyclerView, stickyHeaderAdapter, false);
        headerItemDecoration.setAdapter(adapter);
        // The RecyclerView must already carry a LinearLayoutManager; the scroll listener and the
        // countdown both read visible positions from it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addItemDecoration(headerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Starts the one-second tick loop; CountdownTask reposts itself on each run.
        running = true;
        handler.postDelayed(countdownTask, 1000);
    }

    private StickyHeaderAdapter createHeaderAdapter() {
        return new StickyHeaderAdapter<NearStoreOrderListGoodsEntity>(
                goodsList, R.layout.item_tesco_order_list_head) {

            @Override
            public long getHeaderId(int position) {
                // Header ids are the goods' cid parsed as an integer, so consecutive goods of one
                // order share a header. Positions at or past the footer are clamped to the last
                // real good, so with size 5 position 4 uses position 3. A result of -1, which
                // happens when only the footer is present, is moved to 0.
                int size = goodsList.size();
                if (position >= size - 1) position = size - 2;
                if (position == -1) position = 0;
                String cid = goodsList.get(position).getCid();
                return Integer.parseInt(cid);
            }

            @Override
            public void bindHeader(RcyBaseHolder holder, NearStoreOrderListGoodsEntity data, int position) {
                try {
                    String cid = data.getCid();
                    NearStoreOrderListOrderEntity order = orderMap.get(cid);

                    holder.setText(R.id.tv_storeName, order.getMerchant_name());
                    holder.setTag(R.id.rl_store, order.getMerchant_id());
                    CircularImage iv_storeImg = holder.getView(R.id.iv_storeImg);
                    ImageLoader2.withDefault(R.drawable.default_icon_1).display(iv_storeImg, UrlData.SERVER_IMAGE_URL + order.getLogo());
                    // The status line replaces the server-supplied name in three cases: status "0"
                    // whose countdown has run out, "3" and "8". Any other status shows
                    // getOrder_status_name.
                    String state = order.getOrder_status();

                    String text = order.getOrder_status_name();
                    holder.setText(R.id.tv_orderState, ((state.equals("0")
                            && order.getCountdown() == 0) ? context.getString(R.string.back_order) :
                            (state.equals("3") ? context.getString(R.string.deal_close) :
                                    (state.equals("8") ? context.getString(R.string.fack_of) : text))));
                } catch (Exception e) {

                }

            }
        };
    }

    private MultiItemTypeSupport createViewTypeProvider() {
        return new MultiItemTypeSupport<NearStoreOrderListGoodsEntity>() {
            @Override
            public int getLayoutId(int itemType) {
                if (itemType == TYPE_FOOTER) {
                    return R.layout.footer_loading_layout;
                } else if (itemType == TYPE_NORMAL) {
                    return R.layout.item_store_order_list_content;
                } else {
                    return R.layout.item_store_order_list_content_have_foot;
                }
            }

            @Override
            public int getItemViewType(int position, NearStoreOrderListGoodsEntity data) {
                // The last entry is the footer and the good before it ends the final order; any
                // other good ends its order when the next good's cid differs. For cids A, A, B
                // plus the footer (size 4), position 3 is the footer, 2 is content-foot, 1 is
                // content-foot because B follows, and 0 is normal.
                int size = goodsList.size();
                if (position == size - 1) return TYPE_FOOTER;
                if (position == size - 2) return TYPE_CONTENT_FOOT;
                return data.getCid().equals(goodsList.get(position + 1).getCid()) ? TYPE_NORMAL : TYPE_CONTENT_FOOT;
            }
        };
    }

    private void initAdapter() {
        adapter = new MultiAdapterHelper<NearStoreOrderListGoodsEntity>(goodsList, createViewTypeProvider()) {
            @Override
            public void convert(RcyBaseHolder holder, NearStoreOrderListGoodsEntity item, int position) {
                int type = holder.getItemViewType();

                // The footer's progress view is kept so the scroll listener and appendOrders can
                // show or hide it; each bind starts it hidden.
                if (type == TYPE_FOOTER) {
                    footerView = holder.getView(R.id.footer_load_pb);
                    footerView.setVisibility(View.INVISIBLE);
                } else {
                    // Every goods row opens the order details on tap, with its cid stored as the
                    // row's tag for onClick.
                    holder.setText(R.id.tv_des, item.getGoods_name())
                            .setOnClickListener(R.id.rl_parent, StoreOrderListAdapter.this)
                            .setTag(R.id.rl_parent, item.getCid())
                            .setText(R.id.tv_good_type, item.getSku())
                            .setText(R.id.tv_price, currencySymbol + item.getPrice())
                            .setText(R.id.tv_num, "x" + item.getNum())
                            .loadImage(R.id.imageView_bought, UrlData.SERVER_IMAGE_URL + item.getThumbnail_url());

                    if (type == TYPE_CONTENT_FOOT) {
                        String cid = item.getCid();
                        NearStoreOrderListOrderEntity order = orderMap.get(cid);
                        holder.setText(R.id.tv_totalNum, context.getString(R.string.total_num, order.getGoods_count()))
                                .setText(R.id.tv_totalPay, context.getString(R.string.should_pay) + currencySymbol + StringUtils.getMoneyFormat().format(order.getPayprice()));

                        TextView freight = (TextView) holder.getView(R.id.tv_freight);

                        //判断是否到店自取
                        String freightText = order.isTakeTheir() ? "0.00" : order.getFreight();
                        // When isTakeTheir is true the freight shows as 0.00; otherwise the
                        // order's freight value follows the label.
                        freight.setText(Html.fromHtml(context.getString(R.string.freight_charge2) + "<font color='#404040'>" + currencySymbol + freightText + " </font> "));

                        int state = Integer.parseInt(order.getOrder_status());
                        Button bt_pay = (Button) holder.getView(R.id.bt_pay);
                        Button bt_cancelOrder = (Button) holder.getView(R.id.bt_cancelOrder);

                        // Both buttons carry the whole order as their tag, and onClick rechecks
                        // its status to decide which dialog to show.
                        bt_cancelOrder.setOnClickListener(StoreOrderListAdapter.this);
                        bt_cancelOrder.setTag(order);
                        bt_pay.setOnClickListener(StoreOrderListAdapter.this);
                        bt_pay.setTag(order);

                        // The time line is hidden by default and shown only for unpaid orders
                        // still counting down, which CountdownTask then fills in.
                        holder.setVisible(R.id.tv_time, false);

                        // States 1 and 2 offer receipt confirmation, while 3, 4 and 8 offer
                        // deletion. State 0 offers deletion once its countdown reaches zero, and
                        // pay and cancel while it is still running. Other states leave the
                        // buttons' visibility as it was.
                        if (state == 1 || state == 2) {
                            bt_cancelOrder.setVisibility(View.GONE);
                            bt_pay.setVisibility(View.VISIBLE);
                            bt_pay.setText(R.string.confirm_goods);
                        } else if (state == 3 || state == 4 || state == 8) {
                            bt_cancelOrder.setVisibility(View.VISIBLE);
                            bt_cancelOrder.setText(R.string.delete_order);
                            bt_pay.setVisibility(View.GONE);
                        } else {
                            Long countdown = order.getCountdown();
                            if (state == 0) {
                                if (countdown == 0) {
                                    bt_cancelOrder.setVisibility(View.VISIBLE);
                                    bt_cancelOrder.setText(R.string.delete_order);
                                    bt_pay.setVisibility(View.GONE);
                                } else {
                                    bt_pay.setVisibility(View.VISIBLE);
                                    bt_cancelOrder.setVisibility(View.VISIBLE);
                                    bt_pay.setText(R.string.now_pay);
                                    bt_cancelOrder.setText(R.string.cancel_order);
                                    holder.setVisible(R.id.tv_time, true);
                                    // Placeholder dots stand in until the next countdown tick
                                    // writes the remaining time.
                                    holder.setText(R.id.tv_time, context.getString(R.string.surplus) + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        NearStoreOrderListOrderEntity order;
        String cid;

        switch (v.getId()) {
            case R.id.bt_pay:
                order = (NearStoreOrderListOrderEntity) v.getTag();
                currentOrder = order;
                // The same state split as in convert chooses the action. State 1 or 2 asks the
                // user to confirm receipt, and state 0 hands the order cid to the pay listener
                // without a dialog.
                int state = Integer.parseInt(order.getOrder_status());
                if (state == 1 || state == 2) {
                    showConfirmDialog(context.getString(R.string.sure_receiving), ACTION_SIGN, order.getCid());
                } else if (state == 0) {
                    if (payListener == null) return;
                    payListener.onPay(order.getCid());
                }

                break;

            case R.id.bt_cancelOrder:
                order = (NearStoreOrderListOrderEntity) v.getTag();
                currentOrder = order;
                state = Integer.parseInt(order.getOrder_status());
                if (state == 3 || state == 4 || state == 8) {
                    showConfirmDialog(context.getString(R.string.sure_to_delete), ACTION_DELETE, order.getCid());
                } else if (state == 0) {
                    // An unpaid order whose countdown has ended can only be deleted; one still
                    // counting can be cancelled.
                    if (order.getCountdown() == 0) {
                        showConfirmDialog(context.getString(R.string.sure_to_delete), ACTION_DELETE, order.getCid());
                    } else {
                        showConfirmDialog(context.getString(R.string.sure_to_cancel), ACTION_CANCEL, order.getCid());
                    }
                }
                break;

            case R.id.rl_parent:
                cid = (String) v.getTag();
                order = orderMap.get(cid);
                // The context must be a NearStoreOrderActivity; details open for a result with
                // request code 0.
                NearStoreOrderActivity activity = (NearStoreOrderActivity) (this.context);
                Intent intent = new Intent(activity, NearStoreOrderDetailsActivity.class);
                intent.putExtra("cid", order.getCid());
                activity.startActivityForResult(intent, 0);
                break;
        }
    }

    private void showConfirmDialog(String message, final int action, final String orderId) {
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.CustomDialog);
        dialog.setTitleRes(R.string.title_tip);
        dialog.setMessage(message);
        dialog.setButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selected) {
                // Only the right-hand button triggers the request; the URL is chosen by action,
                // and the order cid is passed as orderId.
                if (selected == ConfirmDialog.BUTTON_RIGHT) {
                    switch (action) {
                        case ACTION_DELETE:
                            orderListener.onOrderAction(UrlData.URL_STORE_DELECT_ORDER, orderId, ACTION_DELETE);
                            break;

                        case ACTION_SIGN:
                            orderListener.onOrderAction(UrlData.URL_STORE_SIGN_ORDER, orderId, ACTION_SIGN);
                            break;

                        case ACTION_CANCEL:
                            orderListener.onOrderAction(UrlData.URL_STORE_CANCEL_ORDER, orderId, ACTION_CANCEL);
                            break;
                    }
                }
            }
        });
        dialog.build().show();
    }

    public void updateOrderStatus(int action) {
        // A deletion always removes the order's goods, and with orderType "2" or "3" every action
        // does. Otherwise the action code becomes the new status, so ACTION_CANCEL sets "8" and
        // the summary row then shows the delete button.
        if (action == ACTION_DELETE || orderType.equals("2") || orderType.equals("3")) {
            removeOrderGoods(currentOrder);
        } else {
            currentOrder.setOrder_status("" + action);
            adapter.notifyDataSetChanged();
        }
    }

    private void removeOrderGoods(NearStoreOrderListOrderEntity order) {
        // Finds where the order's goods start by identity and removes them. If only the footer
        // remains, it is cleared too and counted in the removal. Goods at indexes 3 and 4 of a
        // six-entry list give notifyItemRangeRemoved(3, 2), while a sole order with two goods
        // clears all three entries and reports (0, 3).
        int itemCount = order.getGoods_list().size();
        int start = 0;
        //查找第一项开始删除的位置
        for (NearStoreOrderListGoodsEntity goods : order.getGoods_list()) {
            // The search repeats only while start is 0. If the first good sat at index 0, each
            // later good has shifted to index 0, so the search again yields 0.
            if (start == 0) {
                for (NearStoreOrderListGoodsEntity entity : goodsList) {
                    if (entity == goods) break;
                    start++;
                }
            }
            goodsList.remove(goods);
        }
        if (goodsList.size() == 1) {
            goodsList.clear();
            itemCount++;
        }
        adapter.notifyItemRangeRemoved(start, itemCount);
        // Once the list is empty, the tick loop is stopped before the empty listener is told.
        if (goodsList.isEmpty() && emptyListener != null) {
            pauseCountdown();
            emptyListener.onEmpty();
        }
    }

    public void refreshOrders(List<NearStoreOrderListOrderEntity> orderList) {
        // Rebuilds both structures from scratch and re-adds the footer placeholder.
        goodsList.clear();
        orderMap.clear();
        for (NearStoreOrderListOrderEntity order : orderList) {
            goodsList.addAll(order.getGoods_list());
            orderMap.put(order.getId(), order);
        }
        goodsList.add(new NearStoreOrderListGoodsEntity());
        adapter.notifyDataSetChanged();
    }

    public void appendOrders(List<NearStoreOrderListOrderEntity> orderList) {
        if (orderList != null) {
            // The footer placeholder is removed first and re-added after the new goods, so it
            // stays last.
            goodsList.remove(goodsList.size() - 1);
            for (NearStoreOrderListOrderEntity order : orderList) {
                goodsList.addAll(order.getGoods_list());
                orderMap.put(order.getId(), order);
            }
            goodsList.add(new NearStoreOrderListGoodsEntity());
            adapter.notifyDataSetChanged();
        } else {
            // A null list means there is nothing more to load. After half a second a toast says so
            // and the spinner shown by the scroll listener is hidden. footerView is set only once
            // the footer has been bound.
            footerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(context, R.string.no_more_data);
                    footerView.setVisibility(View.INVISIBLE);
                }
            }, 500);
        }
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void pauseCountdown() {
        running = false;
        handler.removeCallbacks(countdownTask);
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Holds the adapter weakly so the runnable queued on the Handler does not keep it reachable.
     * The loop ends once the adapter is gone or running is false.
     */
    static class CountdownTask implements Runnable {
        private WeakReference<StoreOrderListAdapter> ownerRef;

        public CountdownTask(StoreOrderListAdapter aDapter) {
            ownerRef = new WeakReference<StoreOrderListAdapter>(aDapter);
        }

        @Override
        public void run() {
            StoreOrderListAdapter context = ownerRef.get();

            if (context == null || !context.running) return;

            int firstPosition = context.layoutManager.findFirstVisibleItemPosition();
            int lastPosition = context.layoutManager.findLastVisibleItemPosition();
            // Leaves the footer placeholder out of the scan.
            int count = context.goodsList.size() - 1;
            NearStoreOrderListGoodsEntity lastItem, nextItem;
            NearStoreOrderListOrderEntity order;
            String cid, nextCid;
            long countdown;
            TextView tv_time;
            List<NearStoreOrderListOrderEntity> expiredOrders = new ArrayList<NearStoreOrderListOrderEntity>();

            for (int i = 0; i < count; i++) {
                lastItem = context.goodsList.get(i);
                nextItem = null;
                cid = lastItem.getCid();
                nextCid = "";

                // The last real good has no successor to compare, so it always counts as the end
                // of its order.
                if (i + 1 != count) {
                    nextItem = context.goodsList.get(i + 1);
                    nextCid = nextItem.getCid();
                }

                //判断是否是订单的最后一项
                if (nextItem != null && nextCid.equals(cid)) continue;

                // Only the last good of each order gets this far, so each order's countdown drops
                // exactly once per tick.
                order = context.orderMap.get(cid);
                countdown = order.getCountdown();

                // Countdowns are in milliseconds, and only unpaid orders with time left lose 1000
                // per tick.
                if (order.getOrder_status().equals("0") && countdown > 0) {
                    order.setCountdown(countdown - 1000);
                    //判断条目类型是否为小计UI
                    if (context.adapter.getItemViewType(i) == 1) {
                        if (i >= firstPosition && i < lastPosition + 1) {
                            tv_time = (TextView)
                                    context.layoutManager.findViewByPosition(i).findViewById(R.id.tv_time);
                            if (tv_time != null) {
                                // The value shown is the count before this tick's decrement, split
                                // on colons into hour, minute and second fields. An hour field of
                                // "00" is omitted, so "00:05:09" shows only minutes and seconds.
                                String[] times = DateUtils.formatCountdown(countdown).split(":");
                                String hour = context.context.getString(R.string.hour);
                                String minutes = context.context.getString(R.string.minutes);
                                String second = context.context.getString(R.string.second);
                                //如果为小时为零就不显示
                                if (times.length >= 1) {
                                    String time = times[0];
                                    hour = time.equals("00") ? "" : "<font color='#FFAD00'>" + time + "</font>" + hour;
                                }
                                if (times.length >= 2) {
                                    minutes = "<font color='#FFAD00'>" + times[1] + "</font>" + minutes;
                                }
                                if (times.length >= 3) {
                                    second = "<font color='#FFAD00'>" + times[2] + "</font>" + second;
                                }
                                tv_time.setText(Html.fromHtml(context.context.getString(R.string.surplus)
                                        + hour + minutes + second));
                            }
                        }
                    }
                    // A countdown of exactly 1000 reaches zero on this tick. With orderType "2"
                    // the order is collected and removed after the loop, so goodsList is not
                    // changed while it is being scanned. Otherwise the listener is told and the
                    // list redrawn, so the row switches to the delete button.
                    if (countdown == 1000) {
                        if (context.orderType.equals("2")) {
                            expiredOrders.add(order);
                        } else {
                            context.orderListener.onCountdownFinished();
                            context.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            for (NearStoreOrderListOrderEntity expired : expiredOrders) {
                context.removeOrderGoods(expired);
            }
            // Reposts through the adapter's field, so the removeCallbacks in pauseCountdown
            // matches this runnable.
            context.handler.postDelayed(context.countdownTask, 1000);
        }
    }

    /**
     * onOrderAction receives the endpoint, the order cid and the action code after the user
     * confirms. onCountdownFinished fires when an unpaid order's countdown runs out and orderType
     * is not "2".
     */
    public interface OrderActionListener {
        void onOrderAction(String url, String orderId, int action);

        void onCountdownFinished();
    }

    public interface PayListener {
        void onPay(String orderId);
    }

    public interface EmptyListener {
        void onEmpty();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
