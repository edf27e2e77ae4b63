/*
 * ViewHolder that finds child views by id once and caches them. Its chained setters each fetch a
 * view through findView, change one property and return the holder. Images are loaded through an
 * injected ImageLoader2. When that loader has not been injected, the load methods only log an
 * error and leave the ImageView unchanged.
 */
package com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter;

import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.app.wuye_repair.utils.LogUtils;
import com.lorlatec.app.wuye_repair.utils.image.ImageLoader2;

import javax.inject.Inject;

public class RcyBaseHolder extends RecyclerView.ViewHolder {

    /**
     * 这里就用到了SparseArray，内部用于存放我们的视图
     */
    private SparseArray<View> views;

    public RcyBaseHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 得到对应的view
     */
    public <T extends View> T getView(int id) {
        return findView(id);
    }

    /**
     * 查找ID的View
     * @param viewId view的ID
     * @param <T> VIew的泛型
     * @return 对应的View
     */
    protected <T extends View> T findView(int viewId) {
        // A cache hit returns the stored view. On a miss, findViewById runs and its result is
        // stored. A missing id stores null, which reads as a miss, so the search repeats on every
        // call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the type comes from the caller's variable. A wrong type fails with
        // ClassCastException at the call site, not here.
        return (T) view;
    }


    /**
     * 加载图片
     */
    @Inject
    ImageLoader2 imageLoader;


    /**
     * 设置文本
     *
     */
    public RcyBaseHolder setText(int viewId, String value) {
        TextView textView = findView(viewId);
        // If viewId is not in this item's layout, findView returns null and this call throws
        // NullPointerException. The same holds for every setter below.
        textView.setText(value);
        return this;
    }

    /**
     * 设置文本 (可变文本 就是代表 String string = "GitHub JAVA"; 中字体是不同的颜色 )
     */
    public RcyBaseHolder setSpannableText(int viewId, SpannableString spannableString) {
        TextView textView = findView(viewId);
        textView.setText(spannableString);
        return this;
    }

    /**
     * 设置文本
     */
    public RcyBaseHolder setTextRes(int viewId, int strId) {
        TextView textView = findView(viewId);
        textView.setText(strId);
        return this;
    }

    /**
     * 设置文本的颜色
     */
    public RcyBaseHolder setTextColor(int viewId, @ColorInt int color) {
        TextView textView = findView(viewId);
        textView.setTextColor(color);
        return this;
    }

    /**
     * 设置文本的大小
     */
    public RcyBaseHolder setTextSize(int viewId, float size) {
        TextView textView = findView(viewId);
        // TextView.setTextSize(float) reads the value in scaled pixels (sp).
        textView.setTextSize(size);
        return this;
    }

    /**
     * 设置控件背景颜色
     */
    public RcyBaseHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置控件背景Res
     */
    public RcyBaseHolder setBackgroundRes(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置图片
     */
    public RcyBaseHolder setImageRes(int viewId, int drawableId) {
        ImageView view = findView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 设置图片
     */
    public RcyBaseHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 加载图片
     */
    public RcyBaseHolder loadImage(int viewId, String url) {
        ImageView view = findView(viewId);
        // The holder constructor does not inject this field, and the adapters here create holders
        // without injection. It is set only when RcyBaseHolder_MembersInjector is applied to the
        // holder.
        if (imageLoader != null) {
            imageLoader.load(url,view);
        } else {
            LogUtils.e("ImageLoaderUtil 为空 （检查ImageUtils注解成功没）" +
                    " -----------------------" + "或者用PicassoUtils ");
        }
        return this;
    }

    /**
     * 加载图片
     */
        public RcyBaseHolder loadImageWithPlaceholder(int placeHolderId, int viewId, String url){
        ImageView view = findView(viewId);
        if (imageLoader != null) {
            // Note the argument order: the placeholder id is this method's first parameter but the
            // loader's second argument.
            imageLoader.loadWithOptions(url, placeHolderId,view, -1,-1);
        } else {
            LogUtils.e("ImageLoaderUtil 为空 （检查ImageUtils注解成功没）" +
                    " -----------------------" + "或者用PicassoUtils ");
        }
        return this;
    }

    /**
     * 设置View是否可见（false 时为 GONE，不占位置）
     */
    public RcyBaseHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置View是否可见（false 时为 INVISIBLE，仍占位置）
     */
    public RcyBaseHolder setInvisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // The view is hidden but keeps its space, so the row height stays the same.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * 设置超连接
     */
    public RcyBaseHolder linkify(int viewId) {
        TextView view = findView(viewId);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // current text into links. Text set later is not linked.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 设置选中状态
     */
    public RcyBaseHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox, or this cast throws
        // ClassCastException.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 设置OnClickListener
     */
    public RcyBaseHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        // The listener is attached to the child view, not the whole item. Setting it again
        // replaces the previous listener.
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置OnTouchListener
     */
    public RcyBaseHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * 设置OnLongClickListener
     */
    public RcyBaseHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * 设置Tag
     */
    public RcyBaseHolder setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * 为View的tag设置（某个tag的key）的value 例如 为view1的tag的id 设置 1.jpg
     */
    public RcyBaseHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // View.setTag(int, Object) needs a key that is a resource id. Other ints throw
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    }
