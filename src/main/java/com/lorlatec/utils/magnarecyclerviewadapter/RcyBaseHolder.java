/*
 * A holder for a row view that caches child lookups by id and offers chainable setters. Each
 * setter fetches the child through findCachedView, casts it to the type it needs, applies one
 * change and returns the holder. This lets calls such as setText(a, x).setVisible(b, false) be
 * chained inside convert.
 */
package com.lorlatec.utils.magnarecyclerviewadapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.utils.ImageLoader2;

public class RcyBaseHolder extends RecyclerView.ViewHolder {

    /**
     * Child views by resource id, filled on the first lookup of each id.
     */
    private SparseArray<View> views;

    public RcyBaseHolder(View itemView) {

        super(itemView);
        views = new SparseArray<>();
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T getView(int resId) {
        return findCachedView(resId);
    }


    @SuppressWarnings("unchecked")
    protected <T extends View> T findCachedView(int resId) {
        // Use the cached view if possible.
        View v = views.get(resId);
        // A null result is stored too, so an id that is not in the row is searched again on every
        // call.
        if (v == null) {
            v = itemView.findViewById(resId);
            views.put(resId, v);
        }
        // The cast is unchecked: if the view at that id is not of the caller's type, the
        // ClassCastException surfaces where the result is assigned.
        return (T) v;
    }

    public RcyBaseHolder setText(int viewId, String value) {

        TextView view = findCachedView(viewId);
        view.setText(value);
        return this;
    }

    public RcyBaseHolder setTextRes(int viewId, int strId) {

        TextView view = findCachedView(viewId);
        view.setText(strId);
        return this;
    }

    public RcyBaseHolder setTextColor(int viewId, int colorId) {

        TextView view = findCachedView(viewId);
        // The int goes to TextView.setTextColor(int), which takes a color value, not a color
        // resource id.
        view.setTextColor(colorId);
        return this;
    }

    public RcyBaseHolder setTextSize(int viewId, float size) {

        TextView view = findCachedView(viewId);
        // TextView.setTextSize(float) reads the size in scaled pixels.
        view.setTextSize(size);
        return this;
    }

    public RcyBaseHolder setBackgroundColor(int viewId, int colorId) {

        View view = findCachedView(viewId);
        // This is also a color value, not a resource id.
        view.setBackgroundColor(colorId);
        return this;
    }

    public RcyBaseHolder setBackgroundRes(int viewId, int resId) {
        View view = findCachedView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public RcyBaseHolder setImageRes(int viewId, int imgResId) {

        ImageView view = findCachedView(viewId);
        view.setImageResource(imgResId);
        return this;
    }

    public RcyBaseHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findCachedView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public RcyBaseHolder loadImage(int viewId, String url) {
        ImageView view = findCachedView(viewId);
        // Loading is left to the default ImageLoader2 instance.
        ImageLoader2.getDefault().display(view, url);
        return this;
    }

    public RcyBaseHolder loadImageWithType(int resouceType, int viewId, String url) {
        ImageView view = findCachedView(viewId);
        // resouceType selects which ImageLoader2 instance does the loading.
        ImageLoader2.forType(resouceType).display(view, url);
        return this;
    }

    public RcyBaseHolder setVisible(int viewId, boolean visible){
        View view = findCachedView(viewId);
        // false uses GONE, so the view also gives up its space in the layout.
        view.setVisibility(visible?View.VISIBLE:View.GONE);
        return this;
    }

    public RcyBaseHolder linkifyText(int viewId) {
        TextView view = findCachedView(viewId);
        // Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the text
        // into links.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }


    public RcyBaseHolder setChecked(int viewId, boolean checked) {
        // The view at viewId must implement Checkable, for example a CheckBox.
        Checkable view = findCachedView(viewId);
        view.setChecked(checked);
        return this;
    }

    public RcyBaseHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findCachedView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public RcyBaseHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findCachedView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public RcyBaseHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findCachedView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public RcyBaseHolder setTag(int viewId, Object tag) {
        View view = findCachedView(viewId);
        view.setTag(tag);
        return this;
    }

    public RcyBaseHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = findCachedView(viewId);
        // View.setTag(int, Object) requires key to be an application resource id and throws
        // IllegalArgumentException otherwise.
        view.setTag(key, tag);
        return this;
    }
}
