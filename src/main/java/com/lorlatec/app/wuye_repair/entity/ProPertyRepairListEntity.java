/*
 * Holds one repair entry: its ids, company and receiver details, phone, description, start, create
 * and finish times, and a list of attached pictures, each read through imgbean.getSrc. Only
 * getters are offered, so values are set from outside the class.
 */
package com.lorlatec.app.wuye_repair.entity;

import java.util.List;

public class ProPertyRepairListEntity {
    private String id;
    private String coid;
    private String eid;
    private String receiverid;
    private String receiver_name;
    private String phone;
    private String assign_file_type;
    private String des;
    private String starttime;
    private String createtime;
    private String finishtime;
    private List<imgbean> assign_pic;

    public String getCoid() {
        return coid;
    }

    public String getEid() {
        return eid;
    }

    public List<imgbean> getAssign_pic() {
        return assign_pic;
    }

    public String getId() {
        return id;
    }

    public String getDes() {
        return des;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getStarttime() {
        return starttime;
    }


    public String getAssign_file_type() {
        return assign_file_type;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiverid() {
        return receiverid;
    }

    public String getPhone() {
        return phone;
    }

    public String getFinishtime() {
        return finishtime;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ProPertyRepairListEntity;
     * src has no setter here.
     */
    public class imgbean {
        String src;

        public String getSrc() {
            return src;
        }
    }


}
