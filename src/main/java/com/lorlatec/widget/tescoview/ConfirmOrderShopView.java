/*
 * Shows one shop of the confirm-order screen: it inflates the shop layout, adds a
 * ConfirmOrderGoodView for each goods entry, and shows postage, goods count and the money line
 * with points. It keeps voucher state in selectedVoucher, voucherUsed and usedVoucherValue. That
 * state is changed by applyVoucher, by clicks that open the voucher list or toggle the chosen
 * voucher, and by refreshVoucherCount, which re-marks vouchers from the ids the hosting
 * TescoConfirmOrderActivity reports as used. Goods money changes are written back into the shop
 * entity's strings, shown again, and forwarded to the OnShopMoneyChangeListener. The voucher
 * features only act when the context is a TescoConfirmOrderActivity.
 */
package com.lorlatec.widget.tescoview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.shopping.TescoConfirmOrderActivity;
import com.lorlatec.app.shopping.TescoVoucherListActivity;
import com.lorlatec.app.shopping.entity.ConfirmOrderGoodEntity;
import com.lorlatec.app.shopping.entity.ConfirmOrderShopEntity;
import com.lorlatec.app.shopping.entity.TescoVoucherEntity;
import com.lorlatec.utils.MathUtil;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description  :订单界面中的店铺列表项
 * Package Name :com.lorlatec.widget.tescoview
 */
public class ConfirmOrderShopView extends RelativeLayout implements View.OnClickListener, ConfirmOrderGoodView.OnGoodMoneyChangeListener {
    /**
     * Voucher actions cast this to TescoConfirmOrderActivity and return early when it is any other
     * context.
     */
    private Context context;
    private ConfirmOrderShopEntity shopEntity;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.ll_good_parent)
    LinearLayout llGoodParent;
    @BindView(R.id.tv_postage)
    TextView tvPostage;
    @BindView(R.id.tv_good_count)
    TextView tvGoodCount;
    @BindView(R.id.relativeLayout_useVoucher)
    RelativeLayout rlUseVoucher;
    @BindView(R.id.tv_good_money)
    TextView tvGoodMoney;
    @BindView(R.id.tv_voucher_count)
    TextView tvVoucherCount;
    @BindView(R.id.imageView_toCheckVoucher)
    ImageView ivToCheckVoucher;
    @BindView(R.id.textView_voucher_state)
    TextView tvVoucherState;
    @BindView(R.id.textView_useVoucher)
    TextView tvUseVoucher;
    private DecimalFormat priceFormat;
    private String currencyUnit;
    private List<ConfirmOrderGoodEntity> goodList;
    /**
     * Goods cost without postage; it is parsed from total_cost and replaced by updateMoney.
     */
    private double totalCost;
    /**
     * Points total parsed from getSubsocre; it is shown before the money only when above zero.
     */
    private long integral;
    /**
     * Held as an ArrayList so it can be put into the Intent as a Serializable extra; the cast in
     * initView throws ClassCastException if the entity returns another List type.
     */
    private ArrayList<TescoVoucherEntity> vouchers;
    /**
     * True while the selected voucher is deducted. selectedVoucher can stay set while this is
     * false, after the voucher has been toggled off.
     */
    private boolean voucherUsed;

    private TescoVoucherEntity selectedVoucher;
    /**
     * Price of the deducted voucher, or 0 after it is toggled off.
     */
    private double usedVoucherValue;
    private double postage;
    private OnShopMoneyChangeListener shopMoneyListener;

    public ConfirmOrderShopView(Context context, ConfirmOrderShopEntity shopEntity) {
        super(context);
        this.context = context;
        this.shopEntity = shopEntity;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_confirm_order_shop, this);
        ButterKnife.bind(this);

        tvUseVoucher.setText(R.string.merchants_kims_voucher);
        // With no vouchers, the count label only turns gray and keeps its layout text.
        vouchers = (ArrayList<TescoVoucherEntity>) shopEntity.getVoucher();
        if (vouchers.size() == 0) {
            tvVoucherCount.setBackgroundResource(R.color.common_gray);
        } else {
            String voucherCount = context.getString(R.string.kims_volumes_can_unmber_of_sheets, vouchers.size());
            tvVoucherCount.setText(voucherCount);
        }
        rlUseVoucher.setOnClickListener(this);

        goodList = shopEntity.getGoods_list();
        addGoodViews();

        priceFormat = StringUtils.getPriceFormat();
        currencyUnit = context.getString(R.string.yuan);
        // Counts goods entries, not the quantities inside them.
        String goodCountStart = context.getString(R.string.total_num, goodList.size());
        tvGoodCount.setText(goodCountStart);
        tvShopName.setText("" + shopEntity.getShop_name());

        totalCost = Double.valueOf(shopEntity.getTotal_cost());
        integral = Long.valueOf(shopEntity.getSubsocre());
        // This local postage shadows the field; updateMoney stores it into the field.
        double postage = Double.valueOf(shopEntity.getPostage());
        updateMoney(totalCost, postage);

        ivToCheckVoucher.setOnClickListener(this);
    }

    /**
     * Stores both values, shows postage or the free-postage text, then shows cost plus postage
     * combined through MathUtil.add2 with points prepended when integral is above zero.
     */
    private void updateMoney(double totalCost, double postage) {
        this.totalCost = totalCost;
        this.postage = postage;
        if (postage <= 0) {
            tvPostage.setText(context.getString(R.string.exemption_from_postage));
        } else {
            // The "" + postage concatenation prints the double in Java's default form, so 10 shows
            // as "10.0".
            tvPostage.setText(context.getString(R.string.postage, "" + postage));
        }

        double money2Show = MathUtil.add2(totalCost, postage);
        String showMoney = currencyUnit + priceFormat.format(money2Show);
        if (integral <= 0) {
            tvGoodMoney.setText(showMoney);
        } else {
            String leftIntegral = context.getString(R.string.tesco_confirm_order_good_integral, integral);
            tvGoodMoney.setText(leftIntegral + " + " + showMoney);
        }

        //根据文本长度动态调整字体大小
        int textLength = tvGoodMoney.getText().toString().length();
        // Text 12–15 characters long gets size 14, 16–18 gets 12, and longer text gets 10. Under
        // 12 characters the size is not set, so a size set earlier stays in place.
        if (textLength >= 12 && textLength <= 15) {
            tvGoodMoney.setTextSize(14);
        } else if (textLength == 16 || textLength == 17 || textLength == 18) {
            tvGoodMoney.setTextSize(12);
        } else if (textLength > 18) {
            tvGoodMoney.setTextSize(10);
        }
    }

    private void addGoodViews() {
        //添加商品
        for (ConfirmOrderGoodEntity good : goodList) {
            ConfirmOrderGoodView goodView = new ConfirmOrderGoodView(context, good);
            goodView.setOnGoodMoneyChangeListener(this);
            llGoodParent.addView(goodView);
        }
    }

    /**
     * The voucher price is parsed before the null check, so a non-numeric price throws even when
     * the views are not ready. The method returns the shop id on success and an empty string if
     * any view or the format is still null.
     */
    public String applyVoucher(TescoVoucherEntity voucher) {
        double money = Double.valueOf(voucher.getVoucher_price());
        String shopId = "";

        if (tvVoucherState == null || priceFormat == null || ivToCheckVoucher == null) {
            return shopId;
        }

        String money2Show = priceFormat.format(money);
        String voucherState = context.getString(R.string.has_been_deducted_money, money2Show);
        tvVoucherState.setText(voucherState);
        ivToCheckVoucher.setImageResource(R.drawable.xuanze);
        voucherUsed = true;
        selectedVoucher = voucher;
        usedVoucherValue = money;
        shopId = shopEntity.getShop_id();
        return shopId;
    }

    /**
     * 把获取输入文本和当前店铺的实际消费做比较,决定输入文本是否正常
     *
     * @param input 输入文本
     * @return 决定后的文本
     */
    public String limitToTotal(String input) {
        // With a totalCost of 50, "80" returns "50.0" and "30" returns "30"; non-numeric input
        // throws NumberFormatException.
        double money = Double.valueOf(input);
        if (money > totalCost) {
            return "" + totalCost;
        } else {
            return input;
        }
    }

    /**
     * The checks run in order: no vouchers shows a toast; a non-activity context returns silently;
     * an activity that refuses vouchers shows a toast unless this shop already has one deducted.
     * Otherwise used vouchers are marked, the list opens with request code 3, and this shop is
     * registered as the activity's current shop view.
     */
    private void openVoucherList() {
        if (vouchers == null || vouchers.size() == 0) {
            ToastUtils.show(context, R.string.with_the_tims);
            return;
        }

        if (!(context instanceof TescoConfirmOrderActivity)) {
            return;
        }

        TescoConfirmOrderActivity confirmActivity = (TescoConfirmOrderActivity) context;
        if (!confirmActivity.canUseVoucher() && !voucherUsed) {
            ToastUtils.show(confirmActivity, R.string.cannot_use_the_kims_volumes);
            return;
        }

        List<String> selectedVouchers = confirmActivity.getUsedVoucherIds();
        if (selectedVouchers != null) {
            // Not refreshing, so every voucher whose id is in the used list becomes selected; the
            // returned count is ignored here.
            markSelectedVouchers(selectedVouchers, false);
        }

        Intent intent = new Intent(context, TescoVoucherListActivity.class);
        intent.putExtra("voucher", vouchers);
        confirmActivity.startActivityForResult(intent, 3);
        confirmActivity.setCurrentShopView(this);
    }

    /**
     * 把已被使用的优惠券标记为选中, 其余的取消选中
     *
     * @return 剩余可用优惠券张数
     */
    private int markSelectedVouchers(List<String> selectedVouchers, boolean isRefreshing) {
        int usedCount = 0;
        for (TescoVoucherEntity vEntity : vouchers) {
            String vId = vEntity.getVid();
            if (selectedVouchers.contains(vId)) {
                if (isRefreshing) {
                    if (selectedVoucher != null && voucherUsed && vId.equals(selectedVoucher.getVid())) {
                        vEntity.setSelected(false);
                    } else {
                        vEntity.setSelected(true);
                        usedCount++;
                    }
                } else {
                    vEntity.setSelected(true);
                    usedCount++;
                }
            } else {
                vEntity.setSelected(false);
            }
        }

        // When refreshing, a voucher this shop holds but no longer deducts is cleared if its id is
        // the last entry in the used list.
        if (isRefreshing && selectedVoucher != null && selectedVouchers.size() > 0) {
            if (!voucherUsed) {//这个状态用与判断本店铺是因为其它优惠券被用掉而置灰
                if (selectedVoucher.getVid().equals(selectedVouchers.get(selectedVouchers.size() - 1))) {
                    clearVoucher();//说明最近一次被使用的优惠券是本店铺所使用的
                }
            }
        }

        return vouchers.size() - usedCount;
    }

    /**
     * Resets only the selection and its display; voucherUsed and usedVoucherValue are left as they
     * are.
     */
    private void clearVoucher() {
        selectedVoucher = null;
        ivToCheckVoucher.setImageResource(R.drawable.shop_address_arrow);
        tvVoucherState.setText(R.string.unused);
    }

    private void toggleVoucher() {
        // With nothing selected, the click opens the list; otherwise it flips the selected voucher
        // between deducted and not deducted.
        if (selectedVoucher == null) {
            openVoucherList();
        } else {
            if (!(context instanceof TescoConfirmOrderActivity)) {
                return;
            }

            double money = Double.valueOf(selectedVoucher.getVoucher_price());
            TescoConfirmOrderActivity confirmActivity = (TescoConfirmOrderActivity) context;
            // Registers this shop as current before the activity cancels or uses the voucher.
            confirmActivity.setCurrentShopView(this);
            if (voucherUsed && money >= 0) {
                //使用了, 并且显示的是不使用状态
                confirmActivity.cancelVoucher(shopEntity.getShop_id());
                ivToCheckVoucher.setImageResource(R.drawable.xuanze1);
                String money2Show = priceFormat.format(money);
                String voucherState = context.getString(R.string.can_deducted_money, money2Show);
                tvVoucherState.setText(voucherState);
                voucherUsed = false;
                usedVoucherValue = 0;
            } else {
                //没有使用, 并且显示的是使用状态
                if (!confirmActivity.canUseVoucher()) {
                    ToastUtils.show(confirmActivity, R.string.cannot_use_the_kims_volumes);
                    return;
                }
                confirmActivity.useVoucher(shopEntity.getShop_id(), selectedVoucher);
                String money2Show = priceFormat.format(money);
                String voucherState = context.getString(R.string.has_been_deducted_money, money2Show);
                tvVoucherState.setText(voucherState);
                ivToCheckVoucher.setImageResource(R.drawable.xuanze);
                voucherUsed = true;
                usedVoucherValue = money;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.relativeLayout_useVoucher:
                openVoucherList();
                break;
            case R.id.imageView_toCheckVoucher:
                toggleVoucher();
                break;
        }
    }

    public String getMessage() {
        return etMessage.getText().toString().trim();
    }

    /**
     * 更新该商店可以使用的优惠券张数
     * 此时可能会有:
     * 把优惠券置灰,已达到不能使用的状态
     * 显示可用张数
     * 把优惠券列表中被使用的优惠券显示为使用
     */
    public void refreshVoucherCount() {
        // Returns without changes when there are no vouchers or the host is not the confirm-order
        // activity.
        if (vouchers == null || vouchers.size() == 0 || context == null || !(context instanceof TescoConfirmOrderActivity)) {
            return;
        }

        List<String> selectedVouchers = ((TescoConfirmOrderActivity) context).getUsedVoucherIds();
        int count = markSelectedVouchers(selectedVouchers, true);
        String countText;
        // With nothing usable, the selection is dropped and the count label turns gray; otherwise
        // it turns red and shows the remaining count.
        if (count == 0) {
            countText = context.getString(R.string.nothing_usable);
            selectedVoucher = null;
            tvVoucherCount.setBackgroundResource(R.color.common_gray);
        } else {
            countText = context.getString(R.string.kims_volumes_can_unmber_of_sheets, count);
            tvVoucherCount.setBackgroundResource(R.color.common_red);
        }

        tvVoucherCount.setText(countText);
    }

    public String getShopId() {
        // Returns an empty string when there is no entity, which getMessageMap then skips.
        return shopEntity == null ? "" : shopEntity.getShop_id();
    }

    public Double getTotalMoney() {
        // Goods cost only, without postage, returned boxed.
        return totalCost;
    }

    public double getTotalIntegral() {
        return integral;
    }

    public double getPostage() {
        // Re-parses the entity string on each call, so it includes postage added by
        // onMoneyChanged.
        return Double.valueOf(shopEntity.getPostage());
    }

    @Override
    public void onMoneyChanged(ConfirmOrderGoodView confirmOrderGoodView, double goodMoney, double postage) {
        // Goods money is added to the entity's cost string, and postage is added only when above
        // zero. For example, total_cost "100" and postage "10" receiving (0, 8) become "100.0" and
        // "18.0", the display shows 118, and the parent receives (0, 8).
        double total = Double.valueOf(shopEntity.getTotal_cost()) + goodMoney;
        shopEntity.setTotal_cost("" + total);
        double totalPostage = Double.valueOf(shopEntity.getPostage());
        if (postage > 0) {
            totalPostage += postage;
            shopEntity.setPostage("" + totalPostage);
        }
        updateMoney(total, totalPostage);

        if (shopMoneyListener != null) {
            shopMoneyListener.onShopMoneyChanged(this, goodMoney, postage);
        }
    }

    public void setOnShopMoneyChangeListener(OnShopMoneyChangeListener listener) {
        // Only one listener is held; ConfirmOrderShopListView registers itself here.
        this.shopMoneyListener = listener;
    }

    public interface OnShopMoneyChangeListener {
        void onShopMoneyChanged(ConfirmOrderShopView confirmOrderShopView, double goodMoney, double postage);
    }
}
