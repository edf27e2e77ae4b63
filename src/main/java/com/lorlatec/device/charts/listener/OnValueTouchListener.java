package com.lorlatec.device.charts.listener;

import com.lorlatec.device.charts.model.PointValue;

/**
 * Hears taps on the points of interactive lines of a LineChartView.
 */
public interface OnValueTouchListener {

	/**
	 * A point was tapped.
	 *
	 * @param lineIndex  index of the line in LineChartData.getLines()
	 * @param pointIndex index of the point in that line's values
	 * @param value      the tapped point
	 */
	void onValueClick(int lineIndex, int pointIndex, PointValue value);

	/** A tap landed away from every point, so the selection was cleared. */
	void onValueDeselected();
}
