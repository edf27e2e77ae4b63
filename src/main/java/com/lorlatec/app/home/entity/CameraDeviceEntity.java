package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * A camera brand of CameraUrls.BRAND_LIST_URL: id ("1" Ezviz, "2" Pushunda), its name and its
 * image path (relative to UrlData.SERVER_IMAGE_URL).
 */
public class CameraDeviceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String devices_name;
    private String devices_img;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getDevices_name() {
        return devices_name;
    }

    public String getDevices_img() {
        return devices_img;
    }
}
