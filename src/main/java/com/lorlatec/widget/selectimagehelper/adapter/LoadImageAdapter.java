/*
 * Pages a fixed list of LoadImageFragment objects through a FragmentStatePagerAdapter, one page
 * per list entry in list order.
 */
package com.lorlatec.widget.selectimagehelper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorlatec.widget.selectimagehelper.fragment.LoadImageFragment;

import java.util.ArrayList;

public class LoadImageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<LoadImageFragment> fragments;

    private boolean forceRefresh;

    public LoadImageAdapter(FragmentManager fm, ArrayList<LoadImageFragment> fragments, boolean forceRefresh) {
        super(fm);
        this.forceRefresh = forceRefresh;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // With forceRefresh set, every page reports POSITION_NONE, so the pager drops and rebuilds
        // its fragments on each notifyDataSetChanged. Otherwise the default position handling
        // applies.
        if (forceRefresh) {
            // 强制刷新
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

}
