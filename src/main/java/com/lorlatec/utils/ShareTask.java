package com.lorlatec.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.umeng.socialize.controller.UMServiceFactory;

/**
 * Shares a title and text with a link: loads the picture at imageUrl off the main thread, then
 * opens the share panel (see {@link ShareHelper}). A picture that cannot be loaded is left out.
 */
public class ShareTask extends AsyncTask<Void, Void, Bitmap> {

    private final Activity activity;
    private final String title;
    private final String content;
    private final String targetUrl;
    private final String imageUrl;

    public ShareTask(Activity activity, String title, String content, String targetUrl, String imageUrl) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            return ImageLoader2.getInstance().loadBitmap(imageUrl);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (activity.isFinishing()) {
            return;
        }
        ShareHelper.shareToAllPlatforms(UMServiceFactory.getUMSocialService("com.umeng.share"), activity,
                content, title, image, targetUrl);
    }
}
