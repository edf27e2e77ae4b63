package com.lorlatec.entity;

import java.io.Serializable;

/**
 * One photo of a member's profile: picurl, a file name under SERVER_IMAGE_URL.
 */
public class MineInformationPicEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String picurl;

    public String getPicurl() {
        return picurl;
    }
}
