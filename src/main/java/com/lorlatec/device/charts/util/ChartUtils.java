package com.lorlatec.device.charts.util;

import android.content.Context;
import android.graphics.Color;

/**
 * Colours and unit helpers shared by the chart classes.
 */
public class ChartUtils {

	/** Line colours in the order callers pick them: blue, orange, green, violet, red. */
	public static final int[] COLORS = { Color.parseColor("#33B5E5"), Color.parseColor("#FFBB33"),
			Color.parseColor("#99CC00"), Color.parseColor("#AA66CC"), Color.parseColor("#FF4444") };

	private ChartUtils() {
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
