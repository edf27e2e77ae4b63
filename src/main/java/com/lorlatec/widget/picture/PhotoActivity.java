/*
 * A full-screen pager for reviewing the selected pictures and deleting some before confirming.
 * onCreate copies PictureSelection's bitmaps and paths into local lists, so deletions stay local
 * until confirm or Back. Either of those writes the lists back, removes the cached files of
 * deleted images through ImageCache and broadcasts the picture-refresh action. The exit button
 * just finishes and discards the changes. currentIndex, updated by the page listener, tells the
 * delete button which page to remove. Deleting the only remaining page clears the shared selection
 * and cache immediately instead.
 */
package com.lorlatec.widget.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlatec.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends Activity {
    public int position;
    RelativeLayout rootLayout;
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private int currentIndex; // 选择的图片
    private ArrayList<View> viewList = null;
    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public List<String> paths = new ArrayList<String>();
    /**
     * Holds file names stripped of directory and extension. On confirm or Back, each is deleted
     * from ImageCache with ".JPEG" appended.
     */
    public List<String> deletedNames = new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        rootLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        // 0x70000000 is black at alpha 0x70, which is about 44% opaque.
        rootLayout.setBackgroundColor(0x70000000);

        for (int i = 0; i < PictureSelection.bitmaps.size(); i++) {
            bitmaps.add(PictureSelection.bitmaps.get(i));
        }
        for (int i = 0; i < PictureSelection.paths.size(); i++) {
            paths.add(PictureSelection.paths.get(i));
        }
        // Starts from the shared position, drops by one per deletion and is written back on
        // confirm or Back.
        position = PictureSelection.position;
        ((Button) findViewById(R.id.photo_bt_exit)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // 退出按钮

                        finish();
                    }
                });
        //删除选中图片
        ((Button) findViewById(R.id.photo_bt_del)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // One view left means the shown picture is the last. The shared lists and
                        // cache are wiped directly, and the local copies are never written back.
                        if (viewList.size() == 1) {
                            PictureSelection.bitmaps.clear();
                            PictureSelection.paths.clear();
                            PictureSelection.position = 0;
                            ImageCache.clear();
                            Intent intent = new Intent();
                            intent.setAction("com.estate.ui.picture");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            // Takes the text between the last '/' and the last '.', so
                            // /a/b/IMG_01.jpg gives IMG_01. A path with no '.' makes substring
                            // throw StringIndexOutOfBoundsException.
                            String names = paths.get(currentIndex).substring(paths.get(currentIndex).lastIndexOf("/") + 1, paths.get(currentIndex).lastIndexOf("."));
                            bitmaps.remove(currentIndex);
                            paths.remove(currentIndex);
                            deletedNames.add(names);
                            position--;
                            // Every page is removed before the list shrinks. Because
                            // getItemPosition returns POSITION_NONE, notifyDataSetChanged then
                            // rebuilds all pages from the shorter list.
                            viewPager.removeAllViews();
                            viewList.remove(currentIndex);
                            // setViews is needed even though the list object is the same. The
                            // adapter caches count and only recomputes it here.
                            pagerAdapter.setViews(viewList);
                            pagerAdapter.notifyDataSetChanged();
                        }


                    }
                });
        ((Button) findViewById(R.id.photo_bt_enter)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // 确定按钮
                        PictureSelection.bitmaps = bitmaps;
                        PictureSelection.paths = paths;
                        PictureSelection.position = position;
                        for (int i = 0; i < deletedNames.size(); i++) {
                            ImageCache.deleteImage(deletedNames.get(i) + ".JPEG");
                        }
                        Intent intent = new Intent();
                        intent.setAction("com.estate.ui.picture");
                        sendBroadcast(intent);
                        finish();
                    }
                });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Builds one ImageView page per bitmap. With no bitmaps, viewList stays null and the
        // adapter reports a count of 0.
        for (int i = 0; i < bitmaps.size(); i++) {
            addBitmapView(bitmaps.get(i));
        }
        pagerAdapter = new PhotoPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        Intent intent = getIntent();

        // The start page comes from the "id" extra, falling back to "ID", then to 0.
        int index = 0;
        if (intent.hasExtra("id")) {
            index = intent.getIntExtra("id", 0);
        } else {
            if (intent.hasExtra("ID")) {
                index = intent.getIntExtra("ID", 0);
            }
        }
        viewPager.setCurrentItem(index);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Uses the page views themselves as page objects. count is cached at construction and in
     * setViews, so a changed list must be passed in again.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private int count;
        private ArrayList<View> views;

        public PhotoPagerAdapter(ArrayList<View> views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        public void setViews(ArrayList<View> views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so an identity check is enough.
            return view == object;
        }

        /**
         * Both this method and instantiateItem index by position % count, which equals position
         * while position is below count.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position % count));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from addView, such as a view that already has a parent, is swallowed,
            // and the view is returned anyway.
            try {
                ((ViewPager) container).addView(views.get(position % count), 0);
            } catch (Exception e) {
            }
            return views.get(position % count);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate all
            // pages. The delete button relies on this.
            return POSITION_NONE;
        }

    }

    private void addBitmapView(Bitmap bitmap) {
        if (viewList == null) {
            viewList = new ArrayList<View>();
        }

        ImageView view = new ImageView(this);
        view.setBackgroundColor(Color.BLACK);
        view.setImageBitmap(bitmap);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        viewList.add(view);
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the confirm button: it writes back the local lists, deletes the
        // removed files and broadcasts before finishing.
        PictureSelection.bitmaps = bitmaps;
        PictureSelection.paths = paths;
        PictureSelection.position = position;
        for (int i = 0; i < deletedNames.size(); i++) {
            ImageCache.deleteImage(deletedNames.get(i) + ".JPEG");
        }
        Intent intent = new Intent();
        intent.setAction("com.estate.ui.picture");
        sendBroadcast(intent);
        super.onBackPressed();
    }
}
