/*
 * A bare list of student payment rows with no status or message. Each row has a name, phone,
 * payment state, created and paid times, and a coach commission, all as Strings.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of schedule/studentPaid and schedule/studentUnpaid.
 */
public class TiKuShareResultModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * paymentStatus "unpaid" or "paid".
     */
    public static class DataBean {

        private String student_name;
        private String student_phone;
        private String paymentStatus;
        private String createDt;
        private String paymentDt;
        /**
         * Commission is text, so arithmetic needs parsing, such as new BigDecimal("1.50"), plus a
         * null check.
         */
        private String coachCommission;

        public String getStudent_name() {
            return student_name;
        }

        public String getStudent_phone() {
            return student_phone;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public String getCreateDt() {
            return createDt;
        }

        public String getPaymentDt() {
            return paymentDt;
        }

        public String getCoachCommission() {
            return coachCommission;
        }
    }
}
