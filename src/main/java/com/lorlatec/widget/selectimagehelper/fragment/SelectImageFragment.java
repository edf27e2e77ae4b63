/*
 * Shows a three-column grid of the device's JPEG and PNG images, with a popup for switching
 * between an all-images view and a single folder, and tracks how many are selected. onCreateView
 * starts a background ImageLoader that walks MediaStore rows, groups them by parent folder and
 * fills folderList, fileNames, allFileNames and imageInfos; it then messages handler, which wires
 * the views, adapter and popup only once that data exists. Picking a folder in the popup refills
 * fileNames in place. Taps, preview and confirm are passed out through SelectCallback. The host
 * calls updateSelection after a selection changes elsewhere so the buttons and the affected cell
 * are redrawn; selected paths live in SelectImageActivity.selectedImages.
 */
package com.lorlatec.widget.selectimagehelper.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.widget.recyclerviewItemdecoration.DividerGridItemDecoration;
import com.lorlatec.widget.selectimagehelper.SelectImageActivity;
import com.lorlatec.widget.selectimagehelper.adapter.SelectImageAdapter;
import com.lorlatec.widget.selectimagehelper.entity.ImageInfo;
import com.lorlatec.widget.selectimagehelper.entity.ImageItem;
import com.lorlatec.widget.selectimagehelper.widget.DirectoryPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as its own listener for clicks, grid taps, selection changes and both popup events, so
 * every callback reads and writes the same fields.
 */
public class SelectImageFragment extends BaseFragment implements View.OnClickListener,
        SelectImageAdapter.OnItemClickListener,
        SelectImageAdapter.OnSelectChangeListener,
        DirectoryPopupWindow.ItemSelectedListener,
        DirectoryPopupWindow.StartListener {
    /**
     * Used as the file path of the popup's first, all-images entry; the loader sets the equal
     * literal, and onItemSelected compares a chosen entry's path with it to take the all-images
     * branch.
     */
    private static final String ALL_IMAGES_FOLDER = "/图片";
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.bt_certain)
    Button btCertain;
    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_catalogue)
    TextView tvCatalogue;
    @BindView(R.id.bt_perview)
    Button btPerview;
    /**
     * 底部栏布局
     */
    @BindView(R.id.rl_buttom)
    RelativeLayout rlButtom;
    /**
     * 记录该界面的父布局
     */
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.rl_transparent)
    RelativeLayout rlTransparent;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.iv_arrows)
    ImageView ivArrows;
    @BindView(R.id.rl_show_popup)
    RelativeLayout rlShowPopup;
    @BindView(R.id.bt_certain_enabled)
    Button btCertainEnabled;
    /**
     * Read once in onCreateView and used to size the popup at 70% of this height.
     */
    private int screenHeight;
    /**
     * Popup entries: index 0 is the all-images entry inserted when the first folder is found, then
     * one entry per folder in first-seen order.
     */
    private List<ImageItem> folderList;
    /**
     * Bare file names currently shown by the grid, without their folder; the folder comes from
     * imageInfos or currentFolder.
     */
    private ArrayList<String> fileNames;
    /**
     * Names of every listed folder concatenated in the same order as imageInfos, so each index
     * falls into one folder's range.
     */
    private List<String> allFileNames;
    /**
     * Set only when a real folder is chosen; onItemClick passes its path in the single-folder
     * preview.
     */
    private File currentFolder;
    /**
     * Scratch entry the loader builds for the folder it is currently processing.
     */
    private ImageItem imageItem;
    /**
     * 最多可以选中的图片张数
     */
    private int maxCount;
    /**
     * 自定义DirectoryPopupWindow
     */
    private DirectoryPopupWindow directoryPopupWindow;
    private Unbinder unbinder;
    private GridLayoutManager gridLayoutManager;
    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;
    private SelectImageAdapter adapter;
    private SelectCallback selectCallback;
    /**
     * 按照顺序记录各个文件夹第一次出现的位置
     */
    private ArrayList<ImageInfo> imageInfos;
    private Animation slideInAnimation;
    /**
     * 保存文件夹路径
     */
    private HashSet<String> folderPathSet;
    /**
     * Running count of names appended by the loader; it becomes the start index of the next
     * folder's range.
     */
    int totalCount = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are the only way the limit arrives, so a fragment made with the plain
        // constructor fails here instead of running unconfigured.
        if (bundle == null) {
            throw new RuntimeException("必须使用 SelectImageFragment.newInstance() 方法创建");
        }
        // The default of 3 applies only when arguments exist but lack the key.
        maxCount = bundle.getInt("max_count", 3);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_image, null);
        unbinder = ButterKnife.bind(this, view);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        // Starts the background load; no layout manager, adapter or click listeners exist until
        // handler runs initViews after loading.
        loadImages();
        return view;
    }

    /**
     * Stores the limit under the same key onCreate reads.
     */
    public static SelectImageFragment newInstance(int maxCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", maxCount);
        SelectImageFragment imageFragment = new SelectImageFragment();
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    private void initViews() {
        // Three columns, scrolling vertically, not reversed.
        gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        DividerGridItemDecoration gridItemDecoration = new DividerGridItemDecoration(context);
        ryView.addItemDecoration(gridItemDecoration);
        ryView.setLayoutManager(gridLayoutManager);
        ivBack.setOnClickListener(this);
        btCertain.setOnClickListener(this);
        btPerview.setOnClickListener(this);
        rlShowPopup.setOnClickListener(this);
        // onClick has no case for rl_buttom, so a tap on the bar reaches the switch and matches
        // nothing.
        rlButtom.setOnClickListener(this);
    }

    @Override
    public void onItemSelected(ImageItem item) {
        // The popup is dismissed first and the grid is rebuilt 200 ms later on handler's thread.
        directoryPopupWindow.dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String directoryPath = item.getFilePath();
                fileNames.clear();
                // All-images branch: copies the full list in loader order and clears the adapter's
                // folder.
                if (directoryPath.equals(ALL_IMAGES_FOLDER)) {
                    for (String fileName : allFileNames) {
                        fileNames.add(fileName);
                    }
                    adapter.clearFolder();
                } else {
                    currentFolder = new File(directoryPath);
                    // A folder that can't be listed (list() returns null) returns here without
                    // touching the catalogue text or notifying the adapter, with fileNames already
                    // cleared.
                    if(currentFolder.list() == null){
                        directoryPopupWindow.dismiss();
                        return;
                    }
                    List<String> currentFileNames = Arrays.
                            asList(currentFolder.list(new FilenameFilter() {
                                @Override
                                public boolean accept(
                                        File dir, String filename) {
                                    // Suffix matching is case-sensitive, so for example "a.JPG" or
                                    // "b.PNG" are left out.
                                    return filename.endsWith(".jpg")
                                            || filename.endsWith(".png")
                                            || filename.endsWith(".jpeg")
                                            || filename.endsWith(".JPEG");
                                }
                            }));

                    for (String fileName : currentFileNames) {
                        fileNames.add(fileName);
                    }
                    adapter.setFolder(currentFolder.getAbsolutePath());
                    // Only the folder view is reversed: names added as a, b, c are shown c, b, a,
                    // while the all-images branch keeps loader order.
                    Collections.reverse(fileNames);
                }
                // This text doubles as the current-mode flag, since onItemClick and
                // updateSelection compare it with the all-images name.
                tvCatalogue.setText(item.getFileName());
                adapter.notifyDataSetChanged();
            }
        }, 200);
    }

    @Override
    public void onPopupDismiss() {
        // Hides the overlay that showPopup reveals when its slide-in ends, then rotates the arrow
        // from 180° back to 0°.
        rlTransparent.setVisibility(View.GONE);
        // Built once on first dismissal and reused after that.
        if (arrowDownAnimation == null) {
            arrowDownAnimation = new RotateAnimation(180f, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            arrowDownAnimation.setDuration(200);
            arrowDownAnimation.setFillAfter(true);
        }
        ivArrows.startAnimation(arrowDownAnimation);
    }

    @Override
    public void onSelectChanged(boolean isAdd, int selectedCount) {
        updateButtons(selectedCount);
    }

    private void updateButtons(int selectedCount) {
        // With a count, the placeholder button is hidden and the active one is labelled with count
        // and limit, e.g. "(2/3)" for two of three; at zero this is reversed and preview turns
        // grey without a count.
        if (selectedCount > 0) {
            btCertainEnabled.setVisibility(View.GONE);
            btCertain.setVisibility(View.VISIBLE);
            btCertain.setText(getString(R.string.certain) + "(" + selectedCount + "/" + maxCount + ")");
            btPerview.setTextColor(ContextCompat.getColor(context, R.color.white));
            btPerview.setText(getString(R.string.preview) + "(" + selectedCount + ")");

        } else {
            btCertainEnabled.setVisibility(View.VISIBLE);
            btCertain.setVisibility(View.GONE);
            btPerview.setTextColor(ContextCompat.getColor(context, R.color.gray));
            btPerview.setText(getString(R.string.preview));
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Both branches pass the shared fileNames and the tapped position; all-images mode adds
        // imageInfos so the receiver can map a position to its folder, folder mode adds
        // currentFolder's path.
        if (selectCallback != null) {
            if (tvCatalogue.getText().equals("图片")) {
                selectCallback.onItemPreview(position, fileNames, imageInfos);
            } else {
                selectCallback.onItemPreview(fileNames, position, currentFolder.getAbsolutePath());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.bt_certain:
                if (selectCallback != null) {
                    selectCallback.onCertain();
                }
                break;
            case R.id.rl_show_popup:
                showPopup();
                break;
            case R.id.bt_perview:
                // Preview opens at index 0 of the selected list with no catalogue, and only when
                // something is selected, matching the grey button state from updateButtons.
                if (selectCallback != null && SelectImageActivity.selectedImages.size() > 0) {
                    selectCallback.onItemPreview(SelectImageActivity.selectedImages, 0, null);
                }
                break;
        }
    }

    private void showPopup() {
        // Built once and kept turned at 180° by fillAfter until onPopupDismiss turns it back.
        if (arrowUpAnimation == null) {
            arrowUpAnimation = new RotateAnimation(0.0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            arrowUpAnimation.setFillAfter(true);
            arrowUpAnimation.setDuration(200);
        }
        ivArrows.startAnimation(arrowUpAnimation);
        View popupWindowAnchor = directoryPopupWindow.anchorView;
        if (slideInAnimation == null) {
            slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in);
        }
        // Set on every call, replacing the listener left on the shared animation by the previous
        // call.
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlTransparent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        int[] location = new int[2];
        rlButtom.getLocationOnScreen(location);
        // Puts the popup's bottom edge on the bar's top edge: with the bar at screen y 1500 and a
        // 1344 px popup (0.7 × 1920), it is shown at y 156.
        directoryPopupWindow.showAtLocation(rlButtom, Gravity.NO_GRAVITY, location[0], location[1] - directoryPopupWindow.getHeight());
        popupWindowAnchor.startAnimation(slideInAnimation);
    }

    /**
     * 异步加载图片用于SelectImageActivity中的图片展示
     */
    private void loadImages() {
        // Without mounted external storage only a toast appears; the lists stay unset and neither
        // the loader nor handler's message follows.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(context, "没有外部存储空间");
        } else {
            // The lists are created on the calling thread before the loader starts, so the loader
            // only appends, and UI code reads them after handler's message.
            folderList = new ArrayList<>();
            folderPathSet = new HashSet<>();
            imageInfos = new ArrayList<>();
            fileNames = new ArrayList<>();
            allFileNames = new ArrayList<>();
            new Thread(new ImageLoader()).start();
        }
    }

    /**
     * Runs on a plain background thread; its results are used only after sendEmptyMessage hands
     * control to handler.
     */
    class ImageLoader implements Runnable {

        @Override
        public void run() {
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = context.getContentResolver();
            // Only JPEG and PNG rows, ordered by DATE_MODIFIED ascending, so each folder is first
            // met at its earliest-modified image and popup entries follow that order.
            Cursor imageCursor = mContentResolver.query(imageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED);
            Log.e("SelectImageActivity", "Cursor Count : "
                    + imageCursor.getCount());

            String firstImage = null;
            while (imageCursor.moveToNext()) {

                String imagePath = imageCursor.getString(imageCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));

                Log.e("SelectImageActivity", "mPath : "
                        + imageCursor.getCount());

                if (firstImage == null) {
                    firstImage = imagePath;
                }

                // Only the parent folder matters; later rows from a seen folder are skipped
                // because the whole folder is listed from disk at once.
                File folderFile = new File(imagePath).getParentFile();
                if (folderFile == null) {
                    continue;
                }
                String folderPath = folderFile.getAbsolutePath();

                if (folderPathSet.contains(folderPath)) {
                    continue;
                } else {
                    folderPathSet.add(folderPath);
                    // The first new folder also creates the all-images entry at index 0, marked
                    // selected and named after this row's image path.
                    if (folderPathSet.size() == 1) {
                        imageItem = new ImageItem();
                        imageItem.setFilePath("/图片");
                        imageItem.setFolderName(imagePath);
                        imageItem.setSelected(true);
                        folderList.add(0, imageItem);
                    }
                    imageItem = new ImageItem();
                    imageItem.setFilePath(folderPath);
                    imageItem.setFolderName(imagePath);
                }
                // A folder whose listing fails is skipped after being recorded in folderPathSet,
                // so it gets no popup entry, no range and no names.
                if (folderFile.list() == null) {
                    continue;
                }
                // Names come from the directory listing, not MediaStore, so a folder contributes
                // every file with an accepted suffix.
                String[] fileNames = folderFile.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File file, String name) {
                        return name.endsWith(".jpg")
                                || name.endsWith(".png")
                                || name.endsWith(".jpeg")
                                || name.endsWith(".JPEG");
                    }
                });
                // Records where this folder's names fall in allFileNames: 3 names in the first
                // folder and 2 in the second give start 0, end 3, then start 3, end 5.
                ImageInfo imageInfo = new ImageInfo(folderPath);
                imageInfo.setStartIndex(totalCount);
                Log.e("LOADER", "totalCount" + totalCount);
                totalCount += fileNames.length;
                imageInfo.setEndIndex(totalCount);
                imageInfos.add(imageInfo);
                // The entry's position field holds the folder's file count, not an index.
                imageItem.setPosition(fileNames.length);
                folderList.add(imageItem);
                if (folderFile == null) {
                    continue;
                }
                // Names go to both lists in the same order, so after loading the grid's list and
                // the full list match and the all-images view starts filled.
                for (String fileName : fileNames) {
                    // The local array shadows the field, hence the qualified access.
                    SelectImageFragment.this.fileNames.add(fileName);
                    allFileNames.add(fileName);
                }
            }
            imageCursor.close();
            // The set is needed only for de-duplication during the scan.
            folderPathSet = null;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 用于图片加载后的UI刷新
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A load that ends after the user left finds no views to fill.
            if (getView() == null) {
                return;
            }
            // initViews runs before setupAdapter so the layout manager is set before the adapter;
            // the popup opener's listener is attached in the same message that creates the popup,
            // so it can't fire before the popup exists.
            initViews();
            progressBar.setVisibility(View.GONE);
            setupAdapter();
            initPopupWindow();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, and a second unbind throws.
        unbinder.unbind();
    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_dir, null);
        // Full width and 70% of screen height, backed by folderList so its first row is the
        // all-images entry.
        directoryPopupWindow = new DirectoryPopupWindow(
                view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), true, folderList);
        directoryPopupWindow.setStartListener(this);
        directoryPopupWindow.setItemSelectedListener(this);

    }

    private void setupAdapter() {
        // With no names found the adapter stays null, which updateSelection checks before
        // notifying.
        if (fileNames.isEmpty()) {
            ToastUtils.show(context, "没有找到任何图片");
        } else {
            adapter = new SelectImageAdapter(fileNames, R.layout.item_select_image, imageInfos, maxCount);
            adapter.setOnItemClickListener(this);
            adapter.setOnSelectChangeListener(this);
            ryView.setAdapter(adapter);
        }
    }

    /**
     * Without a callback, item taps, confirm and preview do nothing.
     */
    public void setSelectCallback(SelectCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * 选中或取消选中图片后对该界面的改变
     *
     * @param filePath 要跟改的图片地址
     */
    public void updateSelection(String filePath) {
        // The count comes from the shared selectedImages, so the buttons reflect selections made
        // outside this grid.
        updateButtons(SelectImageActivity.selectedImages.size());
        String catalogue = tvCatalogue.getText().toString();
        int index = 0;
        if (catalogue.equals("图片")) {
            // A bare-name match gives the index directly. Otherwise the positions up to the last
            // visible one are searched for a full-path match.
            if (allFileNames.contains(filePath)) {
                index = allFileNames.indexOf(filePath);
            } else {
                int startIndex = gridLayoutManager.findFirstVisibleItemPosition();
                int endIndex = gridLayoutManager.findLastVisibleItemPosition();
                index = findPosition(filePath, endIndex + 1);
                // When the search finds nothing, every visible cell from startIndex to endIndex is
                // refreshed instead of one.
                if (index == -1) {
                    adapter.notifyItemRangeChanged(startIndex, endIndex - startIndex + 1);
                    return;
                }

            }
        } else {
            // Strips the folder part: for "/sdcard/DCIM/Camera/a.jpg" and catalogue "Camera",
            // lastIndexOf gives 13, 13 + 6 + 1 = 20, leaving "a.jpg" to look up.
            if (filePath.contains(catalogue)) {
                int catalogueStart = filePath.lastIndexOf(catalogue);
                String fileName = filePath.substring(catalogueStart + catalogue.length() + 1);

                index = fileNames.indexOf(fileName);
            } else {
                index = fileNames.indexOf(filePath);
            }
        }
        // adapter is null when loading found no images.
        if (adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * 找到该文件在全部图片中的位置
     * @return 文件位置 -1未找到
     */
    private int findPosition(String filePath, int visableNumber) {
        // Tries each folder range against each position below visableNumber and returns the first
        // where folder path, "/" and the bare name equal filePath; with Camera covering 0–3 and
        // "b.jpg" at 1, the candidate is Camera's path plus "/b.jpg".
        for (ImageInfo info : imageInfos) {
            for (int i = 0; i < visableNumber; i++) {
                if (info.containsPosition(i) && filePath.equals(info.getPath() + "/" + allFileNames.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Implemented by the host to act on confirm and preview; the first preview overload serves
     * all-images mode with its folder ranges, the second a single folder or the selection.
     */
    public interface SelectCallback {
        /**
         * 当按下屏幕中确定按钮回调
         */
        void onCertain();

        /**
         * 预览图片
         *
         * @param position  点击图片的索引
         * @param dirs      全部图片文件名数组
         * @param imageInfo 目录索引
         */
        void onItemPreview(int position, ArrayList<String> dirs, ArrayList<ImageInfo> imageInfo);

        /***
         * @param dirs 选定目录的数组
         * @param position dirs中的某个索引
         * @param catalogue 目录
         */
        void onItemPreview(ArrayList<String> dirs, int position, String catalogue);
    }
}
