package com.lorlatec.app.neighbor.entity;

import java.io.Serializable;

/**
 * A neighbourhood post as the post lists get it. JSON keys are the bean property names: id, type,
 * title, content, nickname, s_comface, mid, createtime, zan, isZan, zanlist and img1 to img8 (image
 * file names under SERVER_IMAGE_URL, "" when unused).
 */
public class PostEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String title;
    private String content;
    private String nickname;
    private String s_comface;
    private String mid;
    private String createtime;
    private String zan;
    private String isZan;
    private PraiseResponseEntity zanlist = new PraiseResponseEntity();
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String img7;
    private String img8;

    /** The post id. */
    public String getId() {
        return id;
    }

    /** The post's type (topic) name; "" when none. */
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The author's nickname. */
    public String getNickname() {
        return nickname;
    }

    /** The author's small head image URL. */
    public String getS_comface() {
        return s_comface;
    }

    /** The author's member id. */
    public String getMid() {
        return mid;
    }

    /** Posting time, epoch seconds as text. */
    public String getCreatetime() {
        return createtime;
    }

    /** The praise count, as text. */
    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    /** "1" when the member praised it. */
    public String getIsZan() {
        return isZan;
    }

    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }

    /** The praisers; never null unless set so. */
    public PraiseResponseEntity getZanlist() {
        return zanlist;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public String getImg6() {
        return img6;
    }

    public String getImg7() {
        return img7;
    }

    public String getImg8() {
        return img8;
    }

}
