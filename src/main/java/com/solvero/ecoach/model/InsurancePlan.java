/*
 * Gson maps the response into an int status, a message and a list of insurance plans; every plan
 * field is a String read through getters only.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of insuranceType/getInsuranceType.action.
 */
public class InsurancePlan {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Values are Strings: id, school_sell and coach_sell are passed on as String extras.
     */
    public static class DataBean {

        /**
         * A String id, so comparing plans compares text, and "7" and "07" differ.
         */
        private String id;
        private String name;
        private String company;
        /**
         * Both prices are text; arithmetic on them needs parsing, which fails on null or
         * non-numeric values, e.g. Double.parseDouble(null) throws.
         */
        private String school_sell;
        private String coach_sell;
        private String period;
        private String makeup;
        private String restudy;
        private String times;
        /**
         * share_url and qrcode are strings passed on unchanged; this class does not check their
         * form.
         */
        private String share_url;
        private String qrcode;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCompany() {
            return company;
        }

        public String getSchool_sell() {
            return school_sell;
        }

        public String getCoach_sell() {
            return coach_sell;
        }

        public String getPeriod() {
            return period;
        }

        public String getMakeup() {
            return makeup;
        }

        public String getRestudy() {
            return restudy;
        }

        public String getTimes() {
            return times;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getQrcode() {
            return qrcode;
        }
    }
}
