package com.lorlatec.app.ohh.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply to adding a control group: status ("200" = added), msg, and the new group's id and
 * group_id.
 */
public class OhhAddControlGroupEntity extends MessageResponseEntity {
	private String id;
	private String group_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
}
