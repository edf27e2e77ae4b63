package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * A steward voucher (代金券): id, chitname, chitmoney, chitnumber, fanwei (where it applies),
 * detail (its terms), etime (end, seconds since the epoch as text), status ("1" = still valid)
 * and canuse (1 when it can pay the order it was listed for).
 */
public class KimsSecuritiesEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String chitname;
    private String chitmoney;
    private String chitnumber;
    private String fanwei;
    private String detail;
    private String etime = "0";
    private String status = "";
    private int canuse;

    public String getId() {
        return id;
    }

    public String getChitname() {
        return chitname;
    }

    public String getChitmoney() {
        return chitmoney;
    }

    public String getChitnumber() {
        return chitnumber;
    }

    public String getFanwei() {
        return fanwei;
    }

    public String getDetail() {
        return detail;
    }

    public String getEtime() {
        return etime;
    }

    public String getStatus() {
        return status;
    }

    public int getCanuse() {
        return canuse;
    }
}
