package com.lorlatec.device.charts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis of a LineChartData. With values it draws exactly those ticks; without (new Axis()) the
 * view picks evenly spaced ticks over the visible range.
 */
public class Axis {
	private List<AxisValue> values = new ArrayList<AxisValue>();
	private boolean hasLabels = true;
	private int textColor = Color.LTGRAY;
	private int maxLabelChars = 3;

	public Axis() {
	}

	public Axis(List<AxisValue> values) {
		if (values != null) {
			this.values = values;
		}
	}

	public List<AxisValue> getValues() {
		return values;
	}

	public boolean hasLabels() {
		return hasLabels;
	}

	public Axis setHasLabels(boolean hasLabels) {
		this.hasLabels = hasLabels;
		return this;
	}

	public int getTextColor() {
		return textColor;
	}

	public Axis setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public int getMaxLabelChars() {
		return maxLabelChars;
	}

	/** Room kept beside a vertical axis, in characters of label text (at least 1). */
	public Axis setMaxLabelChars(int maxLabelChars) {
		this.maxLabelChars = maxLabelChars < 1 ? 1 : maxLabelChars;
		return this;
	}
}
