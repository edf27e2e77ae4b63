/*
 * Describes one problem category with its id, name, parent id, level, company id and complaint
 * flag, and holds its children as further entities of the same type, so categories form a tree.
 */
package com.lorlatec.app.wuye_repair.entity;

import java.util.List;

//问题类型 {id , name,parent_id}
public class ProblemCategoryEntity {
    private List<ProblemCategoryEntity> child;
    private String id;
    private String name;
    private String parent_id;//父级id
    private String is_click;
    private String level;//层级
    private String coid;//公司id
    private String syid;
    private String is_complain;    //是否是投诉节点

    /**
     * Returns the child field, not a top-level list; ProblemCategoryListEntity holds that.
     */
    public List<ProblemCategoryEntity> getList() {
        return child;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getIs_click() {
        return is_click;
    }

    public String getLevel() {
        return level;
    }

    public String getCoid() {
        return coid;
    }

    public String getSyid() {
        return syid;
    }

    public String getIs_complain() {
        return is_complain;
    }
}
