package com.lorlatec.device.yunchen.entity;

/**
 * One chart point of the scale's data center: the day (count_time) and that day's values. Every
 * getter maps null to an empty string, which Float.parseFloat rejects.
 */
public class YCChartDataEntity {
	private String bmi;
	private String fat;
	private String water;
	private String muscle;
	private String bone;
	private String bmr;
	private String visceral_fat;
	private String age;
	private String count_time;

	public YCChartDataEntity() {
		super();
	}

	public String getBmi() {
		return bmi == null ? "" : bmi;
	}

	public String getFat() {
		return fat == null ? "" : fat;
	}

	public String getWater() {
		return water == null ? "" : water;
	}

	public String getMuscle() {
		return muscle == null ? "" : muscle;
	}

	public String getBone() {
		return bone == null ? "" : bone;
	}

	public String getBmr() {
		return bmr == null ? "" : bmr;
	}

	public String getVisceral_fat() {
		return visceral_fat == null ? "" : visceral_fat;
	}

	public String getAge() {
		return age == null ? "" : age;
	}

	public String getCount_time() {
		return count_time == null ? "" : count_time;
	}
}
