package com.lorlatec.entity;

import java.io.Serializable;

/**
 * The head image part of a QQ or WeChat sign-in reply (UrlData.QQ_WEIXIN_LOG): "img" holds the
 * uploaded head image's addresses, full size, middle and small.
 */
public class QQWeiXinPicture implements Serializable {

    private static final long serialVersionUID = 1L;

    private Img img;

    public Img getImg() {
        return img;
    }

    public void setImg(Img img) {
        this.img = img;
    }

    public static class Img implements Serializable {

        private static final long serialVersionUID = 1L;

        private String comface;
        private String m_comface;
        private String s_comface;

        public String getComface() {
            return comface;
        }

        public void setComface(String comface) {
            this.comface = comface;
        }

        public String getM_comface() {
            return m_comface;
        }

        public void setM_comface(String m_comface) {
            this.m_comface = m_comface;
        }

        public String getS_comface() {
            return s_comface;
        }

        public void setS_comface(String s_comface) {
            this.s_comface = s_comface;
        }
    }
}
