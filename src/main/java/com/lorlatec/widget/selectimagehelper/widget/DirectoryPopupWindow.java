/*
 * Popup window that lists image directory entries in a vertical RecyclerView and lets the user
 * pick one. The view given to the constructor becomes the popup's content view; the list is looked
 * up inside it, and it also runs the slide-out animation. Tapping a row either closes the popup,
 * if that entry is already selected, or moves the single selection flag to it, informs the
 * ItemSelectedListener and redraws the list. Each animated dismiss, including one from an outside
 * touch, tells the StartListener when the animation starts and closes the window only when it
 * ends.
 */
package com.lorlatec.widget.selectimagehelper.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorlatec.R;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.selectimagehelper.entity.ImageItem;
import com.lorlatec.widget.selectimagehelper.helper.SelectImageLoader;

import java.util.List;

public class DirectoryPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Passed to PopupWindow as its content view rather than used for positioning; it holds the
     * ry_view_dir list and receives the dismiss animation.
     */
    public View anchorView;
    protected Context context;
    /**
     * Shared with the adapter; selection state lives on these items, and onClick indexes this list
     * by row position. It stays null when a constructor receives no list.
     */
    protected List<ImageItem> entities;
    private RecyclerView recyclerView;
    private RcyBaseAdapterHelper<ImageItem> adapter;
    private StartListener startListener;
    private ItemSelectedListener itemSelectedListener;
    /**
     * Assigned in initWindow so the anonymous adapter can register this window as each row's click
     * listener.
     */
    private DirectoryPopupWindow self;

    public DirectoryPopupWindow(View anchor, int width, int height, boolean isFocus) {
        this(anchor, width, height, isFocus, null);
    }

    public DirectoryPopupWindow(View anchor, int width, int height, boolean isFocus, List<ImageItem> entities) {
        this(anchor, width, height, isFocus, entities, new Object[]{});
    }

    public DirectoryPopupWindow(View anchor, int width, int height, boolean isFocus, List<ImageItem> entities, Object... aryParms) {
        super(anchor, width, height, isFocus);
        this.anchorView = anchor;
        this.context = anchor.getContext();
        if (entities != null)
            this.entities = entities;
        // initWindow runs first because it assigns self, which the adapter's rows use as their
        // click listener.
        initWindow();
        initRecyclerView();
    }

    public void initRecyclerView() {
        recyclerView = (RecyclerView) anchorView.findViewById(R.id.ry_view_dir);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Binds each row: name, thumbnail, optional count, click target and selection check mark.
        adapter = new RcyBaseAdapterHelper<ImageItem>(R.layout.list_dir_item, entities) {
            @Override
            public void convert(RcyBaseHolder holder, ImageItem item, int position) {
                holder.setText(R.id.id_dir_item_name, item.getFileName());
                // The thumbnail request passes the item's folder name and the row's ImageView to
                // SelectImageLoader.
                SelectImageLoader.a(3, SelectImageLoader.Type.LIFO)
                        .a(item.getFolderName(), (ImageView) holder.getView(R.id.id_dir_item_image));

                // A getPosition value of 0 hides the count label; a value of 12 shows it as 12
                // followed by the 张 suffix.
                if (item.getPosition() == 0) {
                    holder.setVisible(R.id.id_dir_item_count, false);
                } else {
                    holder.setVisible(R.id.id_dir_item_count, true);
                    holder.setText(R.id.id_dir_item_count, item.getPosition() + "张");
                }

                // The row index is stored as the rl_parent view's tag, which onClick reads back to
                // find the entity.
                holder.setOnClickListener(R.id.rl_parent, self).setTag(R.id.rl_parent,position);
                holder.setVisible(R.id.iv_select,item.isSelected());
            }
        };
        recyclerView.setAdapter(adapter);
    }


    public void initWindow() {
        self = this;
        // A background drawable is what lets PopupWindow deliver outside touches and the back key
        // to the window on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches go through the animated dismiss and are consumed; any other
                // event keeps normal handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    DirectoryPopupWindow.this.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        // The window stays open while slide_out plays on the content view; the actual close
        // happens in onAnimationEnd.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The listener is told as the animation starts, before the window is actually
                // gone.
                if (startListener != null) {
                    startListener.onPopupDismiss();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Goes to the superclass close; calling dismiss here would only start the
                // animation again.
                dismissImmediately();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anchorView.startAnimation(animation);
    }

    /**
     * Closes the window at once, with no animation and no StartListener callback.
     */
    public void dismissImmediately() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_parent:
                // With no ItemSelectedListener set, row taps do nothing.
                if (itemSelectedListener != null) {
                    int position = (int) v.getTag();
                    ImageItem item = entities.get(position);
                    // Tapping the directory that is already selected just closes the popup with
                    // the animation.
                    if (item.isSelected()) {
                        dismiss();
                        return;
                    }else {
                        // Selection is exclusive: every flag is cleared before the tapped one is
                        // set, then all rows are redrawn so only one check mark shows. The popup
                        // stays open after a new choice.
                        clearSelection();
                        item.setSelected(true);
                        itemSelectedListener.onItemSelected(item);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void clearSelection() {
        for (ImageItem item :entities){
            item.setSelected(false);
        }
    }


    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public interface StartListener {
        void onPopupDismiss();
    }

    public interface ItemSelectedListener {
        void onItemSelected(ImageItem item);
    }
}
