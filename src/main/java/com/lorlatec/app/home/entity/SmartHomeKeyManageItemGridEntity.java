package com.lorlatec.app.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of door keys: ename (the estate's name) and list, its keys.
 */
public class SmartHomeKeyManageItemGridEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ename;
    private ArrayList<SmartHomeKeyManageGridInfoEntity> list;

    public String getEname() {
        return ename;
    }

    /**
     * Never null.
     */
    public ArrayList<SmartHomeKeyManageGridInfoEntity> getList() {
        if (list == null) {
            list = new ArrayList<SmartHomeKeyManageGridInfoEntity>();
        }
        return list;
    }
}
