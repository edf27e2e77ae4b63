package com.lorlatec.device.cam2.ezviz;

import com.lorlatec.entity.UrlData;

/**
 * Addresses of the camera screens. All of them reach the one server setting
 * (UrlData.SERVER_URL): the brand list and the Ezviz access token are the app server's endpoints
 * (SERVER_URL + "api/" + field name), and the Ezviz open-platform addresses handed to the SDK
 * stand-in are paths under the same server.
 */
public final class CameraUrls {

    /** The camera brands the app works with: {code, msg, data: [CameraDeviceEntity]}. */
    public static final String BRAND_LIST_URL = UrlData.SERVER_URL + "api/BRAND_LIST_URL";
    /** The member's Ezviz access token: {code ("200" = token in msg, "300" = SMS check needed), msg}. */
    public static final String ACCESS_TOKEN_URL = UrlData.SERVER_URL + "api/ACCESS_TOKEN_URL";
    /** The Ezviz open-platform API and authorisation addresses. */
    public static final String API_URL = UrlData.SERVER_URL + "ezviz/api";
    public static final String AUTH_URL = UrlData.SERVER_URL + "ezviz/auth";
    /** The app's Ezviz key (a placeholder, like the app's other keys). */
    public static final String APP_KEY = "YOUR_EZVIZ_APP_KEY";

    private CameraUrls() {
    }
}
