/*
 * Fetches the cart item count for the current member from one of two endpoints and always reports
 * it through CartNumCallback as a string. The request carries the stored mid. Depending on the
 * type passed to requestCartNum, the reply is read either into a TescoShoppingCartNumEntity or as
 * raw JSON. The callback gets the count on a "200" status, NO_CART_NUM when the reply parses with
 * another status, and an empty string when the request fails or parsing throws.
 */
package com.lorlatec.utils.store;

import android.app.Activity;

import com.lorlatec.app.shopping.entity.TescoShoppingCartNumEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.MyPreference;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class CartNumLoader {

    /**
     * Reported when a reply was parsed but carried no usable count; this is distinct from the
     * empty string sent on failure.
     */
    public static final String NO_CART_NUM = "-1";

    /**
     * Only TYPE_TESCO selects the entity parsing; TYPE_STORE and any other value take the raw JSON
     * path.
     */
    private static final int TYPE_TESCO = 0;
    private static final int TYPE_STORE = 1;


    /**
     * 获取店铺购物车数量 的回调
     */
    public interface CartNumCallback {
        void onCartNumLoaded(String cartNum);
    }

    /**
     * 通用店铺购物车数量加载
     *
     * @param activity
     * @param callback 回调响应接口
     */
    public static void fetchStoreCartNum(Activity activity, CartNumCallback callback) {
        requestCartNum(activity, UrlData.URL_GET_STORE_CART_NUMS, callback, TYPE_STORE);
    }

    /**
     * 特价自营购物车数量加载
     *
     * @param activity
     * @param callback
     */
    public static void fetchTescoCartNum(Activity activity, CartNumCallback callback) {
        requestCartNum(activity, UrlData.URL_TESCO_SHOPPING_CART_NUM, callback, TYPE_TESCO);
    }

    /**
     * 加载购物车数量
     *
     * @param activity
     * @param url      区别自营非自营的接口url
     * @param callback 回调响应接口
     */
    public static void requestCartNum(final Activity activity, String url, final CartNumCallback callback, final int type) {

        final MyPreference preference = MyPreference.getInstance(activity);
        RequestParams params = HttpUtils.getBaseParams(activity);
        // mid is sent in its string form.
        params.put("mid", preference.getMid() + "");

        HttpUtils.sendRequest(activity, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onFailure(Throwable arg0, String arg1) {

                // A network or HTTP failure is reported as an empty string.
                callback.onCartNumLoaded("");
            }

            @Override
            public void onSuccess(String result) {

                try {
                    // Stays "-1" unless a "200" status supplies a count.
                    String cartNum = NO_CART_NUM;
                    switch (type) {

                        // 自营店铺
                        case TYPE_TESCO:
                            TescoShoppingCartNumEntity tescoShoppingCartNumEntity =
                                    (TescoShoppingCartNumEntity) JsonUtils.parseObject(result, TescoShoppingCartNumEntity.class);

                            if (tescoShoppingCartNumEntity != null) {
                                String tescoStatusCode = tescoShoppingCartNumEntity.getStatus();
                                // A null status makes equals throw, and the catch below turns that
                                // into an empty string.
                                if (tescoStatusCode.equals("200")) {
                                    cartNum = tescoShoppingCartNumEntity.getData().getCnt();
                                }
                            }
                            break;

                        // 非自营店铺
                        default:
                            // "status" must be present or getString throws, and "data" is read
                            // only on a "200" status; either JSONException reaches the catch.
                            JSONObject jsonObject = new JSONObject(result);
                            String storeStatusCode = jsonObject.getString("status");
                            if (storeStatusCode.equals("200")) {
                                cartNum = jsonObject.getString("data");
                            }
                            break;

                    }
                    callback.onCartNumLoaded(cartNum);

                } catch (Exception e) {
                    // Any parsing error, including the JSONException cases above, yields an empty
                    // string.
                    callback.onCartNumLoaded("");
                }

            }

            @Override
            public void onFinish() {

                super.onFinish();
            }

        });

    }

}
