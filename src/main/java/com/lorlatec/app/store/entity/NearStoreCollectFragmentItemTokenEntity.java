package com.lorlatec.app.store.entity;

import java.util.ArrayList;

/**
 * 我的收藏中的一组：the favourite shops or the favourite goods of the nearby stores, with how many
 * there are and their names.
 */
public class NearStoreCollectFragmentItemTokenEntity {

    /**
     * type is "shop" or "goods"; name the group's title; num the count. Text reads as "" (num as
     * "0") when missing, list as an empty list.
     */
    private String type;
    private String name;
    private String num;
    private ArrayList<Item> list;

    public String getType() {
        return type == null ? "" : type;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getNum() {
        return num == null || num.length() == 0 ? "0" : num;
    }

    public ArrayList<Item> getList() {
        if (list == null) {
            list = new ArrayList<Item>();
        }
        return list;
    }

    /**
     * One favourite: a shop (id = the merchant id) or a goods item.
     */
    public static class Item {
        private String id;
        private String name;

        public String getId() {
            return id == null ? "" : id;
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }
}
