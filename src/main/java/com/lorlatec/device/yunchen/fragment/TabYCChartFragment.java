/*
 * Hosts eight measure pages in a ViewPager with matching tabs; page i is built as
 * TabYCChartDetailFragment(i), so its tab title lines up with its dataIndex. initTabs builds the
 * tabs, pages and adapter when the view is created, and addPageListener switches each newly
 * selected page back to its week view.
 */
package com.lorlatec.device.yunchen.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatec.R;
import com.lorlatec.utils.MyPreference;

import java.util.ArrayList;
import java.util.List;

public class TabYCChartFragment extends Fragment {

	private boolean tabsInitialized;
	private MyPreference preference;
	private Activity activity;

	private DrawerLayout drawerLayout;

	public List<Fragment> fragments;
	private ViewPager viewPager;
	private TabLayout tabLayout;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yc_data_chart, container, false);
		preference = MyPreference.getInstance(getActivity());

		initTabs(view);

		return view;
	}

	public void refresh() {
	}

	/** 初始化 tab **/
	private void initTabs(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		tabLayout = (TabLayout) view.findViewById(R.id.tabs);

		// Order matters: position i here is the dataIndex that page i receives, so this list must
		// stay aligned with the 0–7 mapping in getTypeKey.
		List<String> titles = new ArrayList<>();
		titles.add("BMI");
		titles.add("脂肪");
		titles.add("水分");
		titles.add("肌肉");
		titles.add("骨骼");
		titles.add("基础代谢率");
		titles.add("内脏脂肪");
		titles.add("身体年龄");

		for (int i = 0; i < titles.size(); ++i) {
			tabLayout.addTab(tabLayout.newTab().setText(titles.get(i)));
		}

		fragments = new ArrayList<Fragment>();

		for (int i = 0; i < titles.size(); ++i) {

			TabYCChartDetailFragment gl = new TabYCChartDetailFragment(i);// 传入索引
			fragments.add(gl);

		}

		// Uses the child fragment manager because the pages are nested inside this fragment.
		FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);

		// Both this call and setupWithViewPager rebuild the tab row from the adapter, replacing
		// the tabs added by the loop above.
		tabLayout.setTabsFromPagerAdapter(adapter);
		addPageListener();
	}

	private void addPageListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			// Each selection sends a new week request for that page. The cast holds because
			// initTabs fills fragments only with TabYCChartDetailFragment instances.
			@Override
			public void onPageSelected(int i) {
				((TabYCChartDetailFragment)fragments.get(i)).selectWeekTab();
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	public void release() {
	}

}
