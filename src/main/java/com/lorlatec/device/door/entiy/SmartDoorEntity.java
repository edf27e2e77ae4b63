package com.lorlatec.device.door.entiy;

import java.io.Serializable;

/**
 * 门禁设备。
 *
 * <p>The door list (NEW_URL_SMART_DOOR) fills snid, eid, name_show, end_time, auto and sometimes
 * address. An open record (SmartDoorUseInfoEntity) fills snid, userid, eid, open_time, address and
 * type through the six-argument constructor.</p>
 */
public class SmartDoorEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * BLE name of the door; "G1..." is an old controller, any other "G..." a new one.
     */
    private String snid = "";
    private String eid = "";
    private String name_show = "";
    /**
     * MAC address; empty until the door has been found by a scan.
     */
    private String address = "";
    /**
     * End of the access right, in seconds since the epoch; "0" means no end.
     */
    private String end_time = "0";
    /**
     * "1" when the door opens by itself when the phone comes near.
     */
    private String auto = "0";
    private String userid;
    private String open_time;
    private String type;
    /**
     * Selection state of a door in a grid; never sent or stored.
     */
    private transient boolean click;

    public SmartDoorEntity() {
    }

    public SmartDoorEntity(String snid, String userid, String eid, String open_time,
                           String address, String type) {
        this.snid = snid;
        this.userid = userid;
        this.eid = eid;
        this.open_time = open_time;
        this.address = address;
        this.type = type;
    }

    public String getSnid() {
        return snid;
    }

    public void setSnid(String snid) {
        this.snid = snid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getName_show() {
        return name_show;
    }

    public void setName_show(String name_show) {
        this.name_show = name_show;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getUserid() {
        return userid;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getType() {
        return type;
    }

    public boolean getClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
