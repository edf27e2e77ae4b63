package com.lorlatec.device.bloodpressure.entity;

/**
 * One blood pressure record of the list page. Getters never return null: a missing value comes
 * back as an empty string.
 */
public class BPDataEntity {
	private String sbp;
	private String dbp;
	private String pulse;
	private String blood_time;
	 public BPDataEntity() {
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
	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
	public String getBlood_time() {
		return blood_time==null?"":blood_time;
	}
	public void setBlood_time(String blood_time) {
		this.blood_time = blood_time;
	}
 	
}
