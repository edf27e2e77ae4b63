package com.lorlatec.device.door.entiy;

import java.util.ArrayList;

/**
 * 开门历史记录：the doors opened on this phone, most recent first, kept by DoorDataManager.
 */
public class OpenDoorHistoryList extends ArrayList<SmartDoorEntity> {

    private static final long serialVersionUID = 1L;

    /**
     * Whether doors holds a door with the same snid as entity. A null list or entity gives false.
     */
    public static boolean isContain(ArrayList<SmartDoorEntity> doors, SmartDoorEntity entity) {
        if (doors == null || entity == null || entity.getSnid() == null) {
            return false;
        }
        for (SmartDoorEntity door : doors) {
            if (door != null && entity.getSnid().equals(door.getSnid())) {
                return true;
            }
        }
        return false;
    }
}
