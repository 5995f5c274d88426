/*
 * A String status and message wrap a list of students, each with an id, name, phone, id card,
 * image and a list of lessons. Binding is stored per lesson with the bound coach id, so one
 * student can be bound in some lessons and unbound in others.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of coachCenter/selectStudentForBind.action.
 */
public class StudentsBindingModel {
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

    public static class DataBean {

        private int student_id;
        private String student_name;
        private String student_phone;
        private String student_idcard;
        private String student_image;
        /**
         * Null when absent, so readers must check it before looping.
         */
        private List<LessonListBean> lesson_list;

        public int getStudent_id() {
            return student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getStudent_phone() {
            return student_phone;
        }

        public String getStudent_idcard() {
            return student_idcard;
        }

        public String getStudent_image() {
            return student_image;
        }

        public List<LessonListBean> getLesson_list() {
            return lesson_list;
        }

        /**
         * is_binded 1 = bound.
         */
        public static class LessonListBean {

            private int lesson_id;
            private String lesson_name;
            /**
             * Primitive, so an absent value reads 0. Only 1 counts as bound.
             */
            private int is_binded;
            /**
             * Primitive int, so it reads 0 when no value arrived.
             */
            private int bind_coach_id;

            public int getLesson_id() {
                return lesson_id;
            }

            public String getLesson_name() {
                return lesson_name;
            }

            public int getIs_binded() {
                return is_binded;
            }

            public int getBind_coach_id() {
                return bind_coach_id;
            }
        }
    }
}
