/*
 * Pages through a list of images with a ViewPager that holds one LoadImageFragment per image. The
 * user can either pick images into the shared SelectImageActivity.selectedImages collection, up to
 * maxCount, or delete images from the list. One factory takes a single parent folder and an
 * optional delete mode; the other takes ImageInfo groups that map each index to its folder.
 * onCreate reads the arguments, then after the views are bound initViews sets up the buttons and
 * initPager builds the full paths, child fragments and adapter. A tap on a photo toggles full
 * screen by sliding the title and bottom bars out or back in, and results leave through
 * PreviewActionListener.
 */
package com.lorlatec.widget.selectimagehelper.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.widget.HackyViewPager;
import com.lorlatec.widget.selectimagehelper.SelectImageActivity;
import com.lorlatec.widget.selectimagehelper.adapter.LoadImageAdapter;
import com.lorlatec.widget.selectimagehelper.entity.ImageInfo;

import java.util.ArrayList;

public class PreviewImageFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, LoadImageFragment.OnTapListener {
    public static final String IMAGE_DATA_KEY = "image_data";
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.vp_image)
    HackyViewPager vpImage;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.rl_perview)
    RelativeLayout rlPerview;
    @BindView(R.id.bt_single_send)
    Button btSingleSend;
    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.rl_anim_parent)
    RelativeLayout rlAnimParent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    Unbinder unbinder;

    public static final String SHOW_DELETE_KEY = "is_show_delete";
    public static final String PARENT_PATHS_KEY = "parent_paths";
    private static final String SHOW_ALL_KEY = "is_show_all";//显示所有图片
    private static final String SAVE_POSITION_KEY = "save_position";

    /**
     * Set only when the second factory is used, which is the show-all mode.
     */
    private ArrayList<ImageInfo> imageInfos;
    /**
     * True when each image's folder comes from imageInfos rather than from parentPath.
     */
    private boolean showAll;//显示所有图片
    //加载的数据
    private ArrayList<String> imagePaths;
    //当前的位置
    private int currPosition;
    //图片的上一级路径
    private String parentPath;

    //关联的加载图片的fragment
    private ArrayList<LoadImageFragment> fragments;
    //预览控件 是否显示删除
    private boolean showDelete;

    //预览最大数量显示图片
    private int maxCount;

    //滑动动画
    private Animation showTitleAnim;
    /**
     * All four slide animations are built on first use and then reused.
     */
    private Animation hideTitleAnim;
    private Animation showBottomAnim;
    private Animation hideBottomAnim;
    //预览动作监听
    private PreviewActionListener actionListener;

    //预览数据适配器
    private LoadImageAdapter adapter;

    /**
     * 创建fragment的实例
     */
    public static PreviewImageFragment newInstance(ArrayList<String> imagePaths, String parentPath,
                                                   int position, boolean showDelete, int maxCount) {
        // imagePaths holds names relative to parentPath. A null parentPath is not stored, so
        // onCreate reads null and initPager uses the names as they are.
        Bundle args = new Bundle();
        args.putStringArrayList(IMAGE_DATA_KEY, imagePaths);
        args.putInt("curr_position", position);
        args.putBoolean(SHOW_DELETE_KEY, showDelete);
        args.putInt("max_count", maxCount);
        if (parentPath != null) {
            args.putString(PARENT_PATHS_KEY, parentPath);
        }
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the ImageInfo list under the same key as the folder string. SHOW_ALL_KEY tells
     * onCreate to read it as a parcelable list, and this factory never sets delete mode.
     */
    public static PreviewImageFragment newInstance(ArrayList<String> imagePaths,
                                                   int position, ArrayList<ImageInfo> infos, int maxCount) {
        Bundle args = new Bundle();
        args.putStringArrayList(IMAGE_DATA_KEY, imagePaths);
        args.putInt("curr_position", position);
        args.putParcelableArrayList(PARENT_PATHS_KEY, infos);
        args.putBoolean(SHOW_ALL_KEY, true);
        args.putInt("max_count", maxCount);
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments there is no image list to show, so creation fails at once.
        if (args == null) {
            throw new RuntimeException("必须使用 PreviewImageFragment newInstance 方法初始化");
        }

        showAll = args.getBoolean(SHOW_ALL_KEY, false);
        // PARENT_PATHS_KEY holds a parcelable list in show-all mode and a folder string otherwise,
        // so it is read by type here.
        if (showAll) {
            imageInfos = args.getParcelableArrayList(PARENT_PATHS_KEY);
        } else {
            showDelete = args.getBoolean(SHOW_DELETE_KEY, false);
            parentPath = args.getString(PARENT_PATHS_KEY);
        }

        imagePaths = new ArrayList<>();
        // A fresh list is filled so that deletions only ever change this fragment's own list. If
        // the image list is missing, addAll fails here.
        imagePaths.addAll(args.getStringArrayList(IMAGE_DATA_KEY));


        currPosition = args.getInt("curr_position", 0);
        // This becomes 0 when the argument is absent.
        maxCount = args.getInt("max_count");

        // After recreation, the saved page and delete mode replace the values from the arguments.
        if (savedInstanceState != null) {
            currPosition = savedInstanceState.getInt(SAVE_POSITION_KEY);
            showDelete = savedInstanceState.getBoolean(SHOW_DELETE_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pager's current page while the view exists. Otherwise it saves currPosition,
        // which onDestroyView last copied from the pager.
        outState.putInt(SAVE_POSITION_KEY, vpImage != null ? vpImage.getCurrentItem() : currPosition);
        outState.putBoolean(SHOW_DELETE_KEY, showDelete);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_preview_image, null);

        unbinder = ButterKnife.bind(this, root);

        initViews();
        initPager();

        return root;
    }


    private void initViews() {
        // In delete mode, the select icon and the confirm text are reused to show a delete action.
        if (showDelete) {
            ivSelect.setImageResource(R.drawable.icon_delect_white);
            tvConfirm.setText(R.string.delete);
        } else {
            // When images are already chosen, the multi-send button replaces the single one and
            // shows the count. For example, 3 chosen with a maximum of 9 gives the sure text
            // followed by "(3/9)".
            int selectCount = SelectImageActivity.selectedImages.size();
            if (selectCount > 0) {
                btSingleSend.setVisibility(View.GONE);
                btSend.setVisibility(View.VISIBLE);
                btSend.setText(getString(R.string.sure) + "(" + selectCount + "/" + maxCount + ")");
            }
        }
        vpImage.addOnPageChangeListener(this);
        ivBack.setOnClickListener(this);
        btSend.setOnClickListener(this);
        btSingleSend.setOnClickListener(this);
        rlPerview.setOnClickListener(this);
    }


    private void initPager() {

        fragments = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        int index = 0;
        // Builds each full path from its name. With parentPath "dir" and name "a.jpg" the result
        // is "dir/a.jpg"; with a null or empty parentPath it is just "a.jpg"; in show-all mode the
        // prefix is the folder of the group that holds the index.
        for (String imagePath : imagePaths) {
            StringBuilder imgPath = new StringBuilder();
            if (showAll) {
                imgPath.append(findParentPath(index) + "/");
            } else {
                if (parentPath != null && !parentPath.isEmpty()) {
                    imgPath.append(parentPath + "/");
                }
            }
            imgPath.append(imagePath); //imagePaths 存储的是 图片的名字
            // Keeps the full path of the starting page so its select icon can be set after the
            // loop.
            if (currPosition == index) {
                builder.append(imgPath);
            }

            index++;

            // Each page starts selected if its full path is already in the shared collection, so
            // earlier picks show up again.
            boolean isSelected = SelectImageActivity.selectedImages.contains(imgPath.toString());
            LoadImageFragment fragment = LoadImageFragment.newInstance(imgPath.toString(), isSelected);
            fragment.setTapListener(this);
            fragments.add(fragment);
        }

        //使用viewpager 显示图片
        adapter = new LoadImageAdapter(getChildFragmentManager(), fragments, showDelete);
        // Keeps one page on each side of the current one alive.
        vpImage.setOffscreenPageLimit(1);
        vpImage.setAdapter(adapter);
        vpImage.setCurrentItem(currPosition);

        //更新当前的position和总数
        String text = getString(R.string.viewpager_indicator, currPosition + 1, imagePaths.size());
        tvIndicator.setText(text);

        //如果预览不显示删除 需要更新当前item对应的图片是否选中
        if (!showDelete && SelectImageActivity.selectedImages.contains(builder.toString())) {
            ivSelect.setImageResource(R.drawable.icon_diamond_selected);
        }
    }


    /**
     * Returns the path of the first ImageInfo that reports holding the position. If none does, it
     * returns the string "-1", and the built path then begins with "-1/".
     */
    private String findParentPath(int position) {
        for (ImageInfo info : imageInfos) {
            if (info.containsPosition(position)) {
                return info.getPath();
            }
        }
        return "-1";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Copies the page into currPosition before unbind sets vpImage to null, so initPager or
        // onSaveInstanceState can restore it later.
        currPosition = vpImage.getCurrentItem();
        unbinder.unbind();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //更新选择对应的状态
        if (!showDelete) {
            // In delete mode the icon keeps showing the delete action and is not switched per
            // page.
            updateSelectIcon(position);
        }

        // For example, page index 2 of 5 formats the indicator with 3 and 5.
        String indicator = getString(R.string.viewpager_indicator, position + 1, imagePaths.size());
        tvIndicator.setText(indicator);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 更新选中的状态
     *
     * @param position
     */
    private void updateSelectIcon(int position) {
        // Reads the child fragment's own flag, which toggleSelection keeps in step with the shared
        // collection.
        boolean selected = fragments.get(position).isSelected();
        if (selected) {
            ivSelect.setImageResource(R.drawable.icon_diamond_selected);
        } else {
            ivSelect.setImageResource(R.drawable.icon_diamond_no_selected);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send: //多选选择
                if (actionListener != null) {
                    actionListener.onSendClicked();
                }
                break;
            case R.id.bt_single_send: //单选选择
                // Adds the full path of the page on screen before notifying the listener, so
                // sending with nothing picked sends the current image.
                if (!showDelete) {
                    //选中当前的
                    int currItem = vpImage.getCurrentItem();
                    String path = fragments.get(currItem).getImagePath();
                    SelectImageActivity.selectedImages.add(path);
                }

                if (actionListener != null) {
                    actionListener.onSendClicked();
                }
                break;
            case R.id.iv_back://返回键返回
                // Hands the back press to the activity, which decides whether to pop this screen
                // or close.
                getActivity().onBackPressed();
                break;
            case R.id.rl_perview: //是否选中
                toggleSelection();
                break;
        }
    }


    /**
     * 是否选中的逻辑实现
     */
    private void toggleSelection() {
        //需要添加到选中的内容
        int currItem = vpImage.getCurrentItem();
        // If the pager points past the last fragment, the activity is closed instead of indexing
        // out of range.
        if (fragments.size() <= currItem) {
            getActivity().finish();
            return;
        }

        LoadImageFragment fragment = fragments.get(currItem);
        String path = fragment.getImagePath();

        if (showDelete) {
            //删除的监听
            if (actionListener != null) {
                // The listener receives the full path before the item is removed.
                actionListener.onImageDeleted(path);
            }

            //加载需要删除
            imagePaths.remove(currItem);
            // Both lists are removed at the same index so they stay aligned, because pages are
            // looked up by pager position.
            fragments.remove(currItem);
            // Deleting the last image closes the activity.
            if (fragments.size() == 0) {
                getActivity().finish();
            } else {
                //更新当前的position和总数
                String text = getString(R.string.viewpager_indicator, currItem + 1, imagePaths.size());
                tvIndicator.setText(text);
                // Makes the adapter reread the shortened fragment list.
                adapter.notifyDataSetChanged();
            }
        } else {
            //选择 或者 取消选择
            boolean isSelected = SelectImageActivity.selectedImages.contains(path);
            // Toggles the full path in the shared collection, then copies the new state into the
            // child fragment so that updateSelectIcon shows it when the page comes back.
            if (isSelected) { //取消选择
                SelectImageActivity.selectedImages.remove(path);
                ivSelect.setImageResource(R.drawable.icon_diamond_no_selected);
            } else {//添加选择
                // With a maximum of 9 and 9 already chosen, this shows a toast and returns, so
                // neither the collection nor the fragment flag changes.
                if (SelectImageActivity.selectedImages.size() == maxCount) {
                    ToastUtils.showToast(context, getString(R.string.max_select_hint, "" + maxCount));
                    return;
                }
                SelectImageActivity.selectedImages.add(path);
                ivSelect.setImageResource(R.drawable.icon_diamond_selected);
            }

            //状态已经改变
            fragment.setSelected(!isSelected);

            //更新发送选中信息
            int currentCount = SelectImageActivity.selectedImages.size();
            // Any selection shows the multi-send button with "(count/max)"; when the count drops
            // to zero, the single-send button comes back.
            if (currentCount > 0) {
                btSend.setText(getString(R.string.certain) + "(" + currentCount + "/" + maxCount + ")");

                btSingleSend.setVisibility(View.GONE);
                btSend.setVisibility(View.VISIBLE);
            } else {
                btSingleSend.setVisibility(View.VISIBLE);
                btSend.setVisibility(View.GONE);
            }
            if (actionListener != null) {
                // Called on both add and remove. It passes the entry from imagePaths, which is the
                // name as given, not the full path built in initPager.
                actionListener.onImageSelected(imagePaths.get(currItem));
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPhotoTap() {
        // The full-screen flag on the pager records whether the bars are currently hidden.
        if (vpImage.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            //恢复显示出来
            rlTitle.setVisibility(View.VISIBLE);
            rlAnimParent.setVisibility(View.VISIBLE);
            rlPerview.setVisibility(View.VISIBLE);

            //恢复的动画
            if (showTitleAnim == null) {
                // The title slides down from one own height above its place to its place in 200
                // ms, and fill-after keeps it at the end position.
                showTitleAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                showTitleAnim.setFillAfter(true);
                showTitleAnim.setDuration(200);

                // The bottom bar slides up from one own height below its place.
                showBottomAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                showBottomAnim.setFillAfter(true);
                showBottomAnim.setDuration(200);
            }
            rlTitle.startAnimation(showTitleAnim);
            rlAnimParent.startAnimation(showBottomAnim);
            // Clearing the flag lets the next tap take the hide branch.
            vpImage.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {


            if (hideTitleAnim == null) {
                hideTitleAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                hideTitleAnim.setFillAfter(true);
                hideTitleAnim.setDuration(200);

                hideBottomAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                hideBottomAnim.setFillAfter(true);
                hideBottomAnim.setDuration(200);

            }
            // The flag is set before animating, so the next tap restores the bars even if this
            // slide has not finished.
            vpImage.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            rlTitle.startAnimation(hideTitleAnim);
            rlAnimParent.startAnimation(hideBottomAnim);

            // When the bottom slide ends the bars are made GONE, so the hidden bars stop taking
            // touches. rlPerview is hidden here as well, although it has no animation of its own.
            hideBottomAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlTitle.setVisibility(View.GONE);
                    rlAnimParent.setVisibility(View.GONE);
                    rlPerview.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * onImageSelected gets the imagePaths entry after each toggle, onImageDeleted gets the full
     * path before removal, and onSendClicked fires from either send button.
     */
    public interface PreviewActionListener {

        void onImageSelected(String imagePaths);

        void onImageDeleted(String imagePaths);

        void onSendClicked();
    }

    /**
     * 监听预览图片的选中取消等动作
     */
    public void setActionListener(PreviewActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
