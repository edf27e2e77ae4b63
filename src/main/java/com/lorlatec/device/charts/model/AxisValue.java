package com.lorlatec.device.charts.model;

/**
 * One labelled tick of an Axis: the label is drawn at value (chart units).
 */
public class AxisValue {
	private float value;
	private String label;

	public AxisValue(float value) {
		this.value = value;
	}

	public AxisValue setLabel(String label) {
		this.label = label;
		return this;
	}

	public float getValue() {
		return value;
	}

	/** The label, or null when none was set (the value is then drawn). */
	public String getLabel() {
		return label;
	}
}
