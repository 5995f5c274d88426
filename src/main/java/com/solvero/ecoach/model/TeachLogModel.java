/*
 * Status and message wrap one log record: the student's name and phone, a real time and an order
 * time as text, and a description.
 */
package com.solvero.ecoach.model;

/**
 * Answer of taskList/readTaskLog.action.
 */
public class TeachLogModel {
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

    /**
     * data is null when the answer carries no record, so any getter call on it needs a prior
     * check.
     */
    public static class DataBean {

        private String student_name;
        private String student_phone;
        private String real_time;
        private String order_time;
        private String description;

        public String getStudent_name() {
            return student_name;
        }

        public String getStudent_phone() {
            return student_phone;
        }

        public String getReal_time() {
            return real_time;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getDescription() {
            return description;
        }
    }
}
