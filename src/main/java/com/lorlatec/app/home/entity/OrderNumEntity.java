package com.lorlatec.app.home.entity;

/**
 * Order counts by state for the order centre: mall (new_lg_*), service, self-pickup vegetable
 * (veg_*) and nearby-store orders. Counts travel as text, as the screen shows them unchanged.
 */
public class OrderNumEntity {

    private String newLgPay;
    private String newLgConfirm;
    private String daifukuan;
    private String daijiedan;
    private String veg_daifukuan;
    private String veg_daishouhuo;
    private String waitpay;
    private String waitreceipt;
    /** Whether the mall order list also offers the old mall's orders. */
    private boolean showOldLgOrder;

    public String getNewLgPay() {
        return newLgPay;
    }

    public String getNewLgConfirm() {
        return newLgConfirm;
    }

    public String getDaifukuan() {
        return daifukuan;
    }

    public String getDaijiedan() {
        return daijiedan;
    }

    public String getVeg_daifukuan() {
        return veg_daifukuan;
    }

    public String getVeg_daishouhuo() {
        return veg_daishouhuo;
    }

    public String getWaitpay() {
        return waitpay;
    }

    public String getWaitreceipt() {
        return waitreceipt;
    }

    public boolean isShowOldLgOrder() {
        return showOldLgOrder;
    }
}
