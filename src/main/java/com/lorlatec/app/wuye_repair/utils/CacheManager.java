package com.lorlatec.app.wuye_repair.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value cache of the repair module, kept in the SharedPreferences file named at
 * construction (AppUtils uses "utilcode").
 */
public class CacheManager {

    private final String name;

    public CacheManager(String name) {
        this.name = name;
    }

    /**
     * The stored text for key, or "" when nothing is stored.
     */
    public String getString(String key) {
        return preferences().getString(key, "");
    }

    private SharedPreferences preferences() {
        return AppUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
