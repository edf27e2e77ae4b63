package com.lorlatec.app.lifeSteward.entity;

import java.util.ArrayList;

/**
 * One row of the 小管家 order list. status: 0 to pay, 1 and 2 to accept, 3 to review, 4 done,
 * 5 and 6 cancelled. subscribetime is the booked time in seconds, lefttime the seconds left to
 * pay. String getters never return null; getChild_list may.
 */
public class LifeStewardOrderListEntity {
	private String pid;
	private String picurl;
	private String typename;
	private int status;
	private String subscribe_time;
	private long subscribetime;
	private String address;
	private String payprice;
	private long lefttime;
	private String tip;
	private String complaint_call;
	private ArrayList<ChildListEntity> child_list;

	public String getPid() {
		return pid == null ? "" : pid;
	}

	public String getPicurl() {
		return picurl == null ? "" : picurl;
	}

	public String getTypename() {
		return typename == null ? "" : typename;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSubscribe_time() {
		return subscribe_time == null ? "" : subscribe_time;
	}

	public long getSubscribetime() {
		return subscribetime;
	}

	public String getAddress() {
		return address == null ? "" : address;
	}

	public String getPayprice() {
		return payprice == null ? "" : payprice;
	}

	public long getLefttime() {
		return lefttime;
	}

	public String getTip() {
		return tip == null ? "" : tip;
	}

	public String getComplaint_call() {
		return complaint_call == null ? "" : complaint_call;
	}

	public ArrayList<ChildListEntity> getChild_list() {
		return child_list;
	}
}
