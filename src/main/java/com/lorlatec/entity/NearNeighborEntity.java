package com.lorlatec.entity;

import java.io.Serializable;

/**
 * A neighbour in the nearby list: nickname, neighbour number (snsid), score rank, steward level
 * (guanjialevel), head image (m_comface, under SERVER_IMAGE_URL), whether an owner (is_yezhu "1")
 * and the distance text.
 */
public class NearNeighborEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname;
    private String snsid;
    private String rank;
    private String guanjialevel;
    private String m_comface;
    private String is_yezhu;
    private String distance;

    public String getNickname() {
        return nickname;
    }

    public String getSnsid() {
        return snsid;
    }

    public String getRank() {
        return rank;
    }

    public String getGuanjialevel() {
        return guanjialevel;
    }

    public String getM_comface() {
        return m_comface;
    }

    public String getIs_yezhu() {
        return is_yezhu;
    }

    public String getDistance() {
        return distance;
    }
}
