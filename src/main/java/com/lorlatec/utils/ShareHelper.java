package com.lorlatec.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享。
 * <p>
 * The callers hand over their Umeng share service, but the Umeng stand-in has no share panel, so
 * sharing goes through the system chooser (Intent.ACTION_SEND): the text (title as subject), plus
 * the picture when there is one and it can be put in the media store. Shares with a link send
 * text only. Nothing here throws; with no app to share to, nothing happens.
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";

    private ShareHelper() {
    }

    /**
     * Shares the text with the picture (if any).
     */
    public static void shareToAllPlatforms(UMSocialService service, Activity activity, String content,
                                           String title, Bitmap image) {
        share(activity, content, title, image);
    }

    /**
     * Shares the text with the link appended (unless the text already holds it); the picture is
     * not sent.
     */
    public static void shareToAllPlatforms(UMSocialService service, Activity activity, String content,
                                           String title, Bitmap image, String targetUrl) {
        share(activity, withLink(content, targetUrl), title, null);
    }

    /**
     * Same as the link share above, and logs the shared link.
     */
    public static void shareToAllPlatformsWithStats(UMSocialService service, Activity activity,
                                                    String content, String title, Bitmap image,
                                                    String targetUrl) {
        Log.i(TAG, "share: " + targetUrl);
        shareToAllPlatforms(service, activity, content, title, image, targetUrl);
    }

    /**
     * Shares the picture, with the text as its caption.
     */
    public static void shareImage(UMSocialService service, Activity activity, String content,
                                  String title, Bitmap image) {
        share(activity, content, title, image);
    }

    private static String withLink(String content, String targetUrl) {
        String text = content == null ? "" : content;
        if (targetUrl == null || targetUrl.length() == 0 || text.contains(targetUrl)) {
            return text;
        }
        return text.length() == 0 ? targetUrl : text + " " + targetUrl;
    }

    private static void share(Activity activity, String content, String title, Bitmap image) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri imageUri = image == null ? null : toContentUri(activity, image, title);
        if (imageUri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, content == null ? "" : content);
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app to share with");
        }
    }

    /**
     * Puts the picture in the media store so other apps can read it; null when that fails (for
     * example without storage permission).
     */
    private static Uri toContentUri(Activity activity, Bitmap image, String title) {
        try {
            String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image,
                    title == null ? "share" : title, null);
            return url == null ? null : Uri.parse(url);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot store the picture for sharing: " + e);
            return null;
        }
    }
}
