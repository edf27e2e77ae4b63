/*
 * Feeds a ViewPager from a fixed list of repair-record fragments, one page per fragment, with each
 * page title read from the titles array at the same index.
 */
package com.lorlatec.app.wuye_repair.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorlatec.app.wuye_repair.PropertyRepairRecordFragment;

import java.util.ArrayList;

/**
 * 处理viewPager
 */
public class PropertyRepairRecordPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<PropertyRepairRecordFragment> fragments;

    private Context context;

    private String[] titles;

    public PropertyRepairRecordPagerAdapter(FragmentManager fm, ArrayList<PropertyRepairRecordFragment> fragments, Context context, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles must hold at least as many entries
        // for getPageTitle to stay in bounds.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        // Returns the stored instance, so each position maps to the same fragment object on every
        // call.
        return fragments.get(index);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
