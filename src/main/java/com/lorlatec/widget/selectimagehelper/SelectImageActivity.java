package com.lorlatec.widget.selectimagehelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.lorlatec.R;
import com.lorlatec.widget.selectimagehelper.entity.ImageInfo;
import com.lorlatec.widget.selectimagehelper.fragment.PreviewImageFragment;
import com.lorlatec.widget.selectimagehelper.fragment.SelectImageFragment;
import com.lorlatec.widget.selectimagehelper.helper.SelectImageLoader;

import java.util.ArrayList;

/**
 * 选择图片 / 预览图片的界面，承载 SelectImageFragment 和 PreviewImageFragment。
 * <p>
 * Pick mode (default): extra "max_count" (int, default 3) limits the selection, which starts
 * empty. Confirming finishes with RESULT_OK and the chosen full paths under "DATA_KEY"
 * (ArrayList&lt;String&gt;); leaving finishes with RESULT_CANCELED and no data. Tapping an image
 * or "preview" opens the preview pager above the grid; back returns to the grid.
 * <p>
 * Preview mode: extra "is_preview_image" true, the paths under "DATA_KEY" and the first page
 * "curr_position". The pager offers deletion; the screen always finishes with RESULT_OK and the
 * paths the user deleted under "DATA_KEY" (empty when none), which the caller removes from its
 * own list.
 */
public class SelectImageActivity extends AppCompatActivity
        implements SelectImageFragment.SelectCallback, PreviewImageFragment.PreviewActionListener {

    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_PREVIEW_IMAGE = "is_preview_image";
    public static final String EXTRA_CURR_POSITION = "curr_position";
    /**
     * The image paths: in the preview Intent, and in the result of both modes.
     */
    public static final String DATA_KEY = "DATA_KEY";

    private static final String TAG_SELECT = "select_image";
    private static final String TAG_PREVIEW = "preview_image";
    private static final String STATE_SELECTED = "selected_images";
    private static final String STATE_DELETED = "deleted_images";

    /**
     * The full paths chosen in pick mode, shared by the grid, its adapter and the preview pager.
     * The same list as {@link #selectedPaths}; it is cleared, never replaced.
     */
    public static final ArrayList<String> selectedImages = new ArrayList<>();

    /**
     * Same list as {@link #selectedImages} (the name SelectImageAdapter uses).
     */
    public static final ArrayList<String> selectedPaths = selectedImages;

    /**
     * Loads the preview pages' images (LoadImageFragment).
     */
    public static SelectImageLoader imageLoader = SelectImageLoader.getLoader(3, SelectImageLoader.Type.LIFO);

    private int maxCount;
    private boolean previewMode;
    /**
     * Preview mode: the paths deleted so far.
     */
    private ArrayList<String> deletedImages;
    private SelectImageFragment selectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments draw their own title bars.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);

        Intent intent = getIntent();
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 3);
        previewMode = intent.getBooleanExtra(EXTRA_PREVIEW_IMAGE, false);

        if (savedInstanceState != null) {
            // The fragments come back by themselves; onAttachFragment reconnects them.
            deletedImages = savedInstanceState.getStringArrayList(STATE_DELETED);
            if (!previewMode) {
                ArrayList<String> selected = savedInstanceState.getStringArrayList(STATE_SELECTED);
                selectedImages.clear();
                if (selected != null) {
                    selectedImages.addAll(selected);
                }
            }
        }
        if (deletedImages == null) {
            deletedImages = new ArrayList<>();
        }
        if (savedInstanceState != null) {
            return;
        }

        if (previewMode) {
            ArrayList<String> images = intent.getStringArrayListExtra(DATA_KEY);
            if (images == null || images.isEmpty()) {
                finish();
                return;
            }
            int position = intent.getIntExtra(EXTRA_CURR_POSITION, 0);
            if (position < 0 || position >= images.size()) {
                position = 0;
            }
            PreviewImageFragment fragment = PreviewImageFragment.newInstance(
                    new ArrayList<>(images), null, position, true, images.size());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_select_image_container, fragment, TAG_PREVIEW)
                    .commit();
        } else {
            selectedImages.clear();
            SelectImageFragment fragment = SelectImageFragment.newInstance(maxCount);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_select_image_container, fragment, TAG_SELECT)
                    .commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SelectImageFragment) {
            selectFragment = (SelectImageFragment) fragment;
            selectFragment.setSelectCallback(this);
        } else if (fragment instanceof PreviewImageFragment) {
            ((PreviewImageFragment) fragment).setActionListener(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_DELETED, deletedImages);
        outState.putStringArrayList(STATE_SELECTED, new ArrayList<>(selectedImages));
    }

    // ---- SelectImageFragment.SelectCallback ----

    @Override
    public void onCertain() {
        finishWithSelection();
    }

    @Override
    public void onItemPreview(int position, ArrayList<String> dirs, ArrayList<ImageInfo> imageInfo) {
        showPreview(PreviewImageFragment.newInstance(new ArrayList<>(dirs), position, imageInfo, maxCount));
    }

    @Override
    public void onItemPreview(ArrayList<String> dirs, int position, String catalogue) {
        // A copy: the bottom bar's preview passes the live selection, which the pager changes.
        showPreview(PreviewImageFragment.newInstance(new ArrayList<>(dirs), catalogue, position, false, maxCount));
    }

    /**
     * Opens the pager above the grid, which stays alive (hidden) so its selection marks can be
     * updated; back pops the pager.
     */
    private void showPreview(PreviewImageFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (selectFragment != null) {
            transaction.hide(selectFragment);
        }
        transaction.add(R.id.fl_select_image_container, fragment, TAG_PREVIEW)
                .addToBackStack(null)
                .commit();
    }

    // ---- PreviewImageFragment.PreviewActionListener ----

    @Override
    public void onImageSelected(String imagePath) {
        if (selectFragment != null && selectFragment.getView() != null) {
            selectFragment.updateSelection(imagePath);
        }
    }

    @Override
    public void onImageDeleted(String imagePath) {
        deletedImages.add(imagePath);
    }

    @Override
    public void onSendClicked() {
        if (previewMode) {
            finish();
        } else {
            finishWithSelection();
        }
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        data.putStringArrayListExtra(DATA_KEY, new ArrayList<>(selectedImages));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * In preview mode every way out (back, send, deleting the last image) returns the deleted
     * paths, as the callers read the result's data without a null check.
     */
    @Override
    public void finish() {
        if (previewMode) {
            Intent data = new Intent();
            data.putStringArrayListExtra(DATA_KEY, deletedImages == null ? new ArrayList<String>() : deletedImages);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!previewMode && isFinishing()) {
            selectedImages.clear();
        }
    }
}
