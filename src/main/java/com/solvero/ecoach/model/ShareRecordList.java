/*
 * Status and message wrap one student's share detail: name, class, phone and a list of ShareList
 * rows. Each row holds a share time text, a visitor count, a visit time and dj_num, all as
 * Strings.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of coachCenter/getShareStudentDetail.action.
 */
public class ShareRecordList {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String student_name;
        private String class_name;
        private String student_phone;
        /**
         * Null when absent, so looping over it without a check throws NullPointerException. An
         * empty list simply yields no rows.
         */
        private List<ShareList> list;

        public String getStudent_name() {
            return student_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getStudent_phone() {
            return student_phone;
        }

        public List<ShareList> getList() {
            return list;
        }

        /**
         * Static nested, so rows can be created without an enclosing DataBean instance.
         */
        public static class ShareList {

            private String share_time_str;
            private String visit_people_num;
            private String visit_people_time;
            private String dj_num;

            public String getShare_time_str() {
                return share_time_str;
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
}
