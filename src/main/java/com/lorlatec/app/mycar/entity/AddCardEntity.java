package com.lorlatec.app.mycar.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply of adding a car (URL_ADD_CARD, URL_KETUO_ADDCAR): status "200" when the plate was bound.
 */
public class AddCardEntity extends MessageResponseEntity {
}
