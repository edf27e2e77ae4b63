package com.lorlatec.app.lifeSteward.entity;

/**
 * 小管家服务类型. id is numeric, 0 meaning none. checked is only the list's selection state and
 * never comes from the server.
 */
public class LifeStewardTypeEntity {
	private int id;
	private String name;
	private String picurl;
	private transient boolean checked;

	public int getId() {
		return id;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public String getPicurl() {
		return picurl == null ? "" : picurl;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Flips the checked flag.
	 */
	public void updateCheckedStatus() {
		checked = !checked;
	}
}
