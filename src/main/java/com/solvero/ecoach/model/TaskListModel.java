/*
 * A String status and message wrap a list of booked orders. Each order carries schedule and order
 * ids, the order number and state, the subject name and type, hours remaining and used, a price,
 * several time texts, the student's name, phone, number and image, and the school and class ids.
 * Because status is a String, it must be compared with equals, since == tests identity.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of taskList/getRecordNew.action. status "0" ok, "-10000" login again.
 */
public class TaskListModel {
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One booked order.
     */
    public static class DataBean {

        private String month_day;
        private int schedule_course_id;
        private String order_sn;
        /**
         * Primitive int, so an absent state reads 0 and cannot be told apart from a real 0.
         */
        private int order_state;
        private int class_id;
        /**
         * Hours are doubles, so fractional values such as 1.5 are kept. An absent value reads 0.0.
         */
        private double km_remind_hour;
        private double km_used_hour;
        private String order_time;
        private int order_id;
        private String km_name;
        private String schedule_date_time;
        /**
         * A double, so sums can pick up binary rounding; for example, 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double money;
        private String start_end_time;
        private String student_image;
        private String student_name;
        private String student_phone;
        private String state_description;
        private int school_id;
        /**
         * km_type is an int here, while TrainRecordModel holds a field of the same name as a
         * String.
         */
        private int km_type;
        private String student_no;
        private String class_name;

        public String getMonth_day() {
            return month_day;
        }

        public int getSchedule_course_id() {
            return schedule_course_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public int getOrder_state() {
            return order_state;
        }

        public int getClass_id() {
            return class_id;
        }

        public double getKm_remind_hour() {
            return km_remind_hour;
        }

        public double getKm_used_hour() {
            return km_used_hour;
        }

        public String getOrder_time() {
            return order_time;
        }

        public int getOrder_id() {
            return order_id;
        }

        public String getKm_name() {
            return km_name;
        }

        public String getSchedule_date_time() {
            return schedule_date_time;
        }

        public double getMoney() {
            return money;
        }

        public String getStart_end_time() {
            return start_end_time;
        }

        public String getStudent_image() {
            return student_image;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getStudent_phone() {
            return student_phone;
        }

        public String getState_description() {
            return state_description;
        }

        public int getSchool_id() {
            return school_id;
        }

        public int getKm_type() {
            return km_type;
        }

        public String getStudent_no() {
            return student_no;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
