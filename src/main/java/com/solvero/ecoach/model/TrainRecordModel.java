/*
 * A String status and message wrap a list of study records. Each record has a date, a time, a
 * state text, a subject type and a lesson name, all as Strings.
 */
package com.solvero.ecoach.model;

import java.util.ArrayList;

/**
 * Answer of studentList/studentStudyRecord.action.
 */
public class TrainRecordModel {
    private String status;
    private String msg;
    /**
     * Declared as the concrete ArrayList rather than List, so readers get ArrayList methods
     * without a cast.
     */
    private ArrayList<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String dateStr;
        private String timeStr;
        private String state_description;
        private String km_type;
        private String lesson_name;

        public String getDateStr() {
            return dateStr;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getState_description() {
            return state_description;
        }

        public String getKm_type() {
            return km_type;
        }

        public String getLesson_name() {
            return lesson_name;
        }
    }
}
