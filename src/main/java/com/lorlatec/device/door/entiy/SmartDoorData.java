package com.lorlatec.device.door.entiy;

import android.content.Context;

import com.lorlatec.device.door.util.DoorDataManager;

import java.util.ArrayList;

/**
 * Orders the doors found by a scan: recently opened doors first, then the doors offered in the last
 * choice list (so that list keeps its order between scans), then the rest in scan order.
 */
public class SmartDoorData {

    /**
     * The doors offered in the last choice list (DoorListActivity).
     */
    private static ArrayList<SmartDoorEntity> lastFound = new ArrayList<SmartDoorEntity>();

    private SmartDoorData() {
    }

    /**
     * A reordered copy of found (see the class comment). Returns an empty list for a null or empty
     * input.
     */
    public static ArrayList<SmartDoorEntity> getDoorData(Context context,
                                                         ArrayList<SmartDoorEntity> found) {
        ArrayList<SmartDoorEntity> sorted = new ArrayList<SmartDoorEntity>();
        if (found == null || found.isEmpty()) {
            return sorted;
        }
        OpenDoorHistoryList history = DoorDataManager.getInstance(context).getOpenDoorHistory();
        if (history != null) {
            for (SmartDoorEntity opened : history) {
                for (SmartDoorEntity door : found) {
                    if (door.getSnid() != null && door.getSnid().equals(opened.getSnid())
                            && !sorted.contains(door)) {
                        sorted.add(door);
                    }
                }
            }
        }
        for (SmartDoorEntity offered : lastFound) {
            for (SmartDoorEntity door : found) {
                if (door.getSnid() != null && door.getSnid().equals(offered.getSnid())
                        && !sorted.contains(door)) {
                    sorted.add(door);
                }
            }
        }
        for (SmartDoorEntity door : found) {
            if (!sorted.contains(door)) {
                sorted.add(door);
            }
        }
        return sorted;
    }

    /**
     * Remembers the doors offered in a choice list.
     */
    public static void setDoorData(Context context, ArrayList<SmartDoorEntity> found) {
        lastFound = found == null ? new ArrayList<SmartDoorEntity>()
                : new ArrayList<SmartDoorEntity>(found);
    }
}
