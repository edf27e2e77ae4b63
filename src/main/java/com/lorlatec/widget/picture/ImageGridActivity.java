/*
 * Shows one album's images for multi-selection and appends the chosen paths to the shared
 * PictureSelection.paths list. The album list arrives as a serialized extra. The caller's "flag"
 * decides both the maximum path count and where control goes afterwards. ImageGridAdapter keeps
 * the selection and receives this activity's handler. Its selection listener keeps the confirm
 * button label up to date. Confirming either opens PublishInfoActivity (flag "main") or sends two
 * refresh broadcasts, then finishes and calls ActivityStack2.finishAll.
 */
package com.lorlatec.widget.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.PublishInfoActivity;
import com.lorlatec.utils.ActivityStack2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    public static final String EXTRA_IMAGE_LIST = "imagelist";

    List<ImageItem> imageItems;
    GridView gridView;
    ImageGridAdapter adapter;
    PictureManager pictureManager;
    Button confirmButton;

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
        setContentView(R.layout.activity_image_grid);
        StatusBarUtils.setStatusBar(this);
        flag = getIntent().getStringExtra("flag");
        pictureManager = PictureManager.getInstance();
        pictureManager.init(getApplicationContext());
        // This is an unchecked cast. The extra must be the List of ImageItem that AlbumActivity
        // put under the same key.
        imageItems = (List<ImageItem>) getIntent().getSerializableExtra(
                EXTRA_IMAGE_LIST);
        // initViews registers a selection listener that writes to confirmButton, which is only
        // assigned on the next line. The listener must therefore not fire during initViews.
        initViews();
        confirmButton = (Button) findViewById(R.id.bt);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the adapter's selected values into a raw list. The order of values()
                // decides the order in which paths are appended.
                ArrayList list = new ArrayList<>();
                for (Object item : adapter.selectedItems.values()) {
                    list.add(item);
                }
                if (list.size() == 0) {
                    ToastUtils.show(ImageGridActivity.this, "请先选择图片");
                } else {
                    // The limits on PictureSelection.paths are 5 for "evaluate", 6 for
                    // "publishinfo", 3 for "TESCO_GOOD_EVALUATE" and 4 otherwise. Paths already
                    // held count towards the limit. For example, with 4 held under "evaluate" and
                    // 3 newly chosen, only the first is added and the rest are dropped. The raw
                    // List casts let the untyped values be added.
                    for (int i = 0; i < list.size(); i++) {
                        if (flag.equals("evaluate")) {
                            if (PictureSelection.paths.size() < 5) {
                                ((List) PictureSelection.paths).add(list.get(i));
                            }
                        } else if (flag.equals("publishinfo")) {
                            if (PictureSelection.paths.size() < 6) {
                                ((List) PictureSelection.paths).add(list.get(i));
                            }
                        } else if (flag.equals("TESCO_GOOD_EVALUATE")) {
                            if (PictureSelection.paths.size() < 3) {
                                ((List) PictureSelection.paths).add(list.get(i));
                            }
                        } else {
                            if (PictureSelection.paths.size() < 4) {
                                ((List) PictureSelection.paths).add(list.get(i));
                            }
                        }
                    }
                    // With "main", the publish screen opens carrying the flag. For every other
                    // flag, the picture-refresh action and the ischange action are broadcast, both
                    // carrying the flag.
                    if (flag.equals("main")) {
                        Intent intent = new Intent(ImageGridActivity.this,
                                PublishInfoActivity.class);
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("com.estate.ui.picture");
                        intent.putExtra("flag", flag);
                        sendBroadcast(intent);
                        Intent intent3 = new Intent("com.estate.main.mine.ischange");
                        intent3.putExtra("flag", flag);
                        sendBroadcast(intent3);
                        finish();
                    }
                    // This runs after this activity's own finish() in both branches.
                    ActivityStack2.getInstance().finishAll();
                }
            }
        });

    }

    /**
     * The handler is passed to ImageGridAdapter. A message with what 0 shows the maximum for the
     * current flag, matching the limits applied on confirm. Other what values are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (flag.equals("evaluate")) {
                        ToastUtils.show(ImageGridActivity.this, "最多选择5张图片");
                    } else if (flag.equals("publishinfo")) {
                        ToastUtils.show(ImageGridActivity.this, "最多选择6张图片");
                    } else if (flag.equals("TESCO_GOOD_EVALUATE")) {
                        ToastUtils.show(ImageGridActivity.this, "最多选择3张图片");
                    } else {
                        ToastUtils.show(ImageGridActivity.this, "最多选择4张图片");
                    }
                    break;

            }
        }
    };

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
        // The transparent selector removes the grid's default tap highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageGridAdapter(this, imageItems, handler, flag);
        gridView.setAdapter(adapter);
        adapter.setOnSelectionChangedListener(new ImageGridAdapter.OnSelectionChangedListener() {

            public void onSelectionChanged(int selectedDataSize) {
                // The count comes from the adapter, so three picks show 完成(3).
                confirmButton.setText("完成(" + selectedDataSize + ")");
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // A tap on an item only redraws the grid. Nothing in this activity changes the
                // selection here.
                adapter.notifyDataSetChanged();
            }
        });
    }

}
