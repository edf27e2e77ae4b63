/*
 * Wraps the top-level list of problem categories, each of which may hold its own children.
 */
package com.lorlatec.app.wuye_repair.entity;

import java.util.List;

public class ProblemCategoryListEntity {
    private List<ProblemCategoryEntity> list;

    public List<ProblemCategoryEntity> getList() {
        return list;
    }
}
