/*
 * Binds a RecyclerView grid of image file names for picking photos, building each full path from a
 * folder and the name. The folder comes either from the ImageInfo ranges that map positions to
 * folders, or from one folder set by setFolder until clearFolder switches back. Selection lives in
 * the static SelectImageActivity.selectedPaths list shared with that activity. Every bind checks
 * that list, and toggleSelection changes it, caps it at maxSelect and tells an optional listener.
 * Taps on the image itself go to an optional item click listener with the position.
 */
package com.lorlatec.widget.selectimagehelper.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.selectimagehelper.SelectImageActivity;
import com.lorlatec.widget.selectimagehelper.entity.ImageInfo;
import com.lorlatec.widget.selectimagehelper.helper.SelectImageLoader;

import java.util.ArrayList;

public class SelectImageAdapter extends RcyBaseAdapterHelper<String> {
    /**
     * True until setFolder is called; while true, paths are built from the ImageInfo ranges rather
     * than folderPath.
     */
    private boolean useInfoPaths;
    private String folderPath;
    private ArrayList<ImageInfo> imageInfos;
    private OnItemClickListener clickListener;
    private OnSelectChangeListener selectListener;
    private int maxSelect;

    public SelectImageAdapter(ArrayList<String> items, int layoutResId, ArrayList<ImageInfo> imageInfos, int maxSelect) {
        super(layoutResId, items);
        this.imageInfos = imageInfos;
        this.useInfoPaths = true;
        this.maxSelect = maxSelect;
    }

    public void setFolder(String path) {
        this.useInfoPaths = false;
        this.folderPath = path;
    }

    public void clearFolder() {
        this.useInfoPaths = true;
    }

    @Override
    public void convert(RcyBaseHolder holder, final String item, final int position) {
        // Holders are reused, so the placeholder and color filter are reset before the new image
        // loads, which keeps an old image or tint from showing.
        holder.setImageRes(R.id.id_item_image, R.drawable.default_icon_1);

        final String path;

        if (useInfoPaths) {
            // If an ImageInfo with path photos covers positions 0 to 9, item a.jpg at position 3
            // gives photos/a.jpg.
            path = getPathAt(position) + "/" + item;
        } else {
            path = folderPath + "/" + item;
        }

        final ImageView image = (ImageView) holder.getView(R.id.id_item_image);
        // 图片颜色处理
        image.setColorFilter(null);
        // 图片
        SelectImageLoader.getLoader(3, SelectImageLoader.Type.LIFO).displayImage(path, image);
        // 选择按钮
        final ImageView select = (ImageView) holder.getView(R.id.id_item_select);
        select.setTag(path); // 用tag保存当前的对应的图片路径

        // Whether the row shows as selected is read from the shared list on each bind, so the
        // state survives scrolling and rebinding.
        if (SelectImageActivity.selectedPaths.contains(path)) {
            select.setImageResource(R.drawable.icon_diamond_selected);
            image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            select.setImageResource(R.drawable.icon_diamond_no_selected);
            image.setColorFilter(null);
        }

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(image, select);
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
    }

    // 获取对应的图片路径
    private String getPathAt(int position) {
        for (ImageInfo info : imageInfos) {
            if (info.containsPosition(position)) {
                return info.getPath();
            }
        }
        // If no range holds the position, the returned "-1" becomes the folder part of the path.
        return "-1";
    }

    /**
     * 切换选择状态
     */
    private void toggleSelection(ImageView image, ImageView select) {
        boolean isSelected;
        // The path comes from the tag convert set, so it always matches the row as it was last
        // bound.
        String path = ((String) select.getTag());

        if (SelectImageActivity.selectedPaths.contains(path)) {
            SelectImageActivity.selectedPaths.remove(path);
            select.setImageResource(R.drawable.icon_diamond_no_selected);
            image.setColorFilter(null);
            isSelected = false;
        } else {
            // At the cap, a hint toast shows and nothing changes, and the listener is not called.
            // With maxSelect 9, the tenth pick is refused.
            if (SelectImageActivity.selectedPaths.size() == maxSelect) {
                EstateApplication estateApplication = EstateApplication.getInstance();
                ToastUtils.show(estateApplication, estateApplication.getString(R.string.max_select_hint, "" + maxSelect));
                return;
            }

            SelectImageActivity.selectedPaths.add(path);
            select.setImageResource(R.drawable.icon_diamond_selected);
            image.setColorFilter(Color.parseColor("#77000000"));
            isSelected = true;
        }

        // 选择状态改变监听
        if (selectListener != null) {
            // Reports the new state of the toggled image and the selection size after the change.
            selectListener.onSelectChanged(isSelected, SelectImageActivity.selectedPaths.size());
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(boolean isSelected, int total);
    }
}
