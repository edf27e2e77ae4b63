package com.lorlatec.device.charts.model;

import com.lorlatec.device.charts.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One series of a LineChartData: its points and how they are drawn.
 */
public class Line {
	private List<PointValue> values = new ArrayList<PointValue>();
	private int color = ChartUtils.COLORS[0];
	private ValueShape shape = ValueShape.CIRCLE;
	private boolean hasGradient;
	private boolean hasLabels;
	private boolean hasLabelsOnlyForSelected;
	private boolean interactive = true;
	private boolean cubic;
	private boolean filled;
	private int strokeWidth = 3;

	public Line(List<PointValue> values) {
		if (values != null) {
			this.values = values;
		}
	}

	public List<PointValue> getValues() {
		return values;
	}

	public int getColor() {
		return color;
	}

	public Line setColor(int color) {
		this.color = color;
		return this;
	}

	public ValueShape getShape() {
		return shape;
	}

	public Line setShape(ValueShape shape) {
		this.shape = shape == null ? ValueShape.CIRCLE : shape;
		return this;
	}

	public boolean hasGradient() {
		return hasGradient;
	}

	/** With filled, the area fades from the line colour at the line to transparent at the bottom. */
	public Line setHasGradient(boolean hasGradient) {
		this.hasGradient = hasGradient;
		return this;
	}

	public boolean hasLabels() {
		return hasLabels;
	}

	/** Draws each point's y value above it. */
	public Line setHasLabels(boolean hasLabels) {
		this.hasLabels = hasLabels;
		return this;
	}

	public boolean hasLabelsOnlyForSelected() {
		return hasLabelsOnlyForSelected;
	}

	/** Draws the y value only above the tapped point (needs an interactive line). */
	public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
		this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
		return this;
	}

	public boolean isInteractive() {
		return interactive;
	}

	/** Whether taps select this line's points and reach the OnValueTouchListener. */
	public Line setInteractive(boolean interactive) {
		this.interactive = interactive;
		return this;
	}

	public boolean isCubic() {
		return cubic;
	}

	/** Smooth curve through the points instead of straight segments. */
	public Line setCubic(boolean cubic) {
		this.cubic = cubic;
		return this;
	}

	public boolean isFilled() {
		return filled;
	}

	/** Fills the area between the line and the bottom of the chart. */
	public Line setFilled(boolean filled) {
		this.filled = filled;
		return this;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	/** Line width in dp. */
	public Line setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}
}
