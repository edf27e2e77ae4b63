package com.lorlatec.app.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A household (furnishing) class of URL_HOUSEHOLD_CLASS_LIST: id, title, picurl and its child
 * classes (each one a tab of HouseholdDetailActivity).
 */
public class HouseholdClassEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String picurl;
    private ArrayList<HouseholdClassEntity> child;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    /**
     * Never null.
     */
    public ArrayList<HouseholdClassEntity> getChild() {
        if (child == null) {
            child = new ArrayList<HouseholdClassEntity>();
        }
        return child;
    }
}
