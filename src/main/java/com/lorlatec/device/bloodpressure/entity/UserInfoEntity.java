package com.lorlatec.device.bloodpressure.entity;

/**
 * The measuring user's profile, shared by the blood pressure and body fat screens. Every getter
 * maps null to an empty string.
 */
public class UserInfoEntity {
	private String suid;
	private String name;
	private String picurl;
	private String sex;
	private String age;
	private String height;
	private String weight;
	private String waist;
	private String hip;
	 public UserInfoEntity() {
		super();
	}
	 
	public String getSuid() {
		return suid==null?"":suid;
	}
	public void setSuid(String suid) {
		this.suid = suid;
	}
	public String getName() {
		return name==null?"":name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPicurl() {
		return picurl==null?"":picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getSex() {
		return sex==null?"":sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age==null?"":age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getHeight() {
		return height==null?"":height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWeight() {
		return weight==null?"":weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getWaist() {
		return waist==null?"":waist;
	}
	public void setWaist(String waist) {
		this.waist = waist;
	}
	public String getHip() {
		return hip==null?"":hip;
	}
	public void setHip(String hip) {
		this.hip = hip;
	}
 	
}
