package com.lorlatec.app.lifeSteward.entity;

/**
 * One provider of a 小管家 service. child_shopid is the provider's shop id; start_time and
 * end_time bound the dates it can be booked. num is its bookings in the last 30 days. String
 * getters never return null.
 */
public class SelectServiceProviderEntity {
	private String child_shopid;
	private String shopname;
	private String img;
	private float star;
	private String fuwushang;
	private String auth;
	private String num;
	private String start_time;
	private String end_time;

	public String getChild_shopid() {
		return child_shopid == null ? "" : child_shopid;
	}

	public String getShopname() {
		return shopname == null ? "" : shopname;
	}

	public String getImg() {
		return img == null ? "" : img;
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

	public String getNum() {
		return num == null ? "" : num;
	}

	public String getStart_time() {
		return start_time == null ? "" : start_time;
	}

	public String getEnd_time() {
		return end_time == null ? "" : end_time;
	}
}
