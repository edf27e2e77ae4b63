/*
 * Holds one record as seven strings, sbp, dbp, pulse, blood_time, suid, name and picurl, with
 * plain setters and with getters that return an empty string in place of null.
 */
package com.lorlatec.device.bloodpressure.entity;

public class BPHomeDataEntity {
	private String sbp;
	private String dbp;
	private String pulse;
	private String blood_time;
	private String suid;
	private String name;
	 public BPHomeDataEntity() {
		super();
	}
	 
	public String getSbp() {
		return sbp==null?"":sbp;
	}
	public void setSbp(String sbp) {
		this.sbp = sbp;
	}
	public String getDbp() {
		return dbp==null?"":dbp;
	}
	public void setDbp(String dbp) {
		this.dbp = dbp;
	}
	public String getPulse() {
		return pulse==null?"":pulse;
	}
	public void setPulse(String pluse) {
		this.pulse = pluse;
	}
	public String getBlood_time() {
		return blood_time==null?"":blood_time;
	}
	public void setBlood_time(String blood_time) {
		this.blood_time = blood_time;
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

	/**
	 * Although it is declared after its accessors, picurl follows the same null-to-empty rule in
	 * getPicurl as the other fields.
	 */
	private String picurl;
 	
}
