package com.lorlatec.app.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply to CameraUrls.BRAND_LIST_URL: {code (200 = ok, 401 = no brand yet), msg, data:
 * [CameraDeviceEntity]}.
 */
public class CameraDeviceResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;
    private ArrayList<CameraDeviceEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * May return null.
     */
    public ArrayList<CameraDeviceEntity> getData() {
        return data;
    }
}
