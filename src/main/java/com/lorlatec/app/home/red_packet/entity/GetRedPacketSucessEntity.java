/*
 * Response holder that adds a read-only info string and an integer type to the inherited status
 * and message.
 */
package com.lorlatec.app.home.red_packet.entity;

import com.lorlatec.entity.MessageResponseEntity;

public class GetRedPacketSucessEntity extends MessageResponseEntity {
    private String info;

    private int type;

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }
}
