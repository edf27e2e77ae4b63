package com.lorlatec.device.charts.model;

/**
 * One point of a Line, in chart units.
 */
public class PointValue {
	private float x;
	private float y;

	public PointValue(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/** The toast text of a tapped point, e.g. "PointValue [x=2.0, y=120.0]". */
	@Override
	public String toString() {
		return "PointValue [x=" + x + ", y=" + y + "]";
	}
}
