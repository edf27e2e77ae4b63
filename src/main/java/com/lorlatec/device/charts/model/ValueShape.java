package com.lorlatec.device.charts.model;

/**
 * How the points of a Line are drawn.
 */
public enum ValueShape {
	CIRCLE
}
