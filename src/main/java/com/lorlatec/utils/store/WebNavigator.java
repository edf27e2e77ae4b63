/*
 * Opens pages in CommunityStewardWebViewActivity, building each address from a base URL, the item
 * id, and the location and user values held in MyPreference. Each method puts the URL into a
 * WebIntentEntity extra and sets isHidePanel to true. launchStoreGoodDetails also reuses the
 * caller's intent and chooses between startActivity and startActivityForResult by request code.
 */
package com.lorlatec.utils.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorlatec.app.CommunityStewardWebViewActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.StringUtils;

public class WebNavigator {

    /**
     * 打开自营商品详情页
     *
     * @param activity
     * @param goodId   商品id
     */
    public static void openTescoGoodDetails(Activity activity, String goodId) {
        final MyPreference preference = MyPreference.getInstance(activity);

        // getExtraUrlParams is appended as is, with no separator added before it.
        String url = UrlData.URL_TESCO_GOOD_DETAILS
                + "?goodsid=" + goodId
                + "&mid=" + preference.getMid()
                + "&lng=" + preference.getLng()
                + "&lat=" + preference.getLat()
                + preference.getExtraUrlParams()
                + "&userid=" + preference.getUserId();

        Intent intent = new Intent(activity, CommunityStewardWebViewActivity.class);
        intent.putExtra("webIntentEntity", new WebIntentEntity(url));
        intent.putExtra("isHidePanel", true);
        activity.startActivity(intent);
    }


    /**
     * 打开特殊网页
     *
     * @param context
     * @param url     特殊网页链接
     */
    public static void openWebPage(Context context, String url) {

        // With an empty tail and header the URL is never rebuilt, so url is opened exactly as
        // given.
        openWebPageWithArgs(context, url, "", "");
    }

    /**
     * 打开特殊网页，带参数
     *
     * @param context
     * @param url     特殊网页链接
     * @param header  头参数
     * @param tail    尾参数
     */
    public static void openWebPageWithArgs(Context context, String url, String tail, String header) {

        // The URL is built only when no url was given and both parts are present; otherwise url is
        // used as passed, even if it is empty.
        if (StringUtils.isEmpty(url) && !StringUtils.isEmpty(tail) && !StringUtils.isEmpty(header)) {

            MyPreference preference = MyPreference.getInstance(context);

            // header comes before tail in the built URL, even though tail is the earlier
            // parameter.
            url = UrlData.URL_TESCO_SPECIAL_DETAILS
                    + header
                    + "" + tail
                    + "&mid=" + preference.getMid()
                    + "&lng=" + preference.getLng()
                    + "&lat=" + preference.getLat()
                    + preference.getExtraUrlParams()
                    + "&userid=" + preference.getUserId()
                    + "&iphone=0";
        }

        Intent intent = new Intent(context, CommunityStewardWebViewActivity.class);
        intent.putExtra("webIntentEntity", new WebIntentEntity(url));
        intent.putExtra("isHidePanel", true);
        context.startActivity(intent);
    }

    /**
     * 跳转至店铺商品详情页
     *
     * @param activity 前一页实例
     * @param goodId   商品id
     */
    public static void openStoreGoodDetails(Activity activity, String goodId) {

        // 不接收返回参数
        launchStoreGoodDetails(activity, new Intent(), goodId, -2);
    }


    /**
     * 跳转至店铺商品详情页（带intent过来的自定义参数）
     *
     * @param activity 前一页实例
     * @param intent   检索所得的intent
     * @param goodId   商品id
     */
    public static void openStoreGoodDetailsIntent(Activity activity, Intent intent, String goodId) {

        // 不接收返回参数
        launchStoreGoodDetails(activity, intent, goodId, -2);
    }

    /**
     * 打开店铺商品详情页
     *
     * @param activity    前一页实例
     * @param intent      检索所得的intent
     * @param goodId      商品id
     * @param requestCode 请求到从商品详情页返回的参数（约定-2：不需要返回参数）
     */
    public static void launchStoreGoodDetails(Activity activity,
                                              Intent intent,
                                              String goodId,
                                              int requestCode) {

        final MyPreference preference = MyPreference.getInstance(activity);

        String url = UrlData.URL_STORE_GOOD_DETAILS
                + "?goodsid=" + goodId
                + "&mid=" + preference.getMid()
                + "&lng=" + preference.getLng()
                + "&lat=" + preference.getLat()
                + preference.getExtraUrlParams()
                + "&userid=" + preference.getUserId();

        // setClass replaces any component already on the intent but keeps its extras, so a
        // caller's own arguments reach the page.
        intent.setClass(activity, CommunityStewardWebViewActivity.class);
        intent.putExtra("webIntentEntity", new WebIntentEntity(url));
        intent.putExtra("isHidePanel", true);
        // For example, requestCode 5 starts the page for a result, and the reply arrives in the
        // activity's onActivityResult with code 5; -2 starts it normally.
        if (requestCode != -2) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }

    }

}
