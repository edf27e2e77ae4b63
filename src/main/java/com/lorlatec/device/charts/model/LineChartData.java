package com.lorlatec.device.charts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a LineChartView draws: its lines and the optional bottom and left axes.
 */
public class LineChartData {
	private List<Line> lines = new ArrayList<Line>();
	private Axis axisXBottom;
	private Axis axisYLeft;

	public LineChartData(List<Line> lines) {
		if (lines != null) {
			this.lines = lines;
		}
	}

	public List<Line> getLines() {
		return lines;
	}

	public Axis getAxisXBottom() {
		return axisXBottom;
	}

	public LineChartData setAxisXBottom(Axis axisXBottom) {
		this.axisXBottom = axisXBottom;
		return this;
	}

	public Axis getAxisYLeft() {
		return axisYLeft;
	}

	public LineChartData setAxisYLeft(Axis axisYLeft) {
		this.axisYLeft = axisYLeft;
		return this;
	}
}
