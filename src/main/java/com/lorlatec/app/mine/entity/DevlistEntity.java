package com.lorlatec.app.mine.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One smart-home device of the device list (a devlist node): its id, name and the commands it
 * accepts. command stays null for a device without commands.
 */
public class DevlistEntity implements Serializable {
    private String dev_id;
    private String dev_name;
    private ArrayList<CommandEntity> command;

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public ArrayList<CommandEntity> getCommand() {
        return command;
    }

    public void setCommand(ArrayList<CommandEntity> command) {
        this.command = command;
    }
}
