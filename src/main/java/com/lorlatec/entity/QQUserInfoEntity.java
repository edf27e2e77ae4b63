package com.lorlatec.entity;

import java.io.Serializable;

/**
 * QQ's user info (graph.qq.com user/get_user_info): the nickname, the gender and the 100x100 head
 * image. The login screens upload these with the QQ sign-in.
 */
public class QQUserInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname;
    private String gender;
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }
}
