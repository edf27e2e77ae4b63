package com.lorlatec.app.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spanned;

import com.lorlatec.app.shopping.fragment.TescoStoreTopicFragment;

import java.util.List;

/**
 * className：TescoStoreTopicsPagerAdapter
 * description：店铺页切换卡的 ViewPager 适配器：每个切换卡一页，页标题为 "条数<br>名称"。
 */
public class TescoStoreTopicsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's lists, index for index: titles gives the tab titles and fragments the pages.
     */
    private final List<Spanned> titles;
    private final List<TescoStoreTopicFragment> fragments;

    public TescoStoreTopicsPagerAdapter(FragmentManager fm, List<Spanned> titles,
                                        List<TescoStoreTopicFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * The fragment instance's id, not the position: a refresh sets a new adapter with new
     * fragments, which must not be mistaken for the pages already added.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || position < 0 || position >= titles.size()) {
            return "";
        }
        return titles.get(position);
    }
}
