/*
 * Carries an area's id and name as plain text with getters and setters. toString renders both
 * fields and prints "null" for any that is unset.
 */
package com.lorlatec.entity;

import java.io.Serializable;

/**
 * An area of the estate in a login reply.
 */
public class LogAreaEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "LogAreaEntity{" + "id=" + id + ", " + "name=" + name + "}";
    }
}
