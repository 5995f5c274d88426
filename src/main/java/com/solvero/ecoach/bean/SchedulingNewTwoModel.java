/*
 * Response holder for a schedule query: a status string, a message and a list of DataBean entries.
 * Each entry describes one scheduled course, with its date-time text, lesson name, course id, two
 * int flags and four numeric counts kept as doubles. Both classes implement Serializable, so a
 * whole response can go through Java serialization, for example as an Intent extra. Beyond that
 * the classes are plain getter/setter pairs with no validation.
 */
package com.solvero.ecoach.bean;

import java.io.Serializable;
import java.util.List;

public class SchedulingNewTwoModel implements Serializable{

    private String status;
    private String msg;
    /**
     * Stays null until setData is called; callers iterating it should handle that case.
     */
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must itself be Serializable, because serialising the outer object also serialises every
     * element of data, and a non-serializable element would throw NotSerializableException.
     */
    public static class DataBean implements Serializable{

        private int is_visible;
        /**
         * Counts are doubles, so fractional values survive; callers showing them as whole numbers
         * must convert.
         */
        private double pre_exam_number;
        private String schedule_date_time;
        private int is_close;
        private double rest_number_repeat;
        private double pre_exam_number_repeat;
        private String lesson_name;
        /**
         * Identifies the scheduled course; it defaults to 0 when never set.
         */
        private int schedule_course_id;
        private double rest_number;

        public int getIs_visible() {
            return is_visible;
        }

        public void setIs_visible(int is_visible) {
            this.is_visible = is_visible;
        }

        public double getPre_exam_number() {
            return pre_exam_number;
        }

        public void setPre_exam_number(double pre_exam_number) {
            this.pre_exam_number = pre_exam_number;
        }

        public String getSchedule_date_time() {
            return schedule_date_time;
        }

        public void setSchedule_date_time(String schedule_date_time) {
            this.schedule_date_time = schedule_date_time;
        }

        public int getIs_close() {
            return is_close;
        }

        public void setIs_close(int is_close) {
            this.is_close = is_close;
        }

        public double getRest_number_repeat() {
            return rest_number_repeat;
        }

        public void setRest_number_repeat(double rest_number_repeat) {
            this.rest_number_repeat = rest_number_repeat;
        }

        public double getPre_exam_number_repeat() {
            return pre_exam_number_repeat;
        }

        public void setPre_exam_number_repeat(double pre_exam_number_repeat) {
            this.pre_exam_number_repeat = pre_exam_number_repeat;
        }

        public String getLesson_name() {
            return lesson_name;
        }

        public void setLesson_name(String lesson_name) {
            this.lesson_name = lesson_name;
        }

        public int getSchedule_course_id() {
            return schedule_course_id;
        }

        public void setSchedule_course_id(int schedule_course_id) {
            this.schedule_course_id = schedule_course_id;
        }

        public double getRest_number() {
            return rest_number;
        }

        public void setRest_number(double rest_number) {
            this.rest_number = rest_number;
        }
    }
}
