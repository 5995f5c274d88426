/*
 * Holds a response-shaped record: a status string, a message and a list of DataBean entries, each
 * of which holds its own list of OrderListBean entries, giving a three-level tree. Every class
 * here only stores values through plain getters and setters, with no validation, defaults or
 * derived fields, so whatever a caller sets is exactly what later reads return. All three levels
 * implement Serializable, so the whole tree can be written out in one pass as long as each list
 * placed in it is itself a serializable List implementation.
 */
package com.solvero.ecoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field changes it, and copies serialized before the change then fail to read back with
 * InvalidClassException.
 */
public class AssociateModel implements Serializable {
    /**
     * Kept as a String, unlike the int status in CoachShareIndexModel, so checks against it must
     * be string comparisons with equals.
     */
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * by every other holder of this model; it is null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static so it can be built without an outer AssociateModel, and Serializable because
     * serializing the outer list of these would otherwise throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String km_name;
        /**
         * A primitive int, so an unset value reads as 0 rather than null, and a missing id cannot
         * be told apart from a real 0.
         */
        private int schedule_course_id;
        /**
         * Held as a String even though other counts here are ints, so any arithmetic needs parsing
         * first, and Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        private String rest_number;
        /**
         * Null until setOrder_list is called; the getter hands back this same reference, so an
         * empty list and an unset one are distinct states that callers have to check separately.
         */
        private List<OrderListBean> order_list;
        private String rest_number_repeat;
        private String pre_exam_number;
        private String pre_exam_number_repeat;
        private String is_close;
        /**
         * Stored independently of the start_end_time in each OrderListBean; setting one never
         * updates the other.
         */
        private String start_end_time;

        public String getPre_exam_number() {
            return pre_exam_number;
        }

        public void setPre_exam_number(String pre_exam_number) {
            this.pre_exam_number = pre_exam_number;
        }

        public void setIs_close(String is_close) {
            this.is_close = is_close;
        }

        public String getIs_close() {
            return is_close;
        }

        public String getStart_end_time() {
            return start_end_time;
        }

        public void setStart_end_time(String start_end_time) {
            this.start_end_time = start_end_time;
        }

        public String getRest_number_repeat() {
            return rest_number_repeat;
        }

        public void setRest_number_repeat(String rest_number_repeat) {
            this.rest_number_repeat = rest_number_repeat;
        }

        public String getPre_exam_number_repeat() {
            return pre_exam_number_repeat;
        }

        public void setPre_exam_number_repeat(String pre_exam_number_repeat) {
            this.pre_exam_number_repeat = pre_exam_number_repeat;
        }

        public int getSchedule_course_id() {
            return schedule_course_id;
        }

        public void setSchedule_course_id(int schedule_course_id) {
            this.schedule_course_id = schedule_course_id;
        }

        public String getKm_name() {
            return km_name;
        }

        public void setKm_name(String km_name) {
            this.km_name = km_name;
        }

        public String getRest_number() {
            return rest_number;
        }

        public void setRest_number(String rest_number) {
            this.rest_number = rest_number;
        }

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<OrderListBean> order_list) {
            this.order_list = order_list;
        }

        /**
         * Nested two levels deep and Serializable for the same reason as DataBean; it repeats
         * km_name, schedule_course_id and start_end_time from its parent as separate copies with
         * no link between them.
         */
        public static class OrderListBean implements Serializable{

            private String student_name;
            private int school_id;
            /**
             * Hour and money values use double, so sums over many entries can pick up binary
             * rounding error; for example 0.1 + 0.2 yields 0.30000000000000004.
             */
            private double km_used_hour;
            private String order_time;
            private String student_phone;
            /**
             * Kept as a raw int beside a separate state_description string; nothing here ties the
             * two together, so setting one leaves the other unchanged.
             */
            private int order_state;
            private int class_id;
            private int km_type;
            private int order_id;
            private String month_day;
            private String start_end_time;
            private String student_image;
            private String order_sn;
            private String km_name;
            private int schedule_course_id;
            private String student_no;
            private double km_remind_hour;
            private String state_description;
            private String schedule_date_time;
            private double money;

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getStudent_name() {
                return student_name;
            }

            public void setStudent_name(String student_name) {
                this.student_name = student_name;
            }

            public String getStudent_phone() {
                return student_phone;
            }

            public void setStudent_phone(String student_phone) {
                this.student_phone = student_phone;
            }

            public String getStudent_image() {
                return student_image;
            }

            public void setStudent_image(String student_image) {
                this.student_image = student_image;
            }

            public String getOrder_time() {
                return order_time;
            }

            public void setOrder_time(String order_time) {
                this.order_time = order_time;
            }

            public String getSchedule_date_time() {
                return schedule_date_time;
            }

            public void setSchedule_date_time(String schedule_date_time) {
                this.schedule_date_time = schedule_date_time;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public int getOrder_state() {
                return order_state;
            }

            public void setOrder_state(int order_state) {
                this.order_state = order_state;
            }

            public String getState_description() {
                return state_description;
            }

            public void setState_description(String state_description) {
                this.state_description = state_description;
            }

            public int getSchool_id() {
                return school_id;
            }

            public void setSchool_id(int school_id) {
                this.school_id = school_id;
            }

            public int getClass_id() {
                return class_id;
            }

            public void setClass_id(int class_id) {
                this.class_id = class_id;
            }

            public int getKm_type() {
                return km_type;
            }

            public void setKm_type(int km_type) {
                this.km_type = km_type;
            }

            public String getKm_name() {
                return km_name;
            }

            public void setKm_name(String km_name) {
                this.km_name = km_name;
            }

            public int getSchedule_course_id() {
                return schedule_course_id;
            }

            public void setSchedule_course_id(int schedule_course_id) {
                this.schedule_course_id = schedule_course_id;
            }

            public double getKm_used_hour() {
                return km_used_hour;
            }

            public void setKm_used_hour(double km_used_hour) {
                this.km_used_hour = km_used_hour;
            }

            public double getKm_remind_hour() {
                return km_remind_hour;
            }

            public void setKm_remind_hour(double km_remind_hour) {
                this.km_remind_hour = km_remind_hour;
            }

            public String getMonth_day() {
                return month_day;
            }

            public void setMonth_day(String month_day) {
                this.month_day = month_day;
            }

            public String getStart_end_time() {
                return start_end_time;
            }

            public void setStart_end_time(String start_end_time) {
                this.start_end_time = start_end_time;
            }

            public String getStudent_no() {
                return student_no;
            }

            public void setStudent_no(String student_no) {
                this.student_no = student_no;
            }


        }
    }
}
