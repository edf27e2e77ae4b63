/*
 * Lists the device's image albums in a grid and passes the images of a tapped album to
 * ImageGridActivity. onCreate reads the "flag" extra. For "main", it first clears the shared
 * selection in PictureSelection and ImageCache, but only when bitmaps are held. It then
 * initialises the PictureManager singleton with the application context before asking it for
 * buckets, and builds the title bar and grid. The flag is forwarded unchanged to the next screen.
 */
package com.lorlatec.widget.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.utils.ActivityStack2;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.io.Serializable;
import java.util.List;

public class AlbumActivity extends Activity {
    public static final String EXTRA_IMAGE_LIST = "imagelist";

    GridView gridView;
    AlbumAdapter adapter;
    PictureManager bucketManager;
    /**
     * Being static, this outlives the activity. It is replaced by a newly decoded bitmap on every
     * onCreate.
     */
    public static Bitmap placeholderBitmap;
    List<AlbumBucket> buckets;
    private String flag;

    /** TitleBar 左边按钮*/
    private ImageButton leftButton;
    /** TitleBar 标题*/
    private TextView titleView;
    /** TitleBar 右边按钮*/
    private TextView rightTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);

        StatusBarUtils.setStatusBar(this);
        flag = getIntent().getStringExtra("flag");
        // The "flag" extra is required. When it is absent, getStringExtra returns null and this
        // comparison throws NullPointerException.
        if (flag.equals("main")) {
            // The clear runs only when at least one bitmap is selected. Paths, position and the
            // cache are reset together with the bitmaps.
            if (PictureSelection.bitmaps != null && PictureSelection.bitmaps.size() > 0) {
                PictureSelection.bitmaps.clear();
                PictureSelection.paths.clear();
                PictureSelection.position = 0;
                ImageCache.clear();
            }

        }
        bucketManager = PictureManager.getInstance();
        // init must run before getBuckets in loadBuckets, which is why it comes first here.
        bucketManager.init(getApplicationContext());
        loadBuckets();
        initViews();
    }

    private void loadBuckets() {

        buckets = bucketManager.getBuckets(false);
        placeholderBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.pic_add);
    }

    private void initViews() {
        // 左侧的按钮
        leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        leftButton.setVisibility(View.GONE);

        // 标题
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleView.setText("相册");

        // 右侧的按钮
        rightTitleView = (TextView) findViewById(R.id.textView_titleBarRight);
        rightTitleView.setText("取消");
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.gridview);
        // Drops every bucket named "formats". The m-- after each removal re-checks the index that
        // now holds the next bucket. For example, with names [a, formats, formats, b], m=1 is
        // removed, m returns to 1 and is removed again, leaving [a, b].
        for (int m = 0; m < buckets.size(); m++) {
            if (buckets.get(m).bucketName.equals("formats")) {
                buckets.remove(m);
                m--;
            }
        }
        adapter = new AlbumAdapter(this, buckets);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(AlbumActivity.this,
                        ImageGridActivity.class);
                intent.putExtra("flag", flag);
                // The album's image list travels as a Serializable extra. ImageGridActivity reads
                // it back as a List of ImageItem.
                intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST,
                        (Serializable) buckets.get(position).images);
                // This activity is removed from ActivityStack2 before the grid starts. The grid
                // later calls finishAll on the same stack.
                ActivityStack2.getInstance().removeActivity(AlbumActivity.this);
                startActivity(intent);

            }
        });
    }


}
