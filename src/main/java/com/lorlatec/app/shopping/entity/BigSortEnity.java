/*
 * Holds one top-level shopping category with its subcategories; its getters turn a missing text
 * field into an empty string.
 */
package com.lorlatec.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * className：BigSortEnity
 * description：商城大分类
 */

public class BigSortEnity {
    private String id;
    private String type_name;
    private String grade;
    private String parent_id;
    private String img;
    private List<SmallSortEntiy> child;

    public String getId() {
        return id==null?"":id;
    }

    public String getType_name() {
        return type_name==null?"":type_name;
    }

    public String getGrade() {
        return grade==null?"":grade;
    }

    public String getParent_id() {
        return parent_id==null?"":parent_id;
    }

    public List<SmallSortEntiy> getChild() {
        // A missing child list yields a new empty list on each call, so items added to it are not
        // kept.
        return child==null?new ArrayList<>():child;
    }

    public String getImg() {
        return img==null?"":img;
    }
}
