/*
 * Holds the latest body measurement as strings, either parsed from the home data reply or filled
 * field by field through the setters from a scale packet.
 */
package com.lorlatec.device.yunchen.entity;

/**
 * The latest body measurement of the scale's home page, also filled from a scale packet. Every
 * getter maps null to an empty string.
 */
public class YCHomeDataEntity {
	private String weight;
	private String bmi;
	private String fat;
	private String water;
	private String muscle;
	private String bone;
	private String bmr;
	private String visceral_fat;
	private String age;

	public YCHomeDataEntity() {
		super();
	}

	/**
	 * Weight has no setter, so an entity filled only through setters reads "" here.
	 */
	public String getWeight() {
		return weight == null ? "" : weight;
	}

	public String getBmi() {
		return bmi == null ? "" : bmi;
	}

	/**
	 * Setters store the value as given; setting null reads back as an empty string.
	 */
	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getFat() {
		return fat == null ? "" : fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public String getWater() {
		return water == null ? "" : water;
	}

	public void setWater(String water) {
		this.water = water;
	}

	public String getMuscle() {
		return muscle == null ? "" : muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public String getBone() {
		return bone == null ? "" : bone;
	}

	public void setBone(String bone) {
		this.bone = bone;
	}

	public String getBmr() {
		return bmr == null ? "" : bmr;
	}

	public void setBmr(String bmr) {
		this.bmr = bmr;
	}

	public String getVisceral_fat() {
		return visceral_fat == null ? "" : visceral_fat;
	}

	public void setVisceral_fat(String visceral_fat) {
		this.visceral_fat = visceral_fat;
	}

	public String getAge() {
		return age == null ? "" : age;
	}

	public void setAge(String age) {
		this.age = age;
	}
}
