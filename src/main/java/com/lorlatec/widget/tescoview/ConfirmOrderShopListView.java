/*
 * Stacks one ConfirmOrderShopView per shop entity in a vertical LinearLayout and keeps order-wide
 * totals. At construction it sums each shop's cost plus postage into totalMoney and each shop's
 * points into totalIntegral. It then listens to every shop: each reported money change is added to
 * totalMoney and forwarded to the TotalMoneyChangeListener. It also gathers buyer messages keyed
 * by shop id, and after one shop changes its voucher it asks the others to refresh their voucher
 * counts.
 */
package com.lorlatec.widget.tescoview;

import android.app.Activity;
import android.widget.LinearLayout;

import com.lorlatec.app.shopping.entity.ConfirmOrderShopEntity;
import com.lorlatec.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部购物提交决定当前选择物品的订单信息显示
 */
public class ConfirmOrderShopListView extends LinearLayout implements ConfirmOrderShopView.OnShopMoneyChangeListener {
    private List<ConfirmOrderShopEntity> shopEntities;
    /**
     * Holds the child shop views in the same order as shopEntities; getMessageMap and
     * refreshOtherShops iterate this list.
     */
    private List<ConfirmOrderShopView> shopViews;
    private Activity activity;
    //保存当前要提交的商店对老板的留言
    private Map<String, String> messageMap;
    private TotalMoneyChangeListener totalMoneyListener;
    /**
     * Kept as a float, so each double added to it is narrowed.
     */
    private float totalMoney;
    private double totalIntegral;

    public ConfirmOrderShopListView(Activity context, List<ConfirmOrderShopEntity> shopEntities) {
        super(context);
        this.shopEntities = shopEntities;
        this.activity = context;
        initViews();
    }

    private void initViews() {
        // Vertical orientation stacks the shops top to bottom in list order.
        setOrientation(VERTICAL);
        if (shopViews == null) {
            shopViews = new ArrayList<>();
        }
        for (ConfirmOrderShopEntity shopEntity : shopEntities) {
            ConfirmOrderShopView shopView = new ConfirmOrderShopView(activity, shopEntity);
            // The listener is set on each shop before it is added, so later goods changes reach
            // onShopMoneyChanged.
            shopView.setOnShopMoneyChangeListener(this);
            // For example, a shop with a cost of 100 and a postage of 10 adds 110 to the total.
            totalMoney += shopView.getTotalMoney() + shopView.getPostage();
            totalIntegral += shopView.getTotalIntegral();
            addView(shopView);
            shopViews.add(shopView);
        }
    }

    public double getTotalIntegral() {
        return totalIntegral;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public Map<String, String> getMessageMap() {
        // A fresh map is built on every call. Shops whose id StringUtils.isEmpty rejects are left
        // out, and for duplicate ids the last shop's message wins.
        messageMap = new HashMap<>();
        for (ConfirmOrderShopView view : shopViews) {
            String message = view.getMessage();
            String shopId = view.getShopId();
            if (!StringUtils.isEmpty(shopId)) {
                messageMap.put(shopId, message);
            }
        }
        return messageMap;
    }

    public void refreshOtherShops(ConfirmOrderShopView currentShop) {
        for (ConfirmOrderShopView shopView : shopViews) {
            // Shops are compared by reference, so only the exact view passed in is skipped.
            if (currentShop != shopView) {
                shopView.refreshVoucherCount();
            }
        }
    }

    @Override
    public void onShopMoneyChanged(ConfirmOrderShopView confirmOrderShopView, double goodMoney, double postage) {
        totalMoney += goodMoney;
        totalMoney += postage;
        if (totalMoneyListener != null) {
            totalMoneyListener.onTotalChanged(totalMoney, totalIntegral);
        }
    }

    public void setOnTotalMoneyChange(TotalMoneyChangeListener listener) {
        this.totalMoneyListener = listener;
    }

    public interface TotalMoneyChangeListener {
        void onTotalChanged(double totalMoney, double totalIntegral);
    }
}
