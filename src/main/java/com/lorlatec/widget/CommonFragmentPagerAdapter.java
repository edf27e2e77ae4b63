/*
 * Feeds a ViewPager from a list of fragments and a parallel title array. The page count follows
 * the fragment list, and each page index picks its fragment and, where one exists, its title.
 */
package com.lorlatec.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, with the tab titles given (for a TabLayout).
 */
public class CommonFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> fragments;
    private final String[] titles;

    public CommonFragmentPagerAdapter(FragmentManager fm, List<T> fragments, Context context, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array shorter than the fragment list leaves the extra tabs with an empty title,
        // and a null array gives "" for every tab.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
