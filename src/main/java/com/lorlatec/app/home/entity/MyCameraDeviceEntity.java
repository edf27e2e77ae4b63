package com.lorlatec.app.home.entity;

import java.io.Serializable;

/**
 * A camera of the member, shown by its brand logo (path relative to UrlData.SERVER_IMAGE_URL).
 */
public class MyCameraDeviceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String devices_logo;

    public String getDevices_logo() {
        return devices_logo;
    }
}
