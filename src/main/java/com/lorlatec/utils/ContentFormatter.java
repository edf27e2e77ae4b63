package com.lorlatec.utils;

import android.content.Context;

/**
 * Shows the emoticon codes of a review or post text ("[微笑]") as their emoji; other text is left
 * as it is. The codes are the ones of {@link #EMOTICON_NAMES}.
 */
public class ContentFormatter {

    /** The emoticon names, as typed between "[" and "]". */
    public static final String[] EMOTICON_NAMES = {"微笑", "大笑", "憨笑", "可爱", "调皮", "害羞",
            "惊讶", "难过", "大哭", "生气", "疑问", "睡", "赞", "握手", "胜利", "爱心", "心碎",
            "玫瑰", "礼物", "太阳"};

    /** The emoji of each name of EMOTICON_NAMES. */
    public static final String[] EMOTICON_GLYPHS = {"\uD83D\uDE42", "\uD83D\uDE04", "\uD83D\uDE01",
            "\uD83D\uDE0A", "\uD83D\uDE1C", "\u263A", "\uD83D\uDE2E", "\uD83D\uDE1E",
            "\uD83D\uDE2D", "\uD83D\uDE20", "\u2753", "\uD83D\uDE34", "\uD83D\uDC4D",
            "\uD83E\uDD1D", "\u270C", "\u2764", "\uD83D\uDC94", "\uD83C\uDF39", "\uD83C\uDF81",
            "\u2600"};

    protected final Context context;

    public ContentFormatter(Context context) {
        this.context = context;
    }

    /** The text with every known "[name]" replaced by its emoji; "" for null. */
    public CharSequence format(String text) {
        if (text == null) {
            return "";
        }
        String result = text;
        for (int i = 0; i < EMOTICON_NAMES.length; i++) {
            result = result.replace("[" + EMOTICON_NAMES[i] + "]", EMOTICON_GLYPHS[i]);
        }
        return result;
    }
}
