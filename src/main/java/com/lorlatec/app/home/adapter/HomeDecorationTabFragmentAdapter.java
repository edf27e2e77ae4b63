/*
 * Shows a fixed list of fragments as pages by putting each fragment's view straight into the pager
 * container. On first display a fragment is added to the manager without a container, and its
 * transaction runs at once so that its view exists. The view is then attached and returned as the
 * page key. Removing a page only detaches the view, and the fragment stays added.
 */
package com.lorlatec.app.home.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorlatec.R;

import java.util.List;
import java.util.Locale;

public class HomeDecorationTabFragmentAdapter extends PagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private Context context;

    public HomeDecorationTabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
        super();
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            // Runs the commit immediately so the fragment's view has been created before getView()
            // is read below.
            fragmentManager.executePendingTransactions();
        }

        // A view that already has a parent cannot be added again, so it is added only when
        // detached.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        return fragment.getView();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        // Positions 0 to 3 map to tab titles, upper-cased in the default locale; any other
        // position has no title.
        switch (position) {
            case 0:
                return context.getString(R.string.tab_home).toUpperCase(l);
            case 1:
                return context.getString(R.string.tab_shopping).toUpperCase(l);
            case 2:
                return context.getString(R.string.tab_neighbor).toUpperCase(l);
            case 3:
                return context.getString(R.string.tab_mine).toUpperCase(l);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by the view that instantiateItem returns, so an identity check matches a
        // page to its view.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView());
    }
}
