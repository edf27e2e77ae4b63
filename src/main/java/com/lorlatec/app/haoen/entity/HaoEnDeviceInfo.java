package com.lorlatec.app.haoen.entity;

import java.util.ArrayList;

/**
 * Reply of the HaoEn service's GET devices/{id}: whether the gateway is online, its defend state
 * ("1" away, "2" at home, "3" not armed) and its parts.
 */
public class HaoEnDeviceInfo {
    private boolean online;
    private String defendState;
    private ArrayList<HaoenDevicePartChildEntity> partsList;

    public boolean isOnline() {
        return online;
    }

    public String getDefendState() {
        return defendState;
    }

    public ArrayList<HaoenDevicePartChildEntity> getPartsList() {
        return partsList;
    }
}
