/*
 * Carries the acceptance details as the data payload of a message response.
 */
package com.lorlatec.app.lifeSteward.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * 成功验收
 */
public class AcceptanceServiceDetailsResponseEntity extends MessageResponseEntity {
	private AcceptanceServiceDetailsEntity data;

	public AcceptanceServiceDetailsEntity getData() {
		return data;
	}
	
}
