// Stand-in for the Ezviz (videogo) camera SDK (not served by any registry): contacts no camera
// or server and keeps none of the settings it is given.
package com.videogo.openapi;

import android.app.Application;

public class EzvizAPI {

    private static EzvizAPI instance;

    private EzvizAPI() {
    }

    public static synchronized void init(Application application, String appKey) {
        if (instance == null) {
            instance = new EzvizAPI();
        }
    }

    /** The instance made by init, or null before init. */
    public static synchronized EzvizAPI getInstance() {
        return instance;
    }

    /** Does nothing. */
    public void setServerUrl(String apiUrl, String authUrl) {
    }

    /** Does nothing. */
    public void setAccessToken(String accessToken) {
    }
}
