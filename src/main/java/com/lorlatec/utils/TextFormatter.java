package com.lorlatec.utils;

import android.content.Context;

/**
 * The emoticon formatting of the review input screens (see {@link ContentFormatter}).
 */
public class TextFormatter extends ContentFormatter {

    public TextFormatter(Context context) {
        super(context);
    }

    /** The text with its emoticon codes shown as emoji. */
    public CharSequence parseEmoticons(String text) {
        return format(text);
    }
}
