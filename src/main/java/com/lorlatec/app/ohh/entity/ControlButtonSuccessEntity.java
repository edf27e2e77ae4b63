package com.lorlatec.app.ohh.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply to adding a control button to a group: status ("200" = added) and msg.
 */
public class ControlButtonSuccessEntity extends MessageResponseEntity {
}
