package com.lorlatec.app.shopping.entity;

/**
 * className：TescoHomeSpecialEnity
 * description：商城首页 专题的分类（频道）
 */
public class TescoHomeSpecialEnity {

    /**
     * channel is the id sent back as the "channel" parameter; channel_name is the tab text.
     * Both read as "" when missing.
     */
    private String channel;
    private String channel_name;

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public String getChannel_name() {
        return channel_name == null ? "" : channel_name;
    }
}
