package com.lorlatec.entity;

import com.google.gson.Gson;

/**
 * The reply to a fast login (URL_LOGIN_FAST): status "0" means the SMS code was right, and
 * "member" then holds the account's userid and encoded password, with which the app logs in.
 */
public class LoginMemberResponseEntity extends MessageResponseEntity {

    private static final long serialVersionUID = 1L;

    private LogMemberEntity member;

    /**
     * Parses a reply; null for empty or malformed text.
     */
    public static LoginMemberResponseEntity getInstance(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, LoginMemberResponseEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public LogMemberEntity getMember() {
        return member;
    }

    public void setMember(LogMemberEntity member) {
        this.member = member;
    }
}
