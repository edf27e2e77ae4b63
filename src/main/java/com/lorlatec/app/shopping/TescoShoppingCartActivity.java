/*
 * Keeps a local copy of the member's cart in goods plus three id sets, and redraws everything
 * through refreshViews after each change. loadCart fetches the list; handleList replaces goods,
 * ticks the lines it has not seen before and trims every set to the ids still present. Count
 * changes, deletes and settling are separate requests, each tagged with a request code and
 * carrying its cart ids in the request extras, so onRequestSuccess can route the reply to the
 * matching handle method and know which lines it concerns. After a list load, a count change or a
 * delete succeeds, broadcastCount announces the new piece total.
 */
package com.lorlatec.app.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.entity.GoodCountChangeEntity;
import com.lorlatec.app.shopping.entity.GoodCountChangeResponseEntity;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.app.shopping.entity.TescoShoppingCartGoodEntity;
import com.lorlatec.app.shopping.entity.TescoShoppingCartResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.utils.store.WebNavigator;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 自营购物车：the member's mall cart from the server (URL_TESCO_SHOPPING_CART_LIST).
 * <ul>
 * <li>Normal mode: tick lines, change their counts (URL_TESCO_SHOPPING_CART_CHANGE), see the total
 * cash and points of the ticked lines, and settle them: the server shows them as the shops' orders
 * (URL_TESCO_CART_CONFIRM), which TescoConfirmOrderActivity then places.</li>
 * <li>Edit mode (the title bar's right text): tick lines and delete them
 * (URL_TESCO_SHOPPING_CART_DELETE).</li>
 * </ul>
 * Every change of the cart is broadcast as "action_refresh_tesco_shopping_cart_num" with the new
 * piece count in "shopping_count", for the cart badges. An empty cart offers "go shopping", which
 * ends this screen with the extra "page" = the mall tab (the "me" tab's caller switches to it).
 */
public class TescoShoppingCartActivity extends BaseActivity implements RequestCallback {

    /**
     * The count travels as a String, so receivers must read it as a string extra.
     */
    private static final String ACTION_CART_NUM = "action_refresh_tesco_shopping_cart_num";
    private static final String EXTRA_CART_COUNT = "shopping_count";

    /**
     * Request codes route replies in onRequestSuccess and onRequestFailed.
     */
    private static final int REQUEST_LIST = 1;
    private static final int REQUEST_CHANGE = 2;
    private static final int REQUEST_DELETE = 3;
    private static final int REQUEST_SETTLE = 4;
    /** TescoConfirmOrderActivity answers on this code when it placed the order. */
    private static final int REQUEST_CONFIRM = 5;
    /**
     * KEY_CART_ID is both the form field sent to the server and the extras key the reply handlers
     * read back; KEY_NUMS is the form field for the new count.
     */
    private static final String KEY_CART_ID = "cart_id";
    private static final String KEY_NUMS = "nums";
    /**
     * Upper bound of one line's count, checked in changeCount and used to disable the plus button.
     */
    private static final int MAX_NUMS = 99;

    @BindView(R.id.textView_titleBarRight)
    TextView tvTitlebarRight;
    @BindView(R.id.ptrlistview_shop_cart)
    PullToRefreshListView shoppingCartRefreshView;
    @BindView(R.id.relativeLayout_cartEmpty)
    RelativeLayout relativeLayoutEmptyCart;
    @BindView(R.id.rl_bottom_accountpanel)
    View viewBottomAccountPanel;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.tv_total_pay)
    TextView tvTotalPay;
    @BindView(R.id.checkbox_account_selectAll)
    CheckBox checkBoxAccountSelectAll;
    @BindView(R.id.bt_settle_account)
    Button btSelectAccount;
    @BindView(R.id.rl_bottom_editpanel)
    View viewBottomEditPanel;
    @BindView(R.id.checkbox_edit_selectAll)
    CheckBox checkBoxEditSelectAll;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.tv_reload)
    TextView tvReload;

    private Unbinder unbinder;
    private RequestManager requestManager;
    private final List<TescoShoppingCartGoodEntity> goods = new ArrayList<TescoShoppingCartGoodEntity>();
    /** Cart ids ticked for settling (normal mode). */
    private final Set<String> settleIds = new HashSet<String>();
    /** Cart ids ticked for deleting (edit mode). */
    private final Set<String> deleteIds = new HashSet<String>();
    /** Cart ids whose count change is on its way; their buttons wait for the reply. */
    private final Set<String> changing = new HashSet<String>();
    /**
     * Chooses which id set the row boxes tick and which bottom panel shows.
     */
    private boolean editing;
    /**
     * True until the first 200 list reply; handleList ticks every line while it is true and
     * refreshViews keeps the empty view hidden.
     */
    private boolean firstLoad = true;
    private CartAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginUtil.needLogin(this)) {
            // Not logged in: the login screen opens instead.
            finish();
            return;
        }
        setContentView(R.layout.activity_tesco_shopping_cart);
        StatusBarUtils.setStatusBar(this);
        unbinder = ButterKnife.bind(this);
        requestManager = new RequestManager(this, this);
        initViews();
        loadCart(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When onCreate finishes early for login, requestManager and unbinder are never set, hence
        // these null checks.
        if (requestManager != null) {
            requestManager.cancelAll();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.tesco_shopping_cart);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitlebarRight.setText(R.string.tabs_cart_edit);
        tvTitlebarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCart(true);
            }
        });
        findViewById(R.id.bt_go_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Ends with RESULT_OK and the mall tab's value in "page".
                data.putExtra("page", FrameActivity.TAB_LEGOU);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        checkBoxAccountSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener runs after the box toggled, so isChecked is already the new
                // state; refreshViews then sets the box again from the sets.
                selectAll(settleIds, checkBoxAccountSelectAll.isChecked());
            }
        });
        checkBoxEditSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll(deleteIds, checkBoxEditSelectAll.isChecked());
            }
        });
        btSelectAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settle();
            }
        });
        findViewById(R.id.bt_delete_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        // The adapter must exist before setEditing below, since refreshViews calls
        // notifyDataSetChanged on it.
        adapter = new CartAdapter();
        ListView listView = shoppingCartRefreshView.getRefreshableView();
        listView.setAdapter(adapter);
        shoppingCartRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads without the flag that onCreate and the reload button pass as
                // true.
                loadCart(false);
            }
        });
        // This first refreshViews sees no goods and firstLoad true: the list stays visible while
        // the empty view, edit text and both bottom panels stay hidden until the reply.
        setEditing(false);
    }

    // ---------------------------------------------------------------- requests

    private RequestParams memberParams() {
        RequestParams params = HttpUtils.createParams(this);
        // The member id is sent as a string.
        params.put("mid", "" + MyPreference.getInstance(this).getMid());
        return params;
    }

    private void loadCart(boolean showDialog) {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            // The pull indicator is ended even offline; the reload panel appears only when nothing
            // is shown, otherwise the stale lines stay.
            shoppingCartRefreshView.onRefreshComplete();
            if (goods.isEmpty()) {
                llNetWorkParent.setVisibility(View.VISIBLE);
            }
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        llNetWorkParent.setVisibility(View.GONE);
        HttpRequest request = new HttpRequest(UrlData.URL_TESCO_SHOPPING_CART_LIST, memberParams(), showDialog);
        request.setRequestCode(REQUEST_LIST);
        requestManager.send(request);
    }

    private void changeCount(TescoShoppingCartGoodEntity good, int nums) {
        // Count 1 minus gives 0 and count 99 plus gives 100, both rejected; a second tap while the
        // line's change is pending is ignored.
        if (nums < 1 || nums > MAX_NUMS || changing.contains(good.getCart_id())) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = memberParams();
        params.put(KEY_CART_ID, good.getCart_id());
        // The local count is not changed here; handleChange sets it from the server's reply.
        params.put(KEY_NUMS, "" + nums);
        HttpRequest request = new HttpRequest(UrlData.URL_TESCO_SHOPPING_CART_CHANGE, params, false);
        request.setRequestCode(REQUEST_CHANGE);
        Bundle extras = new Bundle();
        extras.putString(KEY_CART_ID, good.getCart_id());
        request.setExtraData(extras);
        // Marked before sending so the next redraw disables the line's buttons; handleChange or
        // onRequestFailed clears the mark.
        changing.add(good.getCart_id());
        requestManager.send(request);
    }

    private void confirmDelete() {
        if (deleteIds.isEmpty()) {
            ToastUtils.show(this, R.string.tabs_cart_choose_delete);
            return;
        }
        // The dialog's delete button sends the deleteIds held when it is tapped, not when the
        // dialog opened.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.tabs_cart_delete_confirm, deleteIds.size()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendWithIds(UrlData.URL_TESCO_SHOPPING_CART_DELETE, deleteIds, REQUEST_DELETE);
                    }
                })
                .show();
    }

    private void settle() {
        if (settleIds.isEmpty()) {
            ToastUtils.show(this, R.string.tabs_cart_choose_settle);
            return;
        }
        sendWithIds(UrlData.URL_TESCO_CART_CONFIRM, settleIds, REQUEST_SETTLE);
    }

    /**
     * Sends the ticked cart ids as "cart_ids" (comma-separated, in the list's order).
     */
    private void sendWithIds(String url, Set<String> ids, int requestCode) {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        StringBuilder joined = new StringBuilder();
        // Walking goods rather than the set keeps the list's order and skips ids of lines no
        // longer in goods: goods a, b, c with ticks {c, a} gives "a,c".
        for (TescoShoppingCartGoodEntity good : goods) {
            if (ids.contains(good.getCart_id())) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(good.getCart_id());
            }
        }
        RequestParams params = memberParams();
        params.put("cart_ids", joined.toString());
        HttpRequest request = new HttpRequest(url, params, true);
        request.setRequestCode(requestCode);
        Bundle extras = new Bundle();
        // The same string rides in the extras, so the handler acts on exactly the ids sent even if
        // the ticks change while waiting.
        extras.putString("cart_ids", joined.toString());
        request.setExtraData(extras);
        requestManager.send(request);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        switch (request.getRequestCode()) {
            case REQUEST_LIST:
                handleList(result);
                break;
            case REQUEST_CHANGE:
                handleChange(request, result);
                break;
            case REQUEST_DELETE:
                handleDelete(request, result);
                break;
            case REQUEST_SETTLE:
                handleSettle(request, result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        if (request.getRequestCode() == REQUEST_LIST) {
            // A failed list load ends the pull indicator and offers the reload panel only when no
            // lines are shown.
            shoppingCartRefreshView.onRefreshComplete();
            if (goods.isEmpty()) {
                llNetWorkParent.setVisibility(View.VISIBLE);
            }
        } else if (request.getRequestCode() == REQUEST_CHANGE) {
            // Clears the pending mark so the line's buttons work again after the redraw.
            changing.remove(request.getExtras().getString(KEY_CART_ID));
            adapter.notifyDataSetChanged();
        }
        ToastUtils.show(this, R.string.network_is_error);
    }

    private void handleList(String result) {
        shoppingCartRefreshView.onRefreshComplete();
        TescoShoppingCartResponseEntity response = TescoShoppingCartResponseEntity.getInstance(result);
        if (response == null) {
            ToastUtils.show(this, R.string.get_data_error);
            return;
        }
        if (!"200".equals(response.getStatus())) {
            ToastUtils.show(this, response.getInfo());
            // A "401" reply opens the login screen and closes the cart.
            if ("401".equals(response.getStatus())) {
                LoginUtil.openLogin(this);
                finish();
            }
            return;
        }
        // Ids held before this reply, used to spot the lines that are new.
        Set<String> known = new HashSet<String>();
        for (TescoShoppingCartGoodEntity good : goods) {
            known.add(good.getCart_id());
        }
        goods.clear();
        goods.addAll(response.getData());
        Set<String> present = new HashSet<String>();
        for (TescoShoppingCartGoodEntity good : goods) {
            present.add(good.getCart_id());
            // New lines (all of them on the first load) start ticked for settling.
            if (firstLoad || !known.contains(good.getCart_id())) {
                settleIds.add(good.getCart_id());
            }
        }
        // Example: before, lines {a, b} with settle ticks {a}; a reply of {a, b, c} leaves settle
        // ticks {a, c}, b staying unticked; ids of lines gone from the reply drop out of all three
        // sets.
        settleIds.retainAll(present);
        deleteIds.retainAll(present);
        changing.retainAll(present);
        // From now on only unseen lines are auto-ticked and the empty view may appear.
        firstLoad = false;
        refreshViews();
        broadcastCount();
    }

    private void handleChange(HttpRequest request, String result) {
        String cartId = request.getExtras().getString(KEY_CART_ID);
        // The pending mark is removed whatever the reply says.
        changing.remove(cartId);
        GoodCountChangeResponseEntity response = JsonUtils.fromJson(result, GoodCountChangeResponseEntity.class);
        if (response != null && "200".equals(response.getStatus())) {
            GoodCountChangeEntity data = response.getData();
            TescoShoppingCartGoodEntity good = findGood(cartId);
            if (good != null && data != null) {
                // The count is taken from the server's total; if the line left the cart meanwhile
                // findGood gives null and nothing is set.
                good.setNums(data.getTotal());
            }
            broadcastCount();
        } else if (response != null) {
            ToastUtils.show(this, response.getInfo());
        } else {
            ToastUtils.show(this, R.string.get_data_error);
        }
        // Redrawn in every case, to re-enable the line's buttons and recompute the totals.
        refreshViews();
    }

    private void handleDelete(HttpRequest request, String result) {
        InfoResponseEntity response = InfoResponseEntity.getInstance(result);
        if (response != null && "200".equals(response.getStatus())) {
            // Removes the lines named by the ids that were sent, not by the current deleteIds.
            removeLines(request.getExtras().getString("cart_ids"));
            ToastUtils.show(this, R.string.delete_success);
            if (goods.isEmpty()) {
                // An emptied cart leaves edit mode, which also clears deleteIds and restores the
                // title text.
                setEditing(false);
            }
            refreshViews();
            broadcastCount();
        } else {
            ToastUtils.show(this, response == null ? getString(R.string.delete_failed) : response.getInfo());
        }
    }

    private void handleSettle(HttpRequest request, String result) {
        InfoResponseEntity response = InfoResponseEntity.getInstance(result);
        if (response == null) {
            ToastUtils.show(this, R.string.get_data_error);
            return;
        }
        if (!"200".equals(response.getStatus())) {
            ToastUtils.show(this, response.getInfo());
            return;
        }
        Intent intent = new Intent(this, TescoConfirmOrderActivity.class);
        // Only status and info are read from InfoResponseEntity here, so the reply's "data" part
        // is parsed again from the raw text and handed on as JSON.
        intent.putExtra("shops", JsonParser.parseString(result).getAsJsonObject().get("data").toString());
        intent.putExtra("cart_ids", request.getExtras().getString("cart_ids"));
        startActivityForResult(intent, REQUEST_CONFIRM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The placed order's lines left the cart.
        if (requestCode == REQUEST_CONFIRM && resultCode == RESULT_OK) {
            loadCart(false);
        }
    }

    // ---------------------------------------------------------------- state and views

    private TescoShoppingCartGoodEntity findGood(String cartId) {
        for (TescoShoppingCartGoodEntity good : goods) {
            // Returns the first line with that id, or null when none has it.
            if (good.getCart_id().equals(cartId)) {
                return good;
            }
        }
        return null;
    }

    private void removeLines(String joinedIds) {
        Set<String> ids = new HashSet<String>();
        // A null string removes nothing; each id is trimmed before matching.
        if (joinedIds != null) {
            for (String id : joinedIds.split(",")) {
                ids.add(id.trim());
            }
        }
        List<TescoShoppingCartGoodEntity> kept = new ArrayList<TescoShoppingCartGoodEntity>();
        for (TescoShoppingCartGoodEntity good : goods) {
            if (!ids.contains(good.getCart_id())) {
                kept.add(good);
            }
        }
        goods.clear();
        goods.addAll(kept);
        // The sets lose the removed ids so they stay subsets of goods; changing is left as it is.
        settleIds.removeAll(ids);
        deleteIds.removeAll(ids);
    }

    private void selectAll(Set<String> ids, boolean select) {
        // Cleared first, so an unticked select-all leaves no ticks in that set.
        ids.clear();
        if (select) {
            for (TescoShoppingCartGoodEntity good : goods) {
                ids.add(good.getCart_id());
            }
        }
        refreshViews();
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        // Delete ticks are cleared on every switch, in both directions; settle ticks are kept.
        deleteIds.clear();
        tvTitlebarRight.setText(editing ? R.string.complete : R.string.tabs_cart_edit);
        refreshViews();
    }

    /**
     * Shows the list or the empty view, the panel of the mode and the totals of the ticked lines.
     */
    private void refreshViews() {
        boolean empty = goods.isEmpty();
        // Before the first answer the cart is unknown, not empty.
        relativeLayoutEmptyCart.setVisibility(empty && !firstLoad ? View.VISIBLE : View.GONE);
        shoppingCartRefreshView.setVisibility(empty && !firstLoad ? View.GONE : View.VISIBLE);
        // The edit text hides whenever there are no lines, even before the first answer.
        tvTitlebarRight.setVisibility(empty ? View.GONE : View.VISIBLE);
        viewBottomAccountPanel.setVisibility(!empty && !editing ? View.VISIBLE : View.GONE);
        viewBottomEditPanel.setVisibility(!empty && editing ? View.VISIBLE : View.GONE);

        BigDecimal totalPay = BigDecimal.ZERO;
        long totalScore = 0;
        int pieces = 0;
        for (TescoShoppingCartGoodEntity good : goods) {
            if (settleIds.contains(good.getCart_id())) {
                int nums = good.getNumsValue();
                pieces += nums;
                // Example: price "12.50" with count 2 adds 25.00; score "10" with count 2 adds 20;
                // points are cut to a whole number per unit first, so "1.5" counts as 1.
                totalPay = totalPay.add(toMoney(good.getPrice()).multiply(BigDecimal.valueOf(nums)));
                totalScore += (long) toMoney(good.getScore()).intValue() * nums;
            }
        }
        tvTotalPay.setText(getString(R.string.tabs_cart_total_pay,
                StringUtils.getPriceFormat().format(totalPay.doubleValue())));
        tvTotalScore.setText(getString(R.string.tabs_cart_total_score, "" + totalScore));
        btSelectAccount.setText(getString(R.string.tabs_cart_settle, pieces));
        // Settling needs at least one ticked line.
        btSelectAccount.setEnabled(!settleIds.isEmpty());
        // Equal sizes mean every line is ticked, since the sets only ever hold ids of lines in
        // goods.
        checkBoxAccountSelectAll.setChecked(!empty && settleIds.size() == goods.size());
        checkBoxEditSelectAll.setChecked(!empty && deleteIds.size() == goods.size());
        adapter.notifyDataSetChanged();
    }

    private static BigDecimal toMoney(String s) {
        // A null string throws NullPointerException and a non-number NumberFormatException; both
        // count as zero.
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Tells the cart badges (mall tab, goods lists) the cart's piece count.
     */
    private void broadcastCount() {
        int count = 0;
        // Counts every line, ticked or not.
        for (TescoShoppingCartGoodEntity good : goods) {
            count += good.getNumsValue();
        }
        Intent intent = new Intent(ACTION_CART_NUM);
        intent.putExtra(EXTRA_CART_COUNT, "" + count);
        sendBroadcast(intent);
    }

    /**
     * The cart lines: tick box (settle or delete, by mode), picture, name, price and points, and
     * the count with minus and plus. Tapping a line opens the goods' page.
     */
    private class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public TescoShoppingCartGoodEntity getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tesco_shopping_cart_good, parent, false);
            }
            final TescoShoppingCartGoodEntity good = getItem(position);
            // The set is picked when the row is bound; refreshViews rebinds all rows after a mode
            // switch.
            final Set<String> ticks = editing ? deleteIds : settleIds;
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_cart_good);
            checkBox.setChecked(ticks.contains(good.getCart_id()));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles: remove returns false when the id was absent, and then it is added.
                    if (!ticks.remove(good.getCart_id())) {
                        ticks.add(good.getCart_id());
                    }
                    refreshViews();
                }
            });
            ImageLoader2.withDefault(R.drawable.default_icon_1).display(
                    (ImageView) view.findViewById(R.id.iv_cart_good),
                    UrlData.SERVER_IMAGE_URL + good.getThumbnail_url());
            ((TextView) view.findViewById(R.id.tv_cart_good_name)).setText(good.getName());
            String price = getString(R.string.yuan)
                    + StringUtils.getPriceFormat().format(toMoney(good.getPrice()).doubleValue());
            // Points are shown in front of the cash only when they are above zero.
            if (toMoney(good.getScore()).signum() > 0) {
                price = getString(R.string.tesco_minute, good.getScore()) + " + " + price;
            }
            ((TextView) view.findViewById(R.id.tv_cart_good_price)).setText(price);
            ((TextView) view.findViewById(R.id.tv_cart_nums)).setText(good.getNums());
            boolean waiting = changing.contains(good.getCart_id());
            View minus = view.findViewById(R.id.tv_cart_minus);
            View plus = view.findViewById(R.id.tv_cart_plus);
            // Minus is off at count 1 and plus at MAX_NUMS; both are off while the line's change
            // is pending.
            minus.setEnabled(!waiting && good.getNumsValue() > 1);
            plus.setEnabled(!waiting && good.getNumsValue() < MAX_NUMS);
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCount(good, good.getNumsValue() - 1);
                    // Redraws at once so the row shows its buttons disabled while the change is
                    // pending.
                    notifyDataSetChanged();
                }
            });
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCount(good, good.getNumsValue() + 1);
                    notifyDataSetChanged();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the goods page by its goods id.
                    WebNavigator.openTescoGoodDetails(TescoShoppingCartActivity.this, good.getGoods_id());
                }
            });
            return view;
        }
    }
}
