/*
 * Pairs one class slot, ClassScheduleInfo, with the list of student bookings in it. The slot
 * carries names, date strings, two pairs of quota counts, and the class and lesson ids. Each
 * booking carries a student id, order number, order state, name, phone and image. Unlike most
 * answers here, it has no status or message field.
 */
package com.solvero.ecoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of schedule/getScheduleInfo.action.
 */
public class ScheduleInfoModel {
    private ClassScheduleInfo classScheduleInfo;
    private List<DataBean> list;

    public ClassScheduleInfo getClassScheduleInfo() {
        return classScheduleInfo;
    }

    public List<DataBean> getList() {
        return list;
    }

    /**
     * The slot. The quota fields are numeric strings. Serializable: passed as extra "Scheduling".
     */
    public static class ClassScheduleInfo implements Serializable {

        private String lesson_name;
        private String class_name;
        private String schedule_date;
        private String schedule_date_time;
        /**
         * Reading these as numbers, for example Integer.parseInt("3") giving 3, throws
         * NumberFormatException on null or non-numeric text, so readers must guard for that.
         */
        private String rest_number_repeat;
        private String rest_number;
        private String pre_exam_number_repeat;
        private String pre_exam_number;
        /**
         * Primitive ints, so a missing id reads 0.
         */
        private int class_id;
        private int lesson_id;

        public String getLesson_name() {
            return lesson_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getSchedule_date() {
            return schedule_date;
        }

        public String getSchedule_date_time() {
            return schedule_date_time;
        }

        public String getRest_number_repeat() {
            return rest_number_repeat;
        }

        public String getRest_number() {
            return rest_number;
        }

        public String getPre_exam_number_repeat() {
            return pre_exam_number_repeat;
        }

        public String getPre_exam_number() {
            return pre_exam_number;
        }

        public int getClass_id() {
            return class_id;
        }

        public int getLesson_id() {
            return lesson_id;
        }
    }

    /**
     * One booking. orderState 1 can be cancelled.
     */
    public static class DataBean {

        /**
         * Primitive, so an absent student id reads 0.
         */
        private int studentId;
        private String orderSn;
        /**
         * Primitive, so an absent state reads 0, which differs from the cancellable value 1.
         */
        private int orderState;
        private String trueName;
        private String tel;
        private String student_image;

        public int getStudentId() {
            return studentId;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public int getOrderState() {
            return orderState;
        }

        public String getTrueName() {
            return trueName;
        }

        public String getTel() {
            return tel;
        }

        public String getStudent_image() {
            return student_image;
        }
    }
}
