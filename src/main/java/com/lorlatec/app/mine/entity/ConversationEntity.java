package com.lorlatec.app.mine.entity;

/**
 * 私信会话：the last message of a conversation with one neighbour (or the management office).
 */
public class ConversationEntity {

    private String id;
    private String from_mid;
    private String nickname;
    private String face;
    private String content;
    /**
     * Milliseconds since 1970, as text.
     */
    private String createtime;
    /**
     * Unread messages in this conversation, a decimal integer as text.
     */
    private String redpoint;

    public String getId() {
        return id;
    }

    public String getFrom_mid() {
        return from_mid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getRedpoint() {
        return redpoint;
    }
}
