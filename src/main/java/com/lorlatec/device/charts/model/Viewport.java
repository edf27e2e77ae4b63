package com.lorlatec.device.charts.model;

/**
 * A range of chart units: x from left to right, y from bottom (low) to top (high).
 */
public class Viewport {
	public float left;
	public float top;
	public float right;
	public float bottom;

	public Viewport() {
	}

	public Viewport(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public Viewport(Viewport v) {
		if (v != null) {
			set(v);
		}
	}

	public void set(Viewport v) {
		left = v.left;
		top = v.top;
		right = v.right;
		bottom = v.bottom;
	}

	public float width() {
		return right - left;
	}

	public float height() {
		return top - bottom;
	}

	@Override
	public String toString() {
		return "Viewport [left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + "]";
	}
}
