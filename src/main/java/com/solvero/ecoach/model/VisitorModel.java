/*
 * Status and message, three visitor counts (today, seven days and total), and a list of visit
 * rows. Each row has a weixin_headportrait value, a phone, a share type and an update time.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of coachShare/getLookRecord.action.
 */
public class VisitorModel {
    private int status;
    private String msg;
    /**
     * The counts are primitive ints and read 0 when absent.
     */
    private int todayStudnet;
    private int sevenDayStudnet;
    private int totalStudent;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getTodayStudnet() {
        return todayStudnet;
    }

    public int getSevenDayStudnet() {
        return sevenDayStudnet;
    }

    public int getTotalStudent() {
        return totalStudent;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * share_type 0 poster, 1 story.
     */
    public static class DataBean {

        private String weixin_headportrait;
        private String student_phone;
        /**
         * Primitive, so an absent value reads 0, the poster type.
         */
        private int share_type;
        private String update_time;

        public String getWeixin_headportrait() {
            return weixin_headportrait;
        }

        public String getStudent_phone() {
            return student_phone;
        }

        public int getShare_type() {
            return share_type;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }
}
