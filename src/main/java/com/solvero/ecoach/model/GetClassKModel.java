/*
 * Gson maps the response into a message and two lists: subjects as lesson id and name pairs, and
 * class types as class id and name pairs.
 */
package com.solvero.ecoach.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Subjects and class types of a school (schedule/getClassKm.action).
 */
public class GetClassKModel {
    private String msg;
    private List<KmBean> km;
    /**
     * class is a Java keyword, so the field is named classX and SerializedName binds it to the
     * "class" key.
     */
    @SerializedName("class")
    private List<ClassBean> classX;

    public String getMsg() {
        return msg;
    }

    public List<KmBean> getKm() {
        return km;
    }

    public List<ClassBean> getClassX() {
        return classX;
    }

    public static class KmBean {

        /**
         * An int, so a missing id reads as 0.
         */
        private int lesson_id;
        private String lesson_name;

        public int getLesson_id() {
            return lesson_id;
        }

        public String getLesson_name() {
            return lesson_name;
        }
    }

    public static class ClassBean {

        private int class_id;
        private String class_name;

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }
    }
}
