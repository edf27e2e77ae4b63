/*
 * Supplies a ViewPager with a fixed list of fragments and matching tab titles, both taken from the
 * constructor, with each position indexing the two in parallel.
 */
package com.lorlatec.app.lifeSteward.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class LifeStwardServicePageAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private ArrayList<Fragment> fragments;
    public LifeStwardServicePageAdapter(FragmentManager fm, ArrayList<Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or a tab title lookup throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
