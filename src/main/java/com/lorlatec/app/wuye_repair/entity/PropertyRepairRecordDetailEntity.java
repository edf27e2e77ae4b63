/*
 * Holds one repair task as read from get_task_info: flat string fields for the task and its
 * reporter, the assigned pictures, and the handling steps in plan, each step with its own pictures
 * and handlers. Only getters are declared, and the list getters return the stored list itself, so
 * a caller that edits a returned list changes the entity.
 */
package com.lorlatec.app.wuye_repair.entity;

import java.util.List;

/**
 * data of get_task_info: one repair task with its pictures and its handling steps (plan).
 */
public class PropertyRepairRecordDetailEntity {

    /**
     * Every field here stays null until it is filled, so callers check before use; nothing in the
     * class sets a default.
     */
    private String id;
    private String eid;
    private String createtime;
    private String starttime;
    private String des;
    private String houseaddr;
    private String author_name;
    private String author_phone;
    private String handle_time;
    /** phone of the handler */
    private String phone;
    /**
     * Reuses the picture type of ProPertyRepairListEntity rather than TaskPicBean, so assigned
     * pictures and step pictures are read through different types.
     */
    private List<ProPertyRepairListEntity.imgbean> assign_pic;
    /**
     * One entry per handling step; null when not set, so iterate only after a null check.
     */
    private List<PlanBean> plan;

    public String getId() {
        return id;
    }

    public String getEid() {
        return eid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getDes() {
        return des;
    }

    public String getHouseaddr() {
        return houseaddr;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getAuthor_phone() {
        return author_phone;
    }

    public String getHandle_time() {
        return handle_time;
    }

    public String getPhone() {
        return phone;
    }

    public List<ProPertyRepairListEntity.imgbean> getAssign_pic() {
        return assign_pic;
    }

    public List<PlanBean> getPlan() {
        return plan;
    }

    /**
     * One handling step: what was done (explain, des), when, its state name, its pictures and
     * the people who handled it.
     */
    public static class PlanBean {
        /**
         * explain and des are kept as separate strings, and either may be null on a given step.
         */
        private String explain;
        private String createtime;
        private String des;
        private String typeName;
        private List<TaskPicBean> taskPic;
        /**
         * The handlers of this step as name holders; read getName on each to build a display list.
         */
        private List<NameBean> hreceiver;

        public String getExplain() {
            return explain;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getDes() {
            return des;
        }

        public String getTypeName() {
            return typeName;
        }

        public List<TaskPicBean> getTaskPic() {
            return taskPic;
        }

        public List<NameBean> getHreceiver() {
            return hreceiver;
        }

        /**
         * A picture path relative to SERVER_REPAIR_HEADER_URL.
         */
        public static class TaskPicBean {
            private String src;

            public String getSrc() {
                return src;
            }
        }

        public static class NameBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
