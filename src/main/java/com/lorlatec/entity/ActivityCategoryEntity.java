package com.lorlatec.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category of 同城活动 with its activities. An entity whose errorMsg is set is not a category:
 * ActivityJsonParser.parseCategories returns a single such entity to report a failed reply.
 */
public class ActivityCategoryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private ArrayList<MyActivityEntity> list;

    /**
     * The server's message when the reply was not a success; null for a real category. Never
     * read from JSON.
     */
    public transient String errorMsg;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Never null.
     */
    public ArrayList<MyActivityEntity> getList() {
        if (list == null) {
            list = new ArrayList<MyActivityEntity>();
        }
        return list;
    }
}
