/*
 * Drives an order-confirmation list: it flattens every merchant's goods into one list behind a
 * null slot at index 0 that stands for the consignee address row, and groups goods under sticky
 * merchant headers. The last goods row of each merchant is bound as a footer that works out
 * delivery mode, discounts and that merchant's total, and writes those figures back onto the
 * merchant entity. A running payableTotal is seeded from each merchant's prefer last price in the
 * constructor, then changed step by step by quantity edits and delivery toggles. Each change is
 * pushed to the hosting NearStoreOrderCommitActivity, so the context passed in must be that
 * activity. The activity feeds results back through onAddressSelected (address picker) and
 * updateMessage (message dialog).
 */
package com.lorlatec.app.store.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.store.NearStoreOrderCommitActivity;
import com.lorlatec.app.store.entity.NearStoreOrderCommitAddressEntity;
import com.lorlatec.app.store.entity.NearStoreShoppingGoodsEntity;
import com.lorlatec.app.store.entity.NearStoreShoppingMerchantEntity;
import com.lorlatec.app.store.entity.NearStoreShoppingPreferEntity;
import com.lorlatec.app.store.entity.NearStoreShoppingPresentPreferEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MathUtil;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.MultiAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.MultiItemTypeSupport;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.dialog.NumberInputDialog;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyHeaderAdapter;
import com.lorlatec.widget.recyclerviewstickyheaders.StickyRecyclerViewHeaderItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearStoreOrderCommitAdapter implements View.OnClickListener {
    /**
     * View-type ids returned by the item type support; any value other than typeAddress and
     * typeGoods gets the footer layout.
     */
    private final int typeGoods = 0;
    private final int typeGoodsFooter = 1;
    private final int typeAddress = 2;
    // 参数
    private Context context;
    private String userId;
    private RecyclerView recyclerView;
    private NearStoreOrderCommitAddressEntity defaultAddress;
    /**
     * Filled only when the address row is bound with a complete address, so getConsigneeAddress
     * returns null until then.
     */
    private NearStoreOrderCommitAddressEntity consigneeAddress;
    private Intent addressIntent;
    /**
     * One-shot flag: set by onAddressSelected and cleared by bindAddressFromIntent as soon as the
     * intent is consumed.
     */
    private boolean hasAddressIntent;
    /**
     * Index 0 is always a null placeholder for the address row; goods follow in merchant order, so
     * each merchant's goods stay contiguous, which header grouping and footer detection both rely
     * on.
     */
    private ArrayList<NearStoreShoppingGoodsEntity> goodsList;
    /**
     * Built from the same merchants whose goods fill goodsList; a repeated merchant id keeps the
     * last entity.
     */
    private HashMap<Integer, NearStoreShoppingMerchantEntity> merchantMap; // merchant_id：merchant
    private DecimalFormat priceFormat;
    private MultiAdapterHelper<NearStoreShoppingGoodsEntity> goodsAdapter;
    private LinearLayoutManager layoutManager;
    private String currencySymbol;
    /**
     * Set when a message field is clicked and read by updateMessage, which needs it to be
     * non-null.
     */
    private NearStoreShoppingMerchantEntity currentMerchant;
    /**
     * Running amount payable across all merchants, kept at zero or above after every adjustment.
     */
    private double payableTotal = 0;

    public NearStoreOrderCommitAdapter(Context context, List<NearStoreShoppingMerchantEntity> merchantList, RecyclerView recyclerView, NearStoreOrderCommitAddressEntity defaultAddress) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.defaultAddress = defaultAddress;
        userId = MyPreference.getInstance(context).getUserId() + "";
        goodsList = new ArrayList<>();
        // Reserve position 0 for the address header before appending goods, so goods start at
        // position 1.
        goodsList.add(null);
        merchantMap = new HashMap<>();
        for (NearStoreShoppingMerchantEntity entity : merchantList) {
            goodsList.addAll(entity.getGoods());
            merchantMap.put(entity.getMerchant_id(), entity);
            NearStoreShoppingPreferEntity prefer = entity.getPrefer();
            if (prefer != null) {
                // A negative last price counts as 0, e.g. prefer last prices of 30 and -5 give an
                // initial total of 30.
                double total = prefer.getLast_price();
                if (total < 0) {
                    total = 0;
                }
                payableTotal = MathUtil.add2(payableTotal, total);
            }
        }
        ((NearStoreOrderCommitActivity) context).updateTotalPrice(payableTotal);
        currencySymbol = context.getString(R.string.yuan);
        priceFormat = StringUtils.getPriceFormat();
        // Runs last because binding reads currencySymbol and priceFormat, which must be set before
        // the adapter is attached.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        createGoodsAdapter();
        StickyRecyclerViewHeaderItemDecoration headerDecoration =
                new StickyRecyclerViewHeaderItemDecoration(recyclerView, createHeaderAdapter(), false);
        headerDecoration.setHeaderOffset(1);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(headerDecoration);
        recyclerView.setAdapter(goodsAdapter);
    }

    private StickyHeaderAdapter createHeaderAdapter() {
        return new StickyHeaderAdapter<NearStoreShoppingGoodsEntity>(goodsList, R.layout.item_store_order_commit_header) {
            @Override
            public long getHeaderId(int position) {
                // Answers -1 for the address row instead of reading the null placeholder, which
                // would throw.
                if (position == 0) {
                    return -1;
                }
                // Consecutive rows with the same merchant id get the same header id and so fall
                // under one shop-name header.
                return goodsList.get(position).getMerchant_id();
            }

            @Override
            public void bindHeader(RcyBaseHolder holder, NearStoreShoppingGoodsEntity bean, int position) {
                // Assumes every goods entry's merchant id is a key in merchantMap; a missing one
                // throws on the next line.
                NearStoreShoppingMerchantEntity merchant = merchantMap.get(bean.getMerchant_id());
                holder.setText(R.id.tv_shop_name, merchant.getMerchant_name());
            }
        };
    }

    private MultiItemTypeSupport createItemTypeSupport() {
        return new MultiItemTypeSupport<NearStoreShoppingGoodsEntity>() {
            @Override
            public int getLayoutId(int itemType) {
                if (itemType == typeAddress) {
                    return R.layout.item_header_address_info;
                } else if (itemType == typeGoods) {
                    return R.layout.item_store_order_commit_good;
                } else {
                    return R.layout.item_store_order_commit_good_contain_footer;
                }
            }

            @Override
            public int getItemViewType(int position, NearStoreShoppingGoodsEntity bean) {
                int type;
                // Example with list [null, A1, A2, B1]: position 0 is the address, 1 is goods (A2
                // shares the merchant), 2 is a footer (next is B1) and 3 is a footer (last item).
                if (position == 0) {
                    type = typeAddress;
                } else if (position == goodsList.size() - 1) {
                    type = typeGoodsFooter;
                } else {
                    NearStoreShoppingGoodsEntity nextGood = goodsList.get(position + 1);
                    // Only the following row is compared, so a merchant's footer lands on its last
                    // contiguous goods row.
                    if (bean.getMerchant_id() == nextGood.getMerchant_id()) {
                        type = typeGoods;
                    } else {
                        type = typeGoodsFooter;
                    }
                }
                return type;
            }
        };
    }

    private void createGoodsAdapter() {
        goodsAdapter = new MultiAdapterHelper<NearStoreShoppingGoodsEntity>(goodsList, createItemTypeSupport()) {
            @Override
            public void convert(RcyBaseHolder holder, NearStoreShoppingGoodsEntity goodsInfo, int position) {
                // Position 0 holds null, so it binds the address views and never reads goodsInfo.
                if (position == 0) {
                    bindAddressHeader(holder);
                } else {
                    // Footer rows also pass through here, since the footer layout holds a goods
                    // row too; each button's tag carries its goods entity for onClick.
                    holder.setText(R.id.tv_good_des, goodsInfo.getName())
                            .setText(R.id.tv_good_sku, goodsInfo.getSku())
                            .setText(R.id.tv_good_price, currencySymbol + priceFormat.format(goodsInfo.getPrice()))
                            .setText(R.id.tv_good_count, goodsInfo.getCart_nums() + "")
                            .setOnClickListener(R.id.tv_good_count, NearStoreOrderCommitAdapter.this).setTag(R.id.tv_good_count, goodsInfo)
                            .setOnClickListener(R.id.ib_good_reduce, NearStoreOrderCommitAdapter.this).setTag(R.id.ib_good_reduce, goodsInfo)
                            .setOnClickListener(R.id.ib_good_add, NearStoreOrderCommitAdapter.this).setTag(R.id.ib_good_add, goodsInfo)
                            .loadImageWithType(R.drawable.default_icon_1, R.id.iv_good_picture,
                                    UrlData.SERVER_IMAGE_URL + goodsInfo.getThumbnail_url());
                    // Footer total = original total minus discounts (clamped at 0) plus postage;
                    // e.g. 100 with a 10 full-subtract and a 5 first-order cut gives 85, and 8
                    // postage makes 93.
                    if (holder.getItemViewType() == typeGoodsFooter) {
                        int merchantId = goodsInfo.getMerchant_id();
                        NearStoreShoppingMerchantEntity merchant = merchantMap.get(merchantId);
                        NearStoreShoppingPreferEntity prefer = merchant.getPrefer();
                        double totalPrice = merchant.getTotalPrice(); //购物车该商家订单原价总额
                        double totalPrivilegeFavor = 0.00; //该商家优惠措施总额
                        double postage = 0.00; //该商家配送费
                        boolean showFull = false;
                        boolean showGift = false;
                        boolean showOne = false;

                        if (prefer != null) {
                            // The label shows the merchant's pinkage whatever delivery mode is
                            // chosen; the amount actually charged is worked out just below.
                            double pinkage = merchant.getPinkage();
                            if (pinkage > 0) {
                                TextView postageView = holder.getView(R.id.tv_postage);
                                String shippingExpense = context.getString(R.string.delivery_cost);
                                postageView.setText(Html.fromHtml(shippingExpense + " <font color='#ff5a5f'> " + currencySymbol + priceFormat.format(pinkage) + " </font> "));
                            } else {
                                holder.setTextRes(R.id.tv_postage, R.string.avoid_delivery_cost);
                            }
                            String sendInfo = prefer.getSend_info();
                            // sendInfo must be non-null. Value "11" always zeroes the fee, "10"
                            // keeps it, and any other value zeroes it only when the merchant is in
                            // self-pickup mode.
                            if (sendInfo.equals("11")) { //自提  包邮
                                pinkage = 0;
                            } else if (sendInfo.equals("10")) { //送货上门
                            } else {
                                if (merchant.isTakeTheir()) {
                                    pinkage = 0;
                                }
                            }
                            postage = pinkage;
                            if (sendInfo.equals("10")) { //送货上门
                                // The two fixed modes show a single selected option; other values
                                // show both options, marking the one that matches isTakeTheir.
                                holder.setVisible(R.id.rl_select_take_their, false);
                                holder.setVisible(R.id.rl_select_visit, true);
                                holder.setBackgroundRes(R.id.iv_select_visit, R.drawable.xuanze);
                            } else if (sendInfo.equals("11")) { //自提  包邮
                                holder.setVisible(R.id.rl_select_take_their, true);
                                holder.setVisible(R.id.rl_select_visit, false);
                                holder.setBackgroundRes(R.id.iv_select_take_their, R.drawable.xuanze);
                            } else {
                                holder.setVisible(R.id.rl_select_take_their, true);
                                holder.setVisible(R.id.rl_select_visit, true);
                                if (merchant.isTakeTheir()) {
                                    holder.setBackgroundRes(R.id.iv_select_take_their, R.drawable.xuanze);
                                    holder.setBackgroundRes(R.id.iv_select_visit, R.drawable.xuanze1);
                                } else {
                                    holder.setBackgroundRes(R.id.iv_select_take_their, R.drawable.xuanze1);
                                    holder.setBackgroundRes(R.id.iv_select_visit, R.drawable.xuanze);
                                }
                            }

                            // Hide the discount container first, because holders are recycled;
                            // each discount found below turns it back on.
                            holder.setVisible(R.id.ll_favorable_parent, false);
                            holder.setVisible(R.id.view_line, false);
                            // Judging by its use here, a non-null result holds the amount off at
                            // index 0 and the threshold at index 1.
                            double[] fullSubtract = merchant.getFullPrefer(totalPrice);
                            if (fullSubtract != null) {
                                showFull = true;
                                totalPrivilegeFavor = MathUtil.add2(totalPrivilegeFavor, fullSubtract[0]); //累计优惠总额
                                holder.setVisible(R.id.rl_full_subtract, true);
                                holder.setVisible(R.id.ll_favorable_parent, true);
                                holder.setVisible(R.id.view_line, true);
                                holder.setText(R.id.tv_full_subtract, context.getString(R.string.privilege_full_subtract, priceFormat.format(fullSubtract[1]) + "") + priceFormat.format(fullSubtract[0]));
                                holder.setText(R.id.tv_subtract_money, "-" + currencySymbol + priceFormat.format(fullSubtract[0]));
                            }
                            NearStoreShoppingPresentPreferEntity present = prefer.getPresent_prefer();
                            // The gift offer is shown only once the total reaches its threshold,
                            // and it does not reduce the price.
                            if (present != null && totalPrice >= present.getFull_section()) {
                                showGift = true;
                                holder.setVisible(R.id.rl_full_present, true);
                                holder.setVisible(R.id.ll_favorable_parent, true);
                                holder.setVisible(R.id.view_line, true);
                                holder.setText(R.id.tv_full_present, present.getInfo());
                            }
                            // A positive first-order amount is always applied here, with no check
                            // against the total; the clamp below keeps the result at zero or
                            // above.
                            double firstPrivilege = merchant.getFirstPrefer();
                            if (firstPrivilege > 0) {
                                showOne = true;
                                totalPrivilegeFavor = MathUtil.add2(totalPrivilegeFavor, firstPrivilege); //累计优惠总额
                                holder.setVisible(R.id.rl_first_one, true);
                                holder.setVisible(R.id.ll_favorable_parent, true);
                                holder.setVisible(R.id.view_line, true);
                                holder.setText(R.id.tv_first_one, context.getString(R.string.vertical_reduction_single_order) + priceFormat.format(firstPrivilege));
                                holder.setText(R.id.tv_first_one_money, "-" + currencySymbol + priceFormat.format(firstPrivilege));
                            }
                        }
                        // Hide the rows not shown this time, so a recycled footer does not keep
                        // discount rows from another merchant.
                        if (!showFull) {
                            holder.setVisible(R.id.rl_full_subtract, false);
                        }
                        if (!showGift) {
                            holder.setVisible(R.id.rl_full_present, false);
                        }
                        if (!showOne) {
                            holder.setVisible(R.id.rl_first_one, false);
                        }
                        if (totalPrivilegeFavor > 0) {
                            totalPrice = MathUtil.subtract2(totalPrice, totalPrivilegeFavor);
                            if (totalPrice < 0) {
                                totalPrice = 0;
                            }
                        }
                        // These values written on the merchant are what refreshMerchantPrivilege
                        // later reads as the state before a change.
                        merchant.setTotalPrivilege(totalPrivilegeFavor);
                        // Postage is added after the clamp, so discounts never offset the delivery
                        // fee.
                        if (postage > 0) {
                            totalPrice = MathUtil.add2(postage, totalPrice);
                        }
                        merchant.setTotalMoney(totalPrice);
                        merchant.setTotalFreight(postage);
                        holder.setText(R.id.tv_good_money, currencySymbol + priceFormat.format(totalPrice));
                        // Counts goods entries for the merchant, not the sum of their quantities.
                        holder.setText(R.id.tv_good_number, context.getString(R.string.total_num, merchant.getGoods().size() + ""));
                        // The message field acts as a button; its tag carries the merchant so the
                        // click knows which message to edit.
                        holder.setOnClickListener(R.id.et_message, NearStoreOrderCommitAdapter.this).setTag(R.id.et_message, merchant); //leave message
                        holder.setOnClickListener(R.id.rl_select_visit, NearStoreOrderCommitAdapter.this).setTag(R.id.rl_select_visit, merchant);//送货上门
                        holder.setOnClickListener(R.id.rl_select_take_their, NearStoreOrderCommitAdapter.this).setTag(R.id.rl_select_take_their, merchant);//自提
                        String message = merchant.getMessage();
                        // A null message leaves the field's current text as it is.
                        if (message != null) {
                            EditText etMessage = (EditText) holder.getView(R.id.et_message);
                            etMessage.setText(message);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Every case except the consignee row reads the entity stored as the view's tag when the
        // row was bound.
        switch (v.getId()) {
            case R.id.rl_consignee_info:
                ((NearStoreOrderCommitActivity) context).selectAddress();
                break;
            case R.id.ib_good_add:
                increaseGoodsCount(1, v);
                break;
            case R.id.tv_good_count:
                showCountDialog(v);
                break;
            case R.id.ib_good_reduce:
                decreaseGoodsCount(1, v);
                break;
            case R.id.rl_select_visit:
                toggleDeliveryMode(v, false);
                break;
            case R.id.rl_select_take_their:
                toggleDeliveryMode(v, true);
                break;
            case R.id.et_message: //点击留言
                // Remembered so that updateMessage can store the dialog result on this merchant.
                currentMerchant = (NearStoreShoppingMerchantEntity) v.getTag();
                ((NearStoreOrderCommitActivity) context).showMessageDialog(currentMerchant.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * @param isSelfGain false=送货上门 true=上门自提
     */
    private void toggleDeliveryMode(View v, boolean isSelfGain) {
        // Does nothing when the merchant is already in the requested mode.
        NearStoreShoppingMerchantEntity merchant = (NearStoreShoppingMerchantEntity) v.getTag();
        boolean isTakeTheir = merchant.isTakeTheir();
        if (isSelfGain != isTakeTheir) {
            if (isSelfGain) { //自提  包邮
                double preFreight = merchant.getPinkage(); //修改前快递费
                // isTakeTheir is still false here, so the full pinkage is taken off; e.g. pinkage
                // 6 turns a total of 50 into 44.
                double beforeFreight = merchant.isTakeTheir() ? 0 : preFreight;
                payableTotal = MathUtil.subtract2(payableTotal, beforeFreight);
                merchant.setTakeTheir(isSelfGain);
            } else { //送货上门
                merchant.setTakeTheir(isSelfGain);
                double preFreight = merchant.getPinkage(); //修改前快递费
                // After setTakeTheir(false) this always yields the full pinkage, so switching back
                // adds it again (44 becomes 50).
                double beforeFreight = merchant.isTakeTheir() ? 0 : preFreight;
                payableTotal = MathUtil.add2(payableTotal, beforeFreight);
            }
            payableTotal = payableTotal < 0 ? 0 : payableTotal;
            ((NearStoreOrderCommitActivity) context).updateTotalPrice(payableTotal);
            // Rebinding redraws the mode icons and makes the footer recompute and store the
            // merchant's totals.
            goodsAdapter.notifyDataSetChanged();
        }
    }

    private void increaseGoodsCount(int increaseCount, View v) {
        NearStoreShoppingGoodsEntity goodsInfo = (NearStoreShoppingGoodsEntity) v.getTag();
        NearStoreShoppingMerchantEntity merchant = merchantMap.get(goodsInfo.getMerchant_id());
        int currentNum = goodsInfo.getCart_nums();
        double price = goodsInfo.getPrice();
        // The entity returns the count it actually accepted; 0 is taken to mean the stock limit
        // was reached and nothing changes.
        int realCount = goodsInfo.setCart_nums(currentNum + increaseCount);
        boolean isMaxInventory = realCount == 0;
        if (isMaxInventory) {
            ToastUtils.show(context, R.string.has_reached_the_maximum_number_of_inventory);
        } else {
            double addGoods = goodsInfo.addGoods(realCount, price);
            double originPrice = merchant.getTotalPrice();
            merchant.addTotalPrice(addGoods);
            double merchantPrice = merchant.getTotalPrice();
            // Rebinding happens on a later layout pass, so the refresh below still reads the
            // totals stored by the previous bind.
            goodsAdapter.notifyDataSetChanged();

            double firstPrivilege = merchant.getFirstPrefer(); //单品立减添加商品后是否触发优惠政策
            // If the merchant total is still at or below the first-order cut, nothing is added.
            // Example: cut 10, total 8, adding 5 gives 13, and only 13 - 10 = 3 is added because
            // the total has just crossed the cut.
            if (merchantPrice > firstPrivilege) {
                double amountPay = addGoods;
                if (firstPrivilege > 0 && originPrice < firstPrivilege) {
                    amountPay = MathUtil.subtract2(merchantPrice, firstPrivilege);
                }
                payableTotal = MathUtil.add2(amountPay, payableTotal);
                // The amount added so far ignores discount and freight changes; the refresh adds
                // the difference.
                refreshMerchantPrivilege(merchant);
            }
        }
    }

    private void decreaseGoodsCount(int reduceCount, View v) {
        NearStoreShoppingGoodsEntity goodsInfo = (NearStoreShoppingGoodsEntity) v.getTag();
        NearStoreShoppingMerchantEntity merchant = merchantMap.get(goodsInfo.getMerchant_id());

        int currentNum = goodsInfo.getCart_nums();
        double price = goodsInfo.getPrice();
        // A quantity of exactly 1 blocks any decrease, including the zero-step call the count
        // dialog can make.
        boolean canDecrease = currentNum != 1;
        if (canDecrease) {
            goodsInfo.setCart_nums(currentNum - reduceCount);
            double removeMoney = goodsInfo.removeGoods(reduceCount, price);
            double priceBefore = merchant.getTotalPrice();
            merchant.subTotalPrice(removeMoney);
            double priceAfter = merchant.getTotalPrice();
            goodsAdapter.notifyDataSetChanged();

            double firstPrivilege = merchant.getFirstPrefer(); //单品立减减少商品后是否取消优惠政策
            // Mirror of the increase: e.g. cut 10 with a total going from 13 to 8 removes only 13
            // - 10 = 3, the part above the cut.
            if (firstPrivilege < priceBefore) {
                double amountPay = removeMoney;
                if (firstPrivilege > 0 && priceAfter < firstPrivilege) {
                    amountPay = MathUtil.subtract2(priceBefore, firstPrivilege);
                }
                payableTotal = MathUtil.subtract2(payableTotal, amountPay);
                payableTotal = payableTotal < 0 ? 0 : payableTotal;
                refreshMerchantPrivilege(merchant);
            }
        }
    }

    private void refreshMerchantPrivilege(NearStoreShoppingMerchantEntity merchant) {
        // Values stored by the last footer bind, used as the baseline before this change.
        double preTotalPrivilege = merchant.getTotalPrivilege(); //merchant修改前优惠金额
        double preTotalFreight = merchant.getTotalFreight(); //修改前快递费
        double nowTotalPay = merchant.getTotalPrice(); //现在总价

        double currentTotalPrivilege = 0;
        // Recomputes discounts from the merchant's current total by the same rules as the footer.
        double[] fullSubtract = merchant.getFullPrefer(nowTotalPay);
        if (fullSubtract != null) {
            currentTotalPrivilege = MathUtil.add2(currentTotalPrivilege, fullSubtract[0]);
        }
        double firstPrivilege = merchant.getFirstPrefer();
        if (firstPrivilege > 0) {
            currentTotalPrivilege = MathUtil.add2(currentTotalPrivilege, firstPrivilege);
        }
        double postage = merchant.getPinkage();
        if (merchant.isTakeTheir()) { //自提
            postage = 0;
        }
        // Only the change in discount moves the payable total, e.g. a discount going from 5 to 15
        // takes 10 off.
        if (preTotalPrivilege > currentTotalPrivilege) { //优惠金额减少，支付增加
            double offsetPrivilege = MathUtil.subtract2(preTotalPrivilege, currentTotalPrivilege);
            payableTotal = MathUtil.add2(payableTotal, offsetPrivilege);
        } else if (preTotalPrivilege < currentTotalPrivilege) {//优惠金额增加，支付减少
            double offsetPrivilege = MathUtil.subtract2(currentTotalPrivilege, preTotalPrivilege);
            payableTotal = MathUtil.subtract2(payableTotal, offsetPrivilege);
        }
        // On a freight change the whole old fee is taken off, or the whole new fee is added, not
        // just the difference.
        if (preTotalFreight > postage) { //快递费减少，支付减少
            payableTotal = MathUtil.subtract2(payableTotal, preTotalFreight);
        } else if (preTotalFreight < postage) { //快递费增加，支付增加
            payableTotal = MathUtil.add2(payableTotal, postage);
        }
        payableTotal = payableTotal < 0 ? 0 : payableTotal;
        ((NearStoreOrderCommitActivity) context).updateTotalPrice(payableTotal);
    }

    private void showCountDialog(final View v) {
        // The count is captured when the dialog is built, so confirming works out a delta from
        // that value; e.g. 3 becoming 7 adds 4.
        final int cartNums = ((NearStoreShoppingGoodsEntity) v.getTag()).getCart_nums();
        NumberInputDialog numberDialog = new NumberInputDialog(context);
        numberDialog.setNumber(cartNums + "");
        numberDialog.setOnNumberConfirmListener(new NumberInputDialog.OnNumberConfirmListener() {
            @Override
            public void onConfirm(int number) {
                if (number > cartNums) {
                    int increaseCount = number - cartNums;
                    increaseGoodsCount(increaseCount, v);
                } else {
                    int reduceCount = cartNums - number;
                    decreaseGoodsCount(reduceCount, v);
                }
            }
        });
    }

    private void bindAddressHeader(RcyBaseHolder holder) {
        // Tapping anywhere on the consignee area asks the activity to open address selection.
        holder.setOnClickListener(R.id.rl_consignee_info, this);

        if (defaultAddress == null) {
            holder.setVisible(R.id.rl_consignee_info_default, false);
            holder.setVisible(R.id.tv_shop_confirm_no_address, true);
        } else {
            // An address just returned by the picker takes priority over the default address.
            if (hasAddressIntent) {
                bindAddressFromIntent(addressIntent, holder);
            } else {
                TextView tvAddress = (TextView) holder.getView(R.id.tv_consignee_address);
                // The default address is filled in only while the label is empty, so later rebinds
                // do not overwrite a shown address.
                String trim = tvAddress.getText().toString().trim();
                boolean isEmptyLabel = StringUtils.isEmpty(trim);
                if (isEmptyLabel) {
                    String address = defaultAddress.getAddress();
                    String area_id = defaultAddress.getArea_id();

                    String contact = defaultAddress.getName();
                    String contactTel = defaultAddress.getPhone();

                    // Both flags are true when the values are present; the default is shown only
                    // when address, name and phone are all non-empty.
                    boolean isEmptyAddress = !StringUtils.isEmpty(address);
                    boolean isEmptyContact = !StringUtils.isEmpty(contact) && !StringUtils.isEmpty(contactTel);
                    if (isEmptyAddress && isEmptyContact) {
                        // The four-character placeholder is fully covered by an image span, so the
                        // marker icon appears in front of the address text.
                        Bitmap addressHead = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_shop_address_mark);
                        ImageSpan imageSpan = new ImageSpan(context, addressHead);
                        String text = "icon";
                        SpannableString spannableString = new SpannableString(text);
                        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        holder.setVisible(R.id.rl_consignee_info_default, true);
                        holder.setVisible(R.id.tv_shop_confirm_no_address, false);
                        tvAddress.setText(spannableString);
                        tvAddress.append("  " + defaultAddress.getAddress());
                        holder.setText(R.id.tv_consignee_name, contact);
                        holder.setText(R.id.tv_consignee_phone, contactTel);

                        // Copies exactly what is shown, so getConsigneeAddress matches the screen.
                        if (consigneeAddress == null) {
                            consigneeAddress = new NearStoreOrderCommitAddressEntity();
                        }
                        consigneeAddress.setAddress(address);
                        consigneeAddress.setName(contact);
                        consigneeAddress.setPhone(contactTel);
                        consigneeAddress.setArea_id(area_id);
                    } else {
                        ((RelativeLayout) holder.getView(R.id.rl_consignee_info_default)).setVisibility(View.INVISIBLE);
                        holder.setVisible(R.id.tv_shop_confirm_no_address, true);
                    }
                }
            }
        }
    }

    public void onAddressSelected(Intent data) {
        // A null result is ignored and the current address stays.
        if (data != null) {
            hasAddressIntent = true;
            addressIntent = data;
            // Rebinding row 0 lets bindAddressHeader consume the stored intent.
            goodsAdapter.notifyItemChanged(0);
        }
    }

    private void bindAddressFromIntent(Intent data, RcyBaseHolder holder) {
        // Cleared first, so later rebinds fall back to the label check, which skips the default
        // because the label now has text.
        hasAddressIntent = false;
        boolean isDefault = data.getBooleanExtra("is_default", false);
        String province = data.getStringExtra("sheng");
        // Province is checked first; with a province but a missing name, phone, city or district,
        // the views are left unchanged.
        boolean isEmptyAddress = !StringUtils.isEmpty(province);
        if (isEmptyAddress) {
            String contact = data.getStringExtra("name");
            String contactTel = data.getStringExtra("phone");
            String uAddress = data.getStringExtra("address");
            String city = data.getStringExtra("shi");
            String area = data.getStringExtra("qu");
            String addressId = data.getStringExtra("id");
            boolean isEmptyContact = !StringUtils.isEmpty(contact) && !StringUtils.isEmpty(contactTel) && !StringUtils.isEmpty(province) && !StringUtils.isEmpty(city) && !StringUtils.isEmpty(area);
            if (isEmptyContact) {
                holder.setText(R.id.tv_consignee_name, contact);
                holder.setText(R.id.tv_consignee_phone, contactTel);

                TextView tvAddress = (TextView) holder.getView(R.id.tv_consignee_address);
                String address;
                // Only an address flagged as default gets the marker icon; either way the stored
                // address is province, city, district and detail joined with no separator.
                if (isDefault) {
                    Bitmap addressHead = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_shop_address_mark);
                    ImageSpan imageSpan = new ImageSpan(context, addressHead);
                    String text = "icon";
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvAddress.setText(spannableString);
                    address = province + city + area + uAddress;
                    tvAddress.append("  " + address);
                } else {
                    address = province + city + area + uAddress;
                    tvAddress.setText(address);
                }
                if (consigneeAddress == null) {
                    consigneeAddress = new NearStoreOrderCommitAddressEntity();
                }
                consigneeAddress.setAddress(address);
                consigneeAddress.setName(contact);
                consigneeAddress.setPhone(contactTel);
                // In this path the area id slot gets the intent's "id" extra, while the default
                // path stores the entity's area id.
                consigneeAddress.setArea_id(addressId);

                TextView tvDefaultAddress = (TextView) holder.getView(R.id.tv_shop_confirm_no_address);
                holder.setVisible(R.id.rl_consignee_info_default, true);
                // The no-address hint is hidden with INVISIBLE.
                tvDefaultAddress.setVisibility(View.INVISIBLE);
            }
        } else {
            ((RelativeLayout) holder.getView(R.id.rl_consignee_info_default)).setVisibility(View.INVISIBLE);
            holder.setVisible(R.id.tv_shop_confirm_no_address, true);
        }
    }

    public void updateMessage(String content) {
        // Needs a prior message click to set currentMerchant and a non-null content; unchanged
        // text skips the rebind.
        if (!content.equals(currentMerchant.getMessage())) {
            currentMerchant.setMessage(content);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    public ArrayList<NearStoreShoppingGoodsEntity> getGoodsList() {
        // Returns the live list, including the null at index 0 that callers must skip.
        return goodsList;
    }

    public NearStoreOrderCommitAddressEntity getConsigneeAddress() {
        // May be null when no complete address has been bound yet.
        return consigneeAddress;
    }

    public HashMap<Integer, NearStoreShoppingMerchantEntity> getMerchantMap() {
        // Live map whose merchant entities carry the totals, freight and messages written during
        // binding and clicks.
        return merchantMap;
    }

}
