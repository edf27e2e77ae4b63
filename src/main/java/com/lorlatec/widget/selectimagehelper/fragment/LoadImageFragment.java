/*
 * Shows one image from a file path in a zoomable view for a pager page, and carries a selected
 * flag that the preview screen reads and sets. newInstance packs the path and the starting flag
 * into the arguments, and onCreate unpacks them, letting a saved flag override the argument.
 * onCreateView binds the views and starts loading through setupPhotoView. Taps on the photo go to
 * the OnTapListener, which must be set before the tap for it to be heard.
 */
package com.lorlatec.widget.selectimagehelper.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.widget.selectimagehelper.SelectImageActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

public class LoadImageFragment extends BaseFragment {


    /**
     * Serves as the key for both the argument and the saved-state entry, so onCreate can read
     * either one under the same name.
     */
    public static String SELECT_KEY = "is_select";
    @BindView(R.id.image)
    ImageView mImageView;
    @BindView(R.id.loading)
    ProgressBar mProgressBar;
    Unbinder unbinder;

    //图片的路径
    private String imagePath;
    //是否被选中
    private boolean selected;
    /**
     * Adds pinch zoom and tap detection to mImageView; it is created in setupPhotoView.
     */
    private PhotoViewAttacher photoAttacher;

    private OnTapListener tapListener;

    public String getImagePath() {
        return imagePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 创建fragment 实例
     */
    public static LoadImageFragment newInstance(String imagePath, boolean isSelected) {
        Bundle args = new Bundle();
        args.putString("DATA_KEY", imagePath);
        args.putBoolean(SELECT_KEY, isSelected);
        LoadImageFragment fragment = new LoadImageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A fragment built without newInstance has no arguments and fails here at once, rather
        // than showing an empty page.
        if (args == null) {
            throw new RuntimeException("必须使用 LoadImageFragment.newInstance() 初始化!");
        }

        imagePath = args.getString("DATA_KEY");
        selected = args.getBoolean(SELECT_KEY, false);

        // A recreated fragment takes the flag saved by onSaveInstanceState. This can differ from
        // the flag it was built with, because the user may have toggled it since.
        if (savedInstanceState != null) {
            selected = savedInstanceState.getBoolean(SELECT_KEY, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SELECT_KEY, selected);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load_image, container, false);
        // The views must be bound before setupPhotoView runs, because it reads mImageView and
        // mProgressBar.
        unbinder = ButterKnife.bind(this, view);
        setupPhotoView();
        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null; they stay null until onCreateView binds them again.
        unbinder.unbind();
    }

    /**
     * 设置photoview
     */
    public void setupPhotoView() {
        try {
            boolean isSuccess = false;

            // The progress bar is hidden only after a successful load. A visible bar therefore
            // means the image is not shown yet, and a call made after success does nothing.
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                photoAttacher = new PhotoViewAttacher(mImageView);
                photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {

                        if (tapListener != null) {
                            tapListener.onPhotoTap();
                        }
                    }
                });

                // The static loader on SelectImageActivity reports whether it could display the
                // path. On false the bar stays visible and the attacher is not updated.
                isSuccess = SelectImageActivity.imageLoader.displayImage(mImageView, imagePath);
                if (isSuccess) {
                    // Tells the attacher that the drawable has changed, so the zoom works on the
                    // new image.
                    photoAttacher.update();
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception here is printed and swallowed, which leaves the progress bar showing.
            e.printStackTrace();
        }
    }

    /**
     * 设置点击的回调监听
     */
    public void setTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * Callback for a tap on the photo; it passes no coordinates.
     */
    public interface OnTapListener {
        //点击的回调
        void onPhotoTap();
    }
}
