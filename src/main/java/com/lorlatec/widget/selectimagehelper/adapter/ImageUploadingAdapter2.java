/*
 * Drives a RecyclerView of images to upload through RcyBaseAdapterHelper, with an add cell at the
 * end while fewer than maxCount items exist. convert binds each row: the add cell forwards taps to
 * onAddClick, and image cells load a local file through ImageFileLoader at width by height. Image
 * cells also tag their views with the adapter position and route taps to onItemClick or
 * removeItem. removeItem shrinks the row, then removes the item from the list, sends the matching
 * remove, insert and range-change notices, and finally calls onDataChanged so the subclass can
 * react.
 */
package com.lorlatec.widget.selectimagehelper.adapter;

import android.animation.Animator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.utils.image.ImageCallback;
import com.lorlatec.app.wuye_repair.utils.image.ImageFileLoader;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;

import java.io.File;
import java.util.ArrayList;

public abstract class ImageUploadingAdapter2<T> extends RcyBaseAdapterHelper<T> {

    private final int defaultSize = 300;
    /**
     * Width and height are passed as the target size to every ImageFileLoader.loadFile call.
     */
    private int maxCount, width, height;

    private ImageFileLoader imageFileLoader;
    private boolean animateOnLoad = true;

    /**
     * removeItem changes this list, and its size decides whether the add cell exists and where it
     * sits.
     */
    private ArrayList<T> items;

    public ImageUploadingAdapter2(int maxCount, int height, int width, ArrayList<T> items, ImageFileLoader imageFileLoader, int layoutResId) {
        super(layoutResId, items);
        this.maxCount = maxCount;
        this.items = items;
        this.width = width;
        this.height = height;

        this.imageFileLoader = imageFileLoader;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, four items give 5 rows, the fifth being the add cell; nine items give 9
        // rows and no add cell.
        return items.size() < maxCount ? items.size() + 1 : items.size();
    }

    @Override
    public void convert(RcyBaseHolder holder, T item, final int position) {
        final ImageView imageView = (ImageView) holder.getView(getImageViewId());
        final View deleteView;

        int deleteViewId = getDeleteViewId();
        // removeItem leaves the delete view's parent scaled to zero, so a reused holder resets
        // that scale to 1 before binding. A result of -1 or 0 skips all delete-view handling.
        if (deleteViewId > 0) {
            deleteView = holder.getView(deleteViewId);
            View parent = (View) deleteView.getParent();
            parent.setScaleY(1);
            parent.setScaleX(1);
        } else {
            deleteView = null;
        }

        // The position equal to the item count is the add cell, which getItemCount only adds below
        // maxCount.
        if (position == items.size()) {
            if (deleteView != null) {
                deleteView.setVisibility(View.GONE);
            }
            imageView.setImageResource(R.mipmap.ic_add_picture);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClick();
                }
            });
        } else {
            String imagePath = getImagePath(items.get(position));

            // When animateOnLoad is false, the image pops in with the scale animation and the
            // delete view appears when that ends; when it is true, the file loads directly with no
            // animation.
            if (!animateOnLoad) {
                loadImageAnimated(deleteView, imageView, imagePath);
            } else {
                imageFileLoader.loadFile(new File(imagePath), imageView, width, height);

                if (deleteView != null) {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }

            if (deleteView != null) {
                deleteView.setVisibility(View.VISIBLE);
                // removeItem reads this tag back when its shrink animation ends, so the tag must
                // hold the current adapter position.
                deleteView.setTag(position);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(v);
                    }
                });
            }

            imageView.setTag(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(((int) v.getTag()));
                }
            });
        }
    }

    /**
     * On a successful load the image starts at scale zero and grows to full size over 400 ms after
     * a 300 ms delay, with an overshoot. The delete view becomes visible only when that animation
     * ends. Nothing happens on a load error.
     */
    private void loadImageAnimated(final View deleteView, final ImageView imageView, String path) {
        // 图片Scale动画
        imageFileLoader.loadFile(new File(path), imageView, width, height, new ImageCallback() {
            @Override
            public void onSuccess() {
                imageView.setScaleX(0);
                imageView.setScaleY(0);
                imageView.animate().scaleX(1).scaleY(1).setDuration(400).setStartDelay(300).setInterpolator(new
                        OvershootInterpolator()).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (deleteView != null) {
                            deleteView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
            }

            @Override
            public void onError() {

            }
        });
    }


    public abstract void onDataChanged();

    public void setAnimateOnLoad(boolean animateOnLoad) {
        this.animateOnLoad = animateOnLoad;
    }

    /**
     * 删除按钮
     */
    public int getDeleteViewId() {
        // Returning a value not above zero means there is no delete view. Subclasses override this
        // with a real view id to turn on deletion.
        return -1;
    }

    /**
     * Expects the tapped delete view, whose tag convert set to its position. Its parent shrinks to
     * zero over 200 ms before the data changes.
     */
    public void removeItem(final View view) {
        // 图片Scale动画
        View viewGroup = (View) view.getParent();
        viewGroup.animate().scaleX(0).scaleY(0).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // With maxCount 3 and three items, removing position 1 leaves two items: row 1 is
                // removed, the add cell is inserted at 2, and rows from 1 onward rebind.
                int position = (int) view.getTag();
                items.remove(position);
                notifyItemRemoved(position);
                // From a full list the add cell comes back as the last cell.
                if (items.size() == maxCount - 1) {
                    notifyItemInserted(items.size());
                }

                // Later rows shift down, so they rebind from the removed position to refresh their
                // position tags. Setting the flag to true makes them take the direct-load branch
                // in convert instead of replaying the pop-in.
                if (items.size() != 0) {
                    setAnimateOnLoad(true);
                    notifyItemRangeChanged(position, items.size());
                }

                onDataChanged();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    public abstract int getImageViewId();

    public abstract String getImagePath(T item);

    public abstract void onItemClick(int position);

    public abstract void onAddClick();
}
