/*
 * Collects everything needed to place an order and submits it. The shop list view, built from the
 * "shops" extra, reports goods money and points through onTotalChanged; vouchers are kept per shop
 * in usedVouchers through useVoucher and cancelVoucher; and every change ends in showRealPay,
 * which recomputes the amount shown. A shop view must register itself with setCurrentShopView
 * before opening the voucher list, because both the voucher result and the refresh of the other
 * shops go through currentShopView. submit checks for an address and cart ids, posts the order,
 * and on status "200" opens payment and finishes with RESULT_OK.
 */
package com.lorlatec.app.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.lorlatec.R;
import com.lorlatec.app.LeGouOrderPayActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.AddressListOfServiceActivity;
import com.lorlatec.app.shopping.entity.ConfirmOrderShopEntity;
import com.lorlatec.app.shopping.entity.TescoCartSettleResponseEntity;
import com.lorlatec.app.shopping.entity.TescoVoucherEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.tescoview.ConfirmOrderShopListView;
import com.lorlatec.widget.tescoview.ConfirmOrderShopView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单：the shops and goods about to be ordered (extra "shops", the JSON of a
 * List&lt;ConfirmOrderShopEntity&gt;, and "cart_ids", the cart lines they come from), the receiving
 * address (the stored shopping address, or one picked from the address list), each shop's
 * voucher (one voucher per order) and message, and the amount to pay. Submitting places the order
 * from those cart lines (URL_TESCO_SHOPPING_CART_SETTLE) and opens its payment (LeGouOrderPayActivity).
 */
public class TescoConfirmOrderActivity extends BaseActivity implements RequestCallback,
        ConfirmOrderShopListView.TotalMoneyChangeListener {

    /**
     * The address list answers with the extras name, phone, sheng, shi, qu, address and id.
     */
    private static final int REQUEST_ADDRESS = 1;
    /** TescoVoucherListActivity answers on this code (ConfirmOrderShopView starts it). */
    private static final int REQUEST_VOUCHER = 3;

    @BindView(R.id.rl_consignee_info_default) RelativeLayout rlConsigneeInfoDefault;
    @BindView(R.id.tv_consignee_name) TextView tvConsigneeName;
    @BindView(R.id.tv_consignee_phone) TextView tvConsigneePhone;
    @BindView(R.id.tv_consignee_address) TextView tvConsigneesAddress;
    @BindView(R.id.tv_shop_confirm_no_address) TextView tvShopConfirmNoAddress;
    @BindView(R.id.rl_consignee_info) RelativeLayout rlConsigneeInfo;
    @BindView(R.id.linearLayout_shoppingCart) LinearLayout llShoppingCart;
    @BindView(R.id.textView_useVoucher) TextView tvUseVoucher;
    @BindView(R.id.tv_voucher_count) TextView tvVoucherCount;
    @BindView(R.id.textView_voucher_state) TextView tvVoucherState;
    @BindView(R.id.textView_real_pay) TextView tvRealPay;
    @BindView(R.id.btn_zhongdiangong_confirm_submit) Button btConfirmSubmit;
    @BindView(R.id.relativeLayout_useVoucher) RelativeLayout rlUseVoucher;
    @BindView(R.id.imageView_toCheckVoucher) ImageView ivToCheckVoucher;

    private ConfirmOrderShopListView shopListView;
    private ConfirmOrderShopView currentShopView;
    /** Shop id -> the voucher it uses. */
    private final Map<String, TescoVoucherEntity> usedVouchers = new LinkedHashMap<String, TescoVoucherEntity>();
    /**
     * Sent unchanged as cart_ids; empty or null stops submit before any request.
     */
    private String cartIds;
    /**
     * Goods total from the shop list, replaced on every onTotalChanged; vouchers are never
     * subtracted here but only in showRealPay.
     */
    private double goodsMoney;
    /**
     * Shown only when above 0, cut to a whole number.
     */
    private double totalIntegral;
    /**
     * Stays empty while the stored address is used, so such an order is sent with an empty
     * address_id.
     */
    private String addressId = "";
    private RequestManager requestManager;
    private final DecimalFormat priceFormat = StringUtils.getPriceFormat();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_confirm_order);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        setTitleText(R.string.shop_confirm_order);
        cartIds = getIntent().getStringExtra("cart_ids");
        // A null parse result falls back to an empty list, so the screen still builds.
        List<ConfirmOrderShopEntity> shops = JsonUtils.fromJson(getIntent().getStringExtra("shops"),
                new TypeToken<List<ConfirmOrderShopEntity>>() {
                }.getType());
        if (shops == null) {
            shops = new ArrayList<ConfirmOrderShopEntity>();
        }
        shopListView = new ConfirmOrderShopListView(this, shops);
        shopListView.setOnTotalMoneyChange(this);
        llShoppingCart.addView(shopListView);
        // The starting totals are read once here; later changes arrive through onTotalChanged.
        goodsMoney = shopListView.getTotalMoney();
        totalIntegral = shopListView.getTotalIntegral();

        // The order-wide voucher row is not used: each shop offers its own vouchers.
        rlUseVoucher.setVisibility(View.GONE);
        // This activity is the listener for both; onClick hands any other id to BaseActivity.
        rlConsigneeInfo.setOnClickListener(this);
        btConfirmSubmit.setOnClickListener(this);
        showStoredAddress();
        showRealPay();
        requestManager = new RequestManager(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestManager.cancelAll();
    }

    private void showStoredAddress() {
        String name = preference.getString("receiver_name");
        String phone = preference.getString("receiver_phone");
        String address = preference.getServiceAddress();
        showAddress(name, phone, address);
    }

    private void showAddress(String name, String phone, String address) {
        // All three are needed: with name and phone but an empty address, the hint shows and
        // submit is refused.
        boolean complete = !StringUtils.isEmpty(name) && !StringUtils.isEmpty(phone) && !StringUtils.isEmpty(address);
        rlConsigneeInfoDefault.setVisibility(complete ? View.VISIBLE : View.GONE);
        tvShopConfirmNoAddress.setVisibility(complete ? View.GONE : View.VISIBLE);
        if (complete) {
            tvConsigneeName.setText(name);
            tvConsigneePhone.setText(phone);
            tvConsigneesAddress.setText(address);
        }
    }

    /**
     * The visibility set by showAddress is the only record of whether an address is complete.
     */
    private boolean hasAddress() {
        return rlConsigneeInfoDefault.getVisibility() == View.VISIBLE;
    }

    /** Goods, postage and points of all shops, less the vouchers. */
    private void showRealPay() {
        // Example: goods 50 and a 60 voucher give -10, clamped to 0; with 120 points the points
        // text comes first, joined to the price by " + ".
        double pay = goodsMoney - getVoucherMoney();
        if (pay < 0) {
            pay = 0;
        }
        String text = getString(R.string.yuan) + priceFormat.format(pay);
        if (totalIntegral > 0) {
            text = getString(R.string.tesco_confirm_order_good_integral, (long) totalIntegral) + " + " + text;
        }
        tvRealPay.setText(text);
    }

    private double getVoucherMoney() {
        double money = 0;
        for (TescoVoucherEntity voucher : usedVouchers.values()) {
            // Each voucher_price is a string parsed as a double.
            money += Double.valueOf(voucher.getVoucher_price());
        }
        return money;
    }

    // ------------------------------------------------------------ what ConfirmOrderShopView asks

    /** One voucher per order. */
    public boolean canUseVoucher() {
        // With one shop holding a voucher every other shop is refused, though that shop may still
        // switch its own (see onActivityResult).
        return usedVouchers.isEmpty();
    }

    /** The ids of the vouchers in use, the latest last. */
    public List<String> getUsedVoucherIds() {
        // The order is the map's insertion order, and a shop that switches voucher keeps its first
        // place.
        List<String> ids = new ArrayList<String>();
        for (TescoVoucherEntity voucher : usedVouchers.values()) {
            ids.add(voucher.getVid());
        }
        return ids;
    }

    /** The shop whose voucher is being chosen or switched. */
    public void setCurrentShopView(ConfirmOrderShopView shopView) {
        currentShopView = shopView;
    }

    public void useVoucher(String shopId, TescoVoucherEntity voucher) {
        // put replaces the shop's earlier voucher, so a shop never holds two.
        usedVouchers.put(shopId, voucher);
        voucherChanged();
    }

    public void cancelVoucher(String shopId) {
        // Removing a shop with no voucher is harmless and still recomputes.
        usedVouchers.remove(shopId);
        voucherChanged();
    }

    private void voucherChanged() {
        showRealPay();
        // Without a registered shop view only the total is redrawn; the other shops are left as
        // they were.
        if (currentShopView != null) {
            shopListView.refreshOtherShops(currentShopView);
        }
    }

    @Override
    public void onTotalChanged(double totalMoney, double totalIntegral) {
        // Both totals are replaced, then the voucher money is subtracted afresh.
        this.goodsMoney = totalMoney;
        this.totalIntegral = totalIntegral;
        showRealPay();
    }

    // ------------------------------------------------------------ clicks and results

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_consignee_info:
                Intent intent = new Intent(this, AddressListOfServiceActivity.class);
                intent.putExtra("title", getString(R.string.address));
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.btn_zhongdiangong_confirm_submit:
                submit();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any returned data is used, while a picker that returns no
        // data changes nothing.
        if (data == null) {
            return;
        }
        // The "name" extra marks an address choice. Parts are joined without separators, null as
        // empty: sheng "A", shi null, qu "C", address "D" give "ACD".
        if (requestCode == REQUEST_ADDRESS && data.hasExtra("name")) {
            String address = text(data.getStringExtra("sheng"))
                    + text(data.getStringExtra("shi"))
                    + text(data.getStringExtra("qu"))
                    + text(data.getStringExtra("address"));
            // Kept for submit; a pick without id resets it to empty.
            addressId = text(data.getStringExtra("id"));
            showAddress(data.getStringExtra("name"), data.getStringExtra("phone"), address);
        } else if (requestCode == REQUEST_VOUCHER && currentShopView != null) {
            TescoVoucherEntity voucher = data.getParcelableExtra("voucher");
            if (voucher != null) {
                // Refused only when another shop holds the voucher: if shop 1 has one, a pick for
                // shop 2 shows the toast, while a new pick for shop 1 goes on and replaces it.
                if (!canUseVoucher() && !usedVouchers.containsKey(currentShopView.getShopId())) {
                    ToastUtils.show(this, R.string.cannot_use_the_kims_volumes);
                    return;
                }
                // applyVoucher gives the shop id to record; an empty id records nothing and leaves
                // the total as is.
                String shopId = currentShopView.applyVoucher(voucher);
                if (!StringUtils.isEmpty(shopId)) {
                    useVoucher(shopId, voucher);
                }
            }
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private void submit() {
        // Checked first, so an order without an address never reaches the cart check or the
        // server.
        if (!hasAddress()) {
            ToastUtils.show(this, R.string.shop_choose_address);
            return;
        }
        if (StringUtils.isEmpty(cartIds)) {
            ToastUtils.show(this, R.string.shop_nothing_to_order);
            return;
        }
        RequestParams params = HttpUtils.createParams(this);
        params.put("cart_ids", cartIds);
        params.put("address_id", addressId);
        // Name, phone and address come from the shown text, so the stored or picked address is
        // sent exactly as displayed.
        params.put("name", tvConsigneeName.getText().toString());
        params.put("phone", tvConsigneePhone.getText().toString());
        params.put("address", tvConsigneesAddress.getText().toString());
        params.put("message", JsonUtils.toJson(shopListView.getMessageMap()));
        // Maps each shop id to its voucher's id, the form the voucher parameter is sent in.
        Map<String, String> vouchers = new LinkedHashMap<String, String>();
        for (Map.Entry<String, TescoVoucherEntity> e : usedVouchers.entrySet()) {
            vouchers.put(e.getKey(), e.getValue().getVid());
        }
        params.put("voucher", JsonUtils.toJson(vouchers));
        requestManager.execute(new HttpRequest(UrlData.URL_TESCO_SHOPPING_CART_SETTLE, params, true));
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        TescoCartSettleResponseEntity entity = TescoCartSettleResponseEntity.getInstance(result);
        if (entity == null) {
            ToastUtils.show(this, R.string.get_data_error);
            return;
        }
        // The server's info is shown for every parsed reply, success or not.
        ToastUtils.show(this, entity.getInfo());
        if ("200".equals(entity.getStatus())) {
            Intent intent = new Intent(this, LeGouOrderPayActivity.class);
            intent.putExtra("orderid", entity.getData().getOrder_id());
            // total_price arrives as a string and is passed on as a Double under pay_price.
            intent.putExtra("pay_price", Double.valueOf(entity.getData().getTotal_price()));
            startActivity(intent);
            // Lets the caller know the order was placed; the payment screen remains after this one
            // finishes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        // Nothing is retried; the user can press submit again.
        ToastUtils.show(this, R.string.network_is_error);
    }
}
