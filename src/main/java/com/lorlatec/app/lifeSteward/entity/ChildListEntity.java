package com.lorlatec.app.lifeSteward.entity;

/**
 * One service item of a 小管家 order: its name, how many and the total price of the item.
 * Getters never return null.
 */
public class ChildListEntity {
	private String serve_name;
	private String num;
	private String all_price;

	public String getServe_name() {
		return serve_name == null ? "" : serve_name;
	}

	public void setServe_name(String serve_name) {
		this.serve_name = serve_name;
	}

	public String getNum() {
		return num == null ? "" : num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getAll_price() {
		return all_price == null ? "" : all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}
}
