/*
 * Holds a command's id and name as plain strings with a setter and getter for each, and is
 * Serializable so instances can go through Java object serialization.
 */
package com.lorlatec.app.mine.entity;

import java.io.Serializable;

public class CommandEntity implements Serializable {
    private String com_id;
    private String com_name;

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_name(String com_name) {
        this.com_name = com_name;
    }

    public String getCom_name() {
        return com_name;
    }
}
