package com.lorlatec.utils;

import com.lorlatec.R;

/**
 * 邻家星级：等级名称与图标。
 * The level is the server's guanjialevel, a number string: 0 (or anything not a positive
 * number) is a new neighbour, 1 to 5 are star levels, higher levels count as 5.
 */
public class GradeUtils {

    private static final int MAX_LEVEL = 5;

    private static final String[] LEVEL_NAMES = {
            "新邻居", "一星邻居", "二星邻居", "三星邻居", "四星邻居", "五星邻居"
    };

    private GradeUtils() {
    }

    /**
     * "2" gives "二星邻居"; null, "" or "abc" gives "新邻居".
     */
    public static String getLevelName(String level) {
        return LEVEL_NAMES[toLevel(level)];
    }

    /**
     * The filled diamond for a star level, the empty one for a new neighbour.
     */
    public static int getLevelIcon(String level) {
        return toLevel(level) > 0 ? R.drawable.icon_diamond_selected : R.drawable.icon_diamond_no_selected;
    }

    /**
     * Same as {@link #getLevelName(String)}.
     */
    public static String getGradeName(String level) {
        return getLevelName(level);
    }

    /**
     * Same as {@link #getLevelIcon(String)}.
     */
    public static int getGradeIcon(String level) {
        return getLevelIcon(level);
    }

    private static int toLevel(String level) {
        int value = StringUtils.toInt(level);
        if (value < 0) {
            return 0;
        }
        return Math.min(value, MAX_LEVEL);
    }
}
