/*
 * Feeds a ViewPager with one full-size ImageView per advert. Each view is created on demand in
 * instantiateItem and removed in destroyItem. The page key is the view itself, which is why
 * isViewFromObject compares by identity. Any loop copies are just extra list entries, so the page
 * count equals the list size.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlatec.entity.AdsJumpType;
import com.lorlatec.entity.CommonAdsEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * The home advert carousel: one image page per advert (the list may already hold the loop copies);
 * a click follows AdsJumpType.
 */
public class HomeAdsPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<CommonAdsEntity> ads;

    public HomeAdsPagerAdapter(Context context, ArrayList<CommonAdsEntity> ads) {
        this.context = context;
        // A null list becomes an empty one, giving zero pages instead of a failure in getCount.
        this.ads = ads == null ? new ArrayList<CommonAdsEntity>() : ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the same ImageView it adds to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final CommonAdsEntity ad = ads.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(ad.getTitle());
        // An advert with a null or empty picture still gets a page and a click handler, just with
        // no image loaded.
        if (ad.getPic() != null && ad.getPic().length() > 0) {
            // The picture field is a path relative to the server image folder, so it is appended
            // to SERVER_IMAGE_URL.
            ImageLoader2.getInstance().display(imageView, UrlData.SERVER_IMAGE_URL + ad.getPic());
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All routing is left to AdsJumpType, which receives the app flag, target id, URL,
                // jump kind, title and the advert itself.
                AdsJumpType.jumpTo(context, ad.getIsapp(), ad.getParam_id(), ad.getUrl(),
                        ad.getJumpto(), ad.getTitle(), ad);
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
