/*
 * Builds one detail page per child of the given class entity, or a single page for the entity
 * itself when it has no children. For example, three children give three pages and none gives one.
 * All fragments are created up front in the constructor, and getItem hands back the prebuilt
 * instance.
 */
package com.lorlatec.app.home.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorlatec.app.home.entity.HouseholdClassEntity;
import com.lorlatec.app.home.fragment.HouseholdDetailFragment;

import java.util.ArrayList;

public class HouseholdDetailFragmentAdapter extends FragmentPagerAdapter {
    Activity activity;
    private HouseholdClassEntity entity;
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();


    public HouseholdDetailFragmentAdapter(Activity activity, FragmentManager fm, HouseholdClassEntity entity) {
        super(fm);
        if (entity.getChild().size() > 0) {
            for (int i = 0; i < entity.getChild().size(); i++) {
                fragments.add(new HouseholdDetailFragment(entity.getChild().get(i)));
            }
        } else {
            fragments.add(new HouseholdDetailFragment(entity));

        }
    }

    public void refreshFragment(int current) {

        // current must be a valid page index; the fragment at that index is asked to reload its
        // data.
        if (fragments != null) {
            ((HouseholdDetailFragment) fragments.get(current)).refreshData();
        }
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
