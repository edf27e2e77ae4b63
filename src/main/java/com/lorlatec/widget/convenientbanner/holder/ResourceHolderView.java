package com.lorlatec.widget.convenientbanner.holder;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;

/**
 * A banner page that shows one picture. The data of a page is the picture's address: an
 * absolute http(s) url as given, any other path relative to the image server. The default
 * resource shows while loading, on failure and for an empty address.
 */
public class ResourceHolderView {

    private final int defaultResId;
    private ImageView imageView;

    public ResourceHolderView(@DrawableRes int defaultResId) {
        this.defaultResId = defaultResId;
    }

    /**
     * Creates this page's view; call once, before updateView.
     */
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(defaultResId);
        return imageView;
    }

    /**
     * Shows the picture of the page at position.
     */
    public void updateView(Context context, int position, Object data) {
        if (imageView == null) {
            return;
        }
        String url = data == null ? "" : String.valueOf(data).trim();
        if (url.length() == 0) {
            imageView.setImageResource(defaultResId);
            return;
        }
        ImageLoader2.withDefault(defaultResId).display(imageView, toFullUrl(url));
    }

    private static String toFullUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return UrlData.SERVER_IMAGE_URL + (url.startsWith("/") ? url.substring(1) : url);
    }
}
