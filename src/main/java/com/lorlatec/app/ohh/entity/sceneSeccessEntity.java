package com.lorlatec.app.ohh.entity;

import com.lorlatec.entity.MessageResponseEntity;

/**
 * Reply to adding or changing a scene: status ("200" = saved) and msg.
 */
public class sceneSeccessEntity extends MessageResponseEntity {
}
