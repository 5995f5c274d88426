/*
 * Holds a schedule-list response: an int status, a message and a list of DataBean rows. Each row
 * describes one student with counters, descriptions and a nested list of LessonHourListBean
 * entries. Fields are independent: every getter returns what the matching setter last stored, and
 * nothing computes totals, percentages or text from the numbers. All classes implement
 * Serializable so that serializing the outer model can walk into the list, each DataBean and each
 * lesson entry.
 */
package com.solvero.ecoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so any field change alters the computed default and breaks
 * reading bytes written before it.
 */
public class ScheduleListModel implements Serializable {

    /**
     * An int, unlike the String status of RewardListModel and RobbedOrdersModel, so it defaults to
     * 0 and code shared across these models cannot read status the same way.
     */
    private int status;
    private String msg;
    /**
     * Here data is a list of rows, not a single DataBean as in the other response models; it is
     * null until setData runs.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Primitive int fields default to 0, so a missing count and a real 0 cannot be told apart.
         */
        private int student_id;
        private int school_id;
        private String student_image;
        private String true_name;
        private String student_phone;
        private int km2_used_hours;
        private int km3_used_hours;
        private int qt_used_hours;
        /**
         * all_used_hours is stored, not summed: nothing adds the km2, km3 and qt hours into it.
         * With 3, 4 and 2 stored it still reads whatever was set, or 0 if it was never set.
         */
        private int all_used_hours;
        private String km2_used_description;
        private String km3_used_description;
        private String qt_used_description;
        private String all_used_description;
        /**
         * Starts false on each new instance, the same as the boolean default; only setIs_down
         * changes it, and its getter is named is_down().
         */
        private boolean is_down = false;

        private int shareNums;

        /**
         * The only wrapper count in this class, so unlike shareNums and successNums it can be
         * null, and unboxing a null into int throws NullPointerException.
         */
        private Integer havePassStudent;

        private String class_name;
        private int successNums;


        public Integer getHavePassStudent() {
            return havePassStudent;
        }

        public void setHavePassStudent(Integer havePassStudent) {
            this.havePassStudent = havePassStudent;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public int getSuccessNums() {
            return successNums;
        }

        public void setSuccessNums(int successNums) {
            this.successNums = successNums;
        }

        public int getShareNums() {
            return shareNums;
        }

        public void setShareNums(int shareNums) {
            this.shareNums = shareNums;
        }

        /**
         * Declared between accessors, which has no effect on them; it is null until
         * setLessonHourList is called.
         */
        private List<LessonHourListBean> lessonHourList;

        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public int getSchool_id() {
            return school_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        public String getStudent_image() {
            return student_image;
        }

        public void setStudent_image(String student_image) {
            this.student_image = student_image;
        }

        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public String getStudent_phone() {
            return student_phone;
        }

        public void setStudent_phone(String student_phone) {
            this.student_phone = student_phone;
        }

        public int getKm2_used_hours() {
            return km2_used_hours;
        }

        public void setKm2_used_hours(int km2_used_hours) {
            this.km2_used_hours = km2_used_hours;
        }

        public int getKm3_used_hours() {
            return km3_used_hours;
        }

        public void setKm3_used_hours(int km3_used_hours) {
            this.km3_used_hours = km3_used_hours;
        }

        public int getQt_used_hours() {
            return qt_used_hours;
        }

        public void setQt_used_hours(int qt_used_hours) {
            this.qt_used_hours = qt_used_hours;
        }

        public int getAll_used_hours() {
            return all_used_hours;
        }

        public void setAll_used_hours(int all_used_hours) {
            this.all_used_hours = all_used_hours;
        }

        public String getKm2_used_description() {
            return km2_used_description;
        }

        public void setKm2_used_description(String km2_used_description) {
            this.km2_used_description = km2_used_description;
        }

        public String getKm3_used_description() {
            return km3_used_description;
        }

        public void setKm3_used_description(String km3_used_description) {
            this.km3_used_description = km3_used_description;
        }

        public String getQt_used_description() {
            return qt_used_description;
        }

        public void setQt_used_description(String qt_used_description) {
            this.qt_used_description = qt_used_description;
        }

        public String getAll_used_description() {
            return all_used_description;
        }

        public void setAll_used_description(String all_used_description) {
            this.all_used_description = all_used_description;
        }

        public boolean is_down() {
            return is_down;
        }

        public void setIs_down(boolean is_down) {
            this.is_down = is_down;
        }

        public List<LessonHourListBean> getLessonHourList() {
            return lessonHourList;
        }

        public void setLessonHourList(List<LessonHourListBean> lessonHourList) {
            this.lessonHourList = lessonHourList;
        }

        /**
         * One lesson entry, with its hours kept as Strings and its percent as an int.
         */
        public static class LessonHourListBean implements Serializable {
            private String lesson_name;
            /**
             * percent and percentStr are separate: setting percent to 40 leaves percentStr
             * unchanged, and no code here derives either from the hour strings.
             */
            private int percent;
            private String percentStr;
            /**
             * The hour values are Strings, so arithmetic on them needs parsing first, and text
             * that is not a number fails there, not here.
             */
            private String all_hour;
            private String remind_hour;
            private String used_hour;

            public String getLesson_name() {
                return lesson_name;
            }

            public void setLesson_name(String lesson_name) {
                this.lesson_name = lesson_name;
            }

            public int getPercent() {
                return percent;
            }

            public void setPercent(int percent) {
                this.percent = percent;
            }

            public String getPercentStr() {
                return percentStr;
            }

            public void setPercentStr(String percentStr) {
                this.percentStr = percentStr;
            }

            public String getAll_hour() {
                return all_hour;
            }

            public void setAll_hour(String all_hour) {
                this.all_hour = all_hour;
            }

            public String getRemind_hour() {
                return remind_hour;
            }

            public void setRemind_hour(String remind_hour) {
                this.remind_hour = remind_hour;
            }

            public String getUsed_hour() {
                return used_hour;
            }

            public void setUsed_hour(String used_hour) {
                this.used_hour = used_hour;
            }
        }
    }
}
