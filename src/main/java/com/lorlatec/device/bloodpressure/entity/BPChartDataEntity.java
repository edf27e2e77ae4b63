/*
 * Holds one chart sample as three strings, sbp, dbp and count_time; each getter maps a null field
 * to an empty string, so readers never receive null.
 */
package com.lorlatec.device.bloodpressure.entity;

public class BPChartDataEntity {
	private String sbp;
	private String dbp;
	private String count_time;
	 public BPChartDataEntity() {
		super( );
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
	public String getCount_time() {
		return count_time==null?"":count_time;
	}
	public void setCount_time(String count_time) {
		this.count_time = count_time;
	}
 	
}
