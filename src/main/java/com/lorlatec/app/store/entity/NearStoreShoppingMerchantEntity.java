package com.lorlatec.app.store.entity;

import android.content.Context;

import com.lorlatec.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 周边商家购物车（和下单页）中的一个商家及其商品。
 * <ul>
 * <li>is_open: the merchant is open now; can_deliery: it delivers to the member's estate;</li>
 * <li>send_price: the least order it delivers; pinkage: its delivery fee; full_pinkage: the order
 * from which delivery is free (0 = never);</li>
 * <li>prefer: its offers at checkout (only on the order screen).</li>
 * </ul>
 * The rest is the screens' state: the ticks, the ticked amount (totalMoney), the order amount
 * before offers (totalPrice), pickup, the offers and freight last shown, the buyer's note.
 */
public class NearStoreShoppingMerchantEntity {
    private int merchant_id;
    private String merchant_name;
    private boolean is_open;
    private boolean can_deliery;
    private double send_price;
    private double pinkage;
    private double full_pinkage;
    private List<NearStoreShoppingGoodsEntity> goods;
    private NearStoreShoppingPreferEntity prefer;

    private transient boolean select;
    private transient boolean selectAll;
    private transient int startPosition;
    private transient double totalMoney;
    private transient double totalPrice = -1;
    private transient boolean takeTheir;
    private transient double totalPrivilege;
    private transient double totalFreight;
    private transient String message;

    public int getMerchant_id() {
        return merchant_id;
    }

    public String getMerchant_name() {
        return merchant_name == null ? "" : merchant_name;
    }

    public boolean isOpen() {
        return is_open;
    }

    public boolean isCanDeliery() {
        return can_deliery;
    }

    /** The delivery fee. */
    public double getPinkage() {
        return pinkage;
    }

    /** Delivery costs nothing for the ticked amount: no fee, or the free-delivery mark is reached. */
    public boolean isPinkage() {
        return pinkage <= 0 || (full_pinkage > 0 && totalMoney >= full_pinkage);
    }

    /** Never null. */
    public List<NearStoreShoppingGoodsEntity> getGoods() {
        if (goods == null) {
            goods = new ArrayList<NearStoreShoppingGoodsEntity>();
        }
        return goods;
    }

    public NearStoreShoppingPreferEntity getPrefer() {
        return prefer;
    }

    /**
     * Under the least delivered order: how much is missing ("还差¥x起送"); else the fee
     * (R.string.delivery_cost ¥x).
     */
    public String getFreightHint(Context context) {
        DecimalFormat format = new DecimalFormat("0.00");
        String yuan = context.getString(R.string.yuan);
        if (totalMoney < send_price) {
            return context.getString(R.string.shop_freight_short, yuan + format.format(send_price - totalMoney));
        }
        return context.getString(R.string.delivery_cost) + yuan + format.format(pinkage);
    }

    /** Why the merchant does not deliver here. */
    public String getDelieryHint(Context context) {
        return context.getString(R.string.shop_not_deliver);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /** The ticked amount. */
    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void addTotalMoney(double money) {
        totalMoney = NearStoreShoppingGoodsEntity.round(totalMoney + money);
    }

    public void subMoney(double money) {
        totalMoney = Math.max(0, NearStoreShoppingGoodsEntity.round(totalMoney - money));
    }

    /** The order amount before offers: the sum of the line totals, until changed. */
    public double getTotalPrice() {
        if (totalPrice < 0) {
            double sum = 0;
            for (NearStoreShoppingGoodsEntity good : getGoods()) {
                sum += good.getTotalPrice();
            }
            totalPrice = NearStoreShoppingGoodsEntity.round(sum);
        }
        return totalPrice;
    }

    public void addTotalPrice(double money) {
        totalPrice = NearStoreShoppingGoodsEntity.round(getTotalPrice() + money);
    }

    public void subTotalPrice(double money) {
        totalPrice = Math.max(0, NearStoreShoppingGoodsEntity.round(getTotalPrice() - money));
    }

    /**
     * The best 满减 tier the amount reaches, as {subtract, full}; null when none.
     */
    public double[] getFullPrefer(double amount) {
        if (prefer == null || prefer.getFull_prefer() == null) {
            return null;
        }
        double[] best = null;
        for (double[] tier : prefer.getFull_prefer()) {
            if (tier != null && tier.length >= 2 && amount >= tier[0] && (best == null || tier[0] > best[1])) {
                best = new double[]{tier[1], tier[0]};
            }
        }
        return best;
    }

    /** 单品立减, 0 when none. */
    public double getFirstPrefer() {
        return prefer == null ? 0 : prefer.getFirst_prefer();
    }

    public boolean isTakeTheir() {
        return takeTheir;
    }

    public void setTakeTheir(boolean takeTheir) {
        this.takeTheir = takeTheir;
    }

    public double getTotalPrivilege() {
        return totalPrivilege;
    }

    public void setTotalPrivilege(double totalPrivilege) {
        this.totalPrivilege = totalPrivilege;
    }

    public double getTotalFreight() {
        return totalFreight;
    }

    public void setTotalFreight(double totalFreight) {
        this.totalFreight = totalFreight;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
