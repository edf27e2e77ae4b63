/*
 * Serves a list of fragments to a pager: position i gives the i-th fragment and the list size is
 * the page count. A null list yields zero pages.
 */
package com.lorlatec.app.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Fragment的FragmentStatePagerAdapter实现
 */
public class CommonFragmentAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;

	public CommonFragmentAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}
		this.fragments = fragments;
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
