/*
 * Three nested levels hold a timetable: each Data is one day with a list of TimeQuantum slots, and
 * each slot holds the StudentList orders booked in it. The outer class has no members of its own
 * and only names the nesting. All levels are plain mutable holders filled through setters. Only
 * StudentList is Serializable, so a single order can go into an intent but a whole day or slot
 * cannot.
 */
package com.solvero.ecoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * TaskListModel rows grouped by day and slot, built in the app (not JSON).
 */
public class GroupingTaskListModel {

    /**
     * One day.
     */
    public static class Data {

        /**
         * StudentList carries its own month_day as well, so an order passed on alone still has its
         * day.
         */
        private String month_day;
        /**
         * Null until setTime_quantum is called; the setter keeps the caller's list itself, so
         * adding to that list later changes this day.
         */
        private List<TimeQuantum> time_quantum;

        public String getMonth_day() {
            return month_day;
        }

        /**
         * Stores the label as given, with no parsing or check of its form.
         */
        public void setMonth_day(String month_day) {
            this.month_day = month_day;
        }

        public List<TimeQuantum> getTime_quantum() {
            return time_quantum;
        }

        public void setTime_quantum(List<TimeQuantum> time_quantum) {
            this.time_quantum = time_quantum;
        }

        /**
         * One time slot of the day.
         */
        public static class TimeQuantum {

            /**
             * An int, so an unset subject id reads 0.
             */
            private int km_id;
            private String km_name;
            /**
             * Both the slot and each of its orders hold a start_end_time string, and nothing here
             * keeps the two equal.
             */
            private String start_end_time;
            /**
             * Null until set; an empty list is a slot with no orders.
             */
            private List<StudentList> student_list;

            public int getKm_id() {
                return km_id;
            }

            public void setKm_id(int km_id) {
                this.km_id = km_id;
            }

            public String getKm_name() {
                return km_name;
            }

            public void setKm_name(String km_name) {
                this.km_name = km_name;
            }

            public String getStart_end_time() {
                return start_end_time;
            }

            public void setStart_end_time(String start_end_time) {
                this.start_end_time = start_end_time;
            }

            public List<StudentList> getStudent_list() {
                return student_list;
            }

            public void setStudent_list(List<StudentList> student_list) {
                this.student_list = student_list;
            }

            /**
             * One order of the slot. Serializable: passed as extra "data".
             */
            public static class StudentList implements Serializable {

                /**
                 * Static nested, so serializing an order writes only its own String, int and
                 * double fields and nothing of the enclosing day or slot.
                 */
                private String month_day;
                private int schedule_course_id;
                private String order_sn;
                private int order_state;
                private int class_id;
                /**
                 * Remaining and used hours are doubles, so fractional values such as 1.5 are kept
                 * as given.
                 */
                private double km_remind_hour;
                private double km_used_hour;
                /**
                 * order_time and schedule_date_time are kept as text, with no date parsing in this
                 * class.
                 */
                private String order_time;
                /**
                 * order_id and schedule_course_id are ints that read 0 when never set, the same as
                 * an id of 0.
                 */
                private int order_id;
                private String km_name;
                private String schedule_date_time;
                private double money;
                private String start_end_time;
                private String student_image;
                private String student_name;
                private String student_phone;
                private String state_description;
                private int school_id;
                private int km_type;
                private String student_no;
                private String class_name;

                /**
                 * Getters and setters only read and write the field; there is no check, copy or
                 * conversion.
                 */
                public String getMonth_day() {
                    return month_day;
                }

                public void setMonth_day(String month_day) {
                    this.month_day = month_day;
                }

                public int getSchedule_course_id() {
                    return schedule_course_id;
                }

                public void setSchedule_course_id(int schedule_course_id) {
                    this.schedule_course_id = schedule_course_id;
                }

                public String getOrder_sn() {
                    return order_sn;
                }

                public void setOrder_sn(String order_sn) {
                    this.order_sn = order_sn;
                }

                public int getOrder_state() {
                    return order_state;
                }

                public void setOrder_state(int order_state) {
                    this.order_state = order_state;
                }

                public void setClass_id(int class_id) {
                    this.class_id = class_id;
                }

                public double getKm_remind_hour() {
                    return km_remind_hour;
                }

                public void setKm_remind_hour(double km_remind_hour) {
                    this.km_remind_hour = km_remind_hour;
                }

                public double getKm_used_hour() {
                    return km_used_hour;
                }

                public void setKm_used_hour(double km_used_hour) {
                    this.km_used_hour = km_used_hour;
                }

                public String getOrder_time() {
                    return order_time;
                }

                public void setOrder_time(String order_time) {
                    this.order_time = order_time;
                }

                public int getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(int order_id) {
                    this.order_id = order_id;
                }

                public String getKm_name() {
                    return km_name;
                }

                public void setKm_name(String km_name) {
                    this.km_name = km_name;
                }

                public void setSchedule_date_time(String schedule_date_time) {
                    this.schedule_date_time = schedule_date_time;
                }

                public void setMoney(double money) {
                    this.money = money;
                }

                public String getStart_end_time() {
                    return start_end_time;
                }

                public void setStart_end_time(String start_end_time) {
                    this.start_end_time = start_end_time;
                }

                public String getStudent_image() {
                    return student_image;
                }

                public void setStudent_image(String student_image) {
                    this.student_image = student_image;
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

                public void setState_description(String state_description) {
                    this.state_description = state_description;
                }

                public void setSchool_id(int school_id) {
                    this.school_id = school_id;
                }

                public void setKm_type(int km_type) {
                    this.km_type = km_type;
                }

                public void setStudent_no(String student_no) {
                    this.student_no = student_no;
                }

                public String getClass_name() {
                    return class_name;
                }

                public void setClass_name(String class_name) {
                    this.class_name = class_name;
                }
            }
        }
    }
}
