package com.lorlatec.device.charts.gesture;

/**
 * Directions a LineChartView may be zoomed (pinch) and panned (drag) in. A null zoom type turns
 * both off.
 */
public enum ZoomType {
	/** Only the x range changes; the y range stays as set. */
	HORIZONTAL
}
