/*
 * Supplies the order screen's ViewPager with the caller's fragments, one page each, by position;
 * the count is the list's size, or 0 for a null list.
 */
package com.lorlatec.app.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * className：TescoOrderViewPagerAdapter
 * description：商城订单页的 ViewPager 适配器，每个订单状态一页。
 */
public class TescoOrderViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public TescoOrderViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list, not a copy, so later changes to it show in these calls.
        this.fragments = fragments;
    }

    /**
     * With no getItemId override, each page's id is its position, so a fragment already added at a
     * position is reused.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
