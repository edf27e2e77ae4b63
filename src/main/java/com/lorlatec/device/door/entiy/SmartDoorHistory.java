package com.lorlatec.device.door.entiy;

import android.content.Context;

import com.lorlatec.device.door.util.DoorDataManager;

import java.util.ArrayList;

/**
 * The doors opened on this phone (DoorDataManager's open history), used to pick the door to
 * connect to without scanning.
 */
public class SmartDoorHistory {

    /**
     * Number of doors kept, most recent first.
     */
    private static final int MAX_SIZE = 5;

    private final Context context;

    private OpenDoorHistoryList history;

    public SmartDoorHistory(Context context) {
        this.context = context.getApplicationContext();
        init();
    }

    /**
     * Reloads the history from DoorDataManager.
     */
    public void init() {
        history = DoorDataManager.getInstance(context).getOpenDoorHistory();
        if (history == null) {
            history = new OpenDoorHistoryList();
        }
    }

    /**
     * The remembered doors with a known address that are still in the user's door list, most
     * recent first. Each is the door-list entry (so end_time is current) with the remembered
     * address.
     */
    public ArrayList<SmartDoorEntity> getTargetDoor() {
        ArrayList<SmartDoorEntity> targets = new ArrayList<SmartDoorEntity>();
        SmartDoorResponseEntity response = DoorDataManager.getInstance(context).getDoorResponse();
        if (response == null || response.getList() == null) {
            return targets;
        }
        for (SmartDoorEntity remembered : history) {
            if (remembered.getAddress() == null || remembered.getAddress().length() == 0) {
                continue;
            }
            for (SmartDoorEntity door : response.getList()) {
                if (door.getSnid() != null && door.getSnid().equals(remembered.getSnid())) {
                    door.setAddress(remembered.getAddress());
                    targets.add(door);
                    break;
                }
            }
        }
        return targets;
    }

    /**
     * Puts a copy of door (snid, address, eid, name, end_time) first and saves the history. A door
     * without snid is ignored.
     */
    public void addOneHistory(SmartDoorEntity door) {
        if (door == null || door.getSnid() == null || door.getSnid().length() == 0) {
            return;
        }
        for (int i = history.size() - 1; i >= 0; i--) {
            if (door.getSnid().equals(history.get(i).getSnid())) {
                history.remove(i);
            }
        }
        SmartDoorEntity copy = new SmartDoorEntity();
        copy.setSnid(door.getSnid());
        copy.setAddress(door.getAddress() == null ? "" : door.getAddress());
        copy.setEid(door.getEid());
        copy.setName_show(door.getName_show());
        copy.setEnd_time(door.getEnd_time());
        history.add(0, copy);
        while (history.size() > MAX_SIZE) {
            history.remove(history.size() - 1);
        }
        DoorDataManager.getInstance(context).saveOpenDoorHistory(history);
    }
}
