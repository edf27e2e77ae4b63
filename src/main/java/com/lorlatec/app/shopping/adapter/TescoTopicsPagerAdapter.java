package com.lorlatec.app.shopping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorlatec.app.shopping.entity.TescoHomeSpecialEnity;

import java.util.List;

/**
 * className：TescoTopicsPagerAdapter
 * description：商城首页专题分类的 ViewPager 适配器：每个分类一页，页标题为分类名。
 */
public class TescoTopicsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are the caller's own, read on every call: channels gives the titles and
     * fragments the pages, index for index.
     */
    private final List<TescoHomeSpecialEnity> channels;
    private final List<Fragment> fragments;

    public TescoTopicsPagerAdapter(FragmentManager fm, List<TescoHomeSpecialEnity> channels,
                                   List<Fragment> fragments) {
        super(fm);
        this.channels = channels;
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
     * FragmentPagerAdapter finds an already added page by this id. The id of the fragment
     * instance, not the position, so that a rebuilt list with new fragments (set with a new
     * adapter on the same pager) gets its own fragments instead of the old ones.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (channels == null || position < 0 || position >= channels.size()) {
            return "";
        }
        return channels.get(position).getChannel_name();
    }
}
