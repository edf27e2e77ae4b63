/*
 * Serves pages from a fixed fragment list; a null list is replaced by an empty one, so the pager
 * then shows no pages instead of failing.
 */
package com.lorlatec.app.neighbor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments; page i is fragments.get(i).
 */
public class NeighborFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so changes to the caller's list reach the pager only after it is told
     * that its data changed.
     */
    private ArrayList<Fragment> fragments;

    public NeighborFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
