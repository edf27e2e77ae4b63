package com.lorlatec.device.yunchen.entity;

/**
 * One saved scale measurement of the data center's list page. Every getter maps null to an empty
 * string.
 */
public class YCDataEntity {
	private String weight;
	private String bmi;
	private String fat;
	private String weigh_time;

	public YCDataEntity() {
		super();
	}

	public String getWeight() {
		return weight == null ? "" : weight;
	}

	public String getBmi() {
		return bmi == null ? "" : bmi;
	}

	public String getFat() {
		return fat == null ? "" : fat;
	}

	public String getWeigh_time() {
		return weigh_time == null ? "" : weigh_time;
	}
}
