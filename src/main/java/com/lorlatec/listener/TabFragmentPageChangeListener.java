/*
 * Keeps four tab labels in step with a pager's page. Only one label is in the selected state at a
 * time. When a page is selected, the label is updated and, if the home fragment has an ad scroll
 * task, the fragment is told whether the first page is showing. The first tab is selected when the
 * listener is created.
 */
package com.lorlatec.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.app.home.fragment.TabHomeFragment;

public class TabFragmentPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;
    private TextView fourthTab;

    private View selectedTab;

    private TabHomeFragment fragment;

    public TabFragmentPageChangeListener(TextView firstTab, TextView secondTab,
                                         TextView thirdTab, TextView fourthTab, TabHomeFragment fragment) {
        super();
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.fourthTab = fourthTab;

        this.fragment = fragment;

        // Marks the first tab before any page event, so the labels match the pager's starting
        // page.
        selectTab(0);
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);

        if (fragment != null) {
            if (fragment.adsScrollTask != null) {
                // Passes true only for page 0. The call is skipped while the fragment has no ad
                // scroll task.
                fragment.stopAdsScroll(position == 0 ? true : false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Clears the old selection first, then marks the new one. Positions outside 0–3 leave
     * selectedTab unchanged, so the old tab is cleared and then marked again. For example,
     * position 5 keeps the current tab selected.
     */
    private void selectTab(int position) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }

        switch (position) {
            case 0:
                selectedTab = firstTab;
                break;

            case 1:
                selectedTab = secondTab;
                break;

            case 2:
                selectedTab = thirdTab;
                break;

            case 3:
                selectedTab = fourthTab;
                break;
        }

        if (selectedTab != null) {
            selectedTab.setSelected(true);
        }
    }
}
