/*
 * Holds the detail of one 小管家 order: the booked service, the provider that took it, the order's
 * times and price, and its service items. Most String getters map null to "", so their results can
 * go straight onto views. A numeric field that is absent stays at Java's default of 0. setStatus
 * is the only setter, so a screen can change the order's status locally without building a new
 * entity.
 */
package com.lorlatec.app.lifeSteward.entity;

import java.util.ArrayList;

/**
 * 小管家订单详情. status has the same codes as the order list (0 to pay, 1 and 2 to accept, 3 to
 * review, 4 done, 5 and 6 cancelled). subscribetime is the booked time in seconds and lefttime the
 * seconds left to pay. String getters never return null, nor does getChild_list; getImg may.
 */
public class LifeStewardOrderDetailEntity {
	private String pid;
	private String typename;
	private String picurl;
	/**
	 * Kept as an int, so callers compare it with the codes in the class comment without parsing;
	 * when absent it is 0, which reads as "to pay".
	 */
	private int status;
	private String subscribe_time;
	private long subscribetime;
	private String address;
	private String remark;
	private ArrayList<String> img;
	private String logo;
	private String shopname;
	/**
	 * A float rating that is 0 when the reply has none.
	 */
	private float star;
	private String fuwushang;
	private String auth;
	private String phone;
	private String complaint_call;
	private String createtime;
	private String paytime;
	private String check_time;
	private String payprice;
	private long lefttime;
	private String tip;
	private ArrayList<ChildListEntity> child_list;

	public String getPid() {
		return pid == null ? "" : pid;
	}

	public String getTypename() {
		return typename == null ? "" : typename;
	}

	public String getPicurl() {
		return picurl == null ? "" : picurl;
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

	public String getRemark() {
		return remark == null ? "" : remark;
	}

	/**
	 * The one list getter without a null guard, so callers must check for null before iterating
	 * the pictures.
	 */
	public ArrayList<String> getImg() {
		return img;
	}

	public String getLogo() {
		return logo == null ? "" : logo;
	}

	public String getShopname() {
		return shopname == null ? "" : shopname;
	}

	public float getStar() {
		return star;
	}

	public String getFuwushang() {
		return fuwushang == null ? "" : fuwushang;
	}

	/**
	 * "1" when the provider is certified.
	 */
	public String getAuth() {
		return auth == null ? "" : auth;
	}

	public String getPhone() {
		return phone == null ? "" : phone;
	}

	public String getComplaint_call() {
		return complaint_call == null ? "" : complaint_call;
	}

	public String getCreatetime() {
		return createtime == null ? "" : createtime;
	}

	public String getPaytime() {
		return paytime == null ? "" : paytime;
	}

	public String getCheck_time() {
		return check_time == null ? "" : check_time;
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

	/**
	 * When the field is absent, each call returns a new empty list, so anything added to that
	 * result is not kept in this entity.
	 */
	public ArrayList<ChildListEntity> getChild_list() {
		return child_list == null ? new ArrayList<ChildListEntity>() : child_list;
	}
}
