package com.lorlatec.entity;

import java.io.Serializable;

/**
 * An unpaid property bill (欠费) handed to the bill-payment web page: WIDout_trade_no (the
 * order number) and WIDtotal_fee (the amount in yuan, as text).
 */
public class QianFeiEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String WIDout_trade_no;
    private String WIDtotal_fee;

    public String getWIDout_trade_no() {
        return WIDout_trade_no;
    }

    public String getWIDtotal_fee() {
        return WIDtotal_fee;
    }
}
