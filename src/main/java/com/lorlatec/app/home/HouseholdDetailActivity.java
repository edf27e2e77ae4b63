/*
 * Shows the child categories of a household class passed in the intent as swipeable fragment
 * pages, with a row of tabs in a horizontal scroll view above them. onCreate reads the entity, and
 * initViews then builds the tabs from its children and attaches a pager adapter built from the
 * same entity. A tab click moves the pager. onPageSelected then centres that tab, tells the page's
 * fragment it was selected and recolours the tabs so the current one is red.
 */
package com.lorlatec.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.adapter.HouseholdDetailFragmentAdapter;
import com.lorlatec.app.home.entity.HouseholdClassEntity;
import com.lorlatec.app.home.fragment.HouseholdDetailFragment;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

public class HouseholdDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ViewPager viewPager;
    HouseholdDetailFragmentAdapter adapter;
    HorizontalScrollView scrollView;
    LinearLayout tabContainer;
    TextView tabView;
    HouseholdDetailFragment currentFragment;
    
    /**
     * Read from the "entity" extra; initViews and addTabs dereference it, so this activity expects
     * that extra.
     */
    private HouseholdClassEntity classEntity;

    Activity activity=this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_household_detail);
        StatusBarUtils.setStatusBar(this);

        if (getIntent().hasExtra("entity")) {
            classEntity = (HouseholdClassEntity) getIntent().getExtras().get("entity");
        }

        initViews();
    }

    private void initViews() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(classEntity.getTitle());
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        
        viewPager = findView(R.id.pager);
        scrollView = findView(R.id.scrollView);
        tabContainer = findView(R.id.view_group);
        addTabs(tabContainer);

        viewPager.setOnPageChangeListener(this);

        adapter = new HouseholdDetailFragmentAdapter(activity,getSupportFragmentManager(), classEntity);
        viewPager.setAdapter(adapter);
        // ViewPager does not call onPageSelected for its first page, so the adapter is asked to
        // refresh page 0 here directly.
        adapter.refreshFragment(0);

    }


    /**
     * Casts the result of findViewById to the caller's target type; a mismatched type fails at the
     * call site with a ClassCastException.
     */
    public <V extends View> V findView(int resId) {
        return (V) findViewById(resId);
    }
    
    private void addTabs(ViewGroup container) {
    	// Tabs are built only when there are two or more children; with one child the row stays
    	// empty.
    	if (classEntity.getChild().size()>1) {
    		for (int i = 0; i < classEntity.getChild().size(); i++) {
    			tabView = new TextView(this);
    			// Each view id equals its child index, which the findViewById(i) calls rely on
    			// when recolouring.
    			tabView.setId(i);
    			tabView.setText(((HouseholdClassEntity) classEntity.getChild().get(i)).getTitle());
    			tabView.setBackgroundColor(getResources().getColor(R.color.white));
    			tabView.setTextColor(getResources().getColor(R.color.gray_payment));
    			tabView.setTextSize(20);
    			tabView.setGravity(Gravity.CENTER);
    			tabView.setSingleLine();
    			tabView.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					LogUtils.log("-view id-", ""+v.getId());
    					// The index comes from the tab's position in the container, which matches
    					// the order of the pager pages.
    					int tabIndex = tabContainer.indexOfChild(v);
    					viewPager.setCurrentItem(tabIndex, true);
    				}
    			});
    			// Tabs are 170 px wide, so the row scrolls when there are more than four; up to
    			// four share the screen width, for example 1080 px over 3 gives 360 each.
    			int width=170;
    			if (classEntity.getChild().size()<=4) {
    				width=getScreenWidth()/classEntity.getChild().size();
				}
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, 80);
    			tabView.setLayoutParams(params);
    			container.addView(tabView);
			}
		}
    	if (classEntity.getChild().size()>1) {
    		// The first tab is coloured red here because the initial page does not trigger
    		// onPageSelected.
    		TextView firstTab = (TextView) findViewById(0);
            firstTab.setTextColor(getResources().getColor(R.color.common_red));
		}
       
    }
    
    public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 屏幕宽度（像素）
		return screenWidth;
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    
    @Override
    public void onPageSelected(int position) {
        View tabView = tabContainer.getChildAt(position);
        // Centres the tab in the scroll view: a tab at left 510 with width 170 in a 1080 px view
        // gives 510 - (1080 - 170) / 2 = 510 - 455 = 55.
        int scrollPosX = tabView.getLeft() - (scrollView.getWidth() - tabView.getWidth()) / 2;
        scrollView.smoothScrollTo(scrollPosX, 0);

        // Tells the fragment at this page that it has been selected.
        currentFragment = (HouseholdDetailFragment) adapter.fragments.get(position);
        currentFragment.onSelected();
        
        // Every tab is recoloured: the one whose id matches the selected tab turns red and the
        // rest turn gray.
        for (int i = 0; i < classEntity.getChild().size(); i++) {
        	if (tabView.getId()==i) {
				TextView tv = (TextView) findViewById(i);
	            tv.setTextColor(getResources().getColor(R.color.common_red));
			}else {
				TextView tv1 = (TextView) findViewById(i);
	            tv1.setTextColor(getResources().getColor(R.color.gray_payment));
			}
		}
        
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		default:
			break;
		}
		
	}

}
