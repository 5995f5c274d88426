/*
 * Status and message wrap a list of per-student share summaries: id, name, share count, visitor
 * count, visit time and a dj_num count.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of coachCenter/getShareStudent.action.
 */
public class ShareManagementList {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * All values are Strings.
     */
    public static class DataBean {

        /**
         * Even ids and counts are text, so numeric use needs parsing, such as "12" to 12. It also
         * needs a null check, because an absent field stays null.
         */
        private String student_id;
        private String student_name;
        private String share_num;
        private String visit_people_num;
        private String visit_people_time;
        private String dj_num;

        public String getStudent_id() {
            return student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getShare_num() {
            return share_num;
        }

        public String getVisit_people_num() {
            return visit_people_num;
        }

        public String getVisit_people_time() {
            return visit_people_time;
        }

        public String getDj_num() {
            return dj_num;
        }
    }
}
