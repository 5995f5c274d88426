/*
 * Gson fills pass-rate figures: overall student counts and ready-made rate texts as Strings, and
 * per-subject passed and not-passed counts as boxed Integers.
 */
package com.solvero.ecoach.model;

/**
 * Answer of coachCenter/coachGetExamPassRate.action.
 */
public class KaowuLvModel {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The counts shown as text are Strings.
     */
    public static class DataBean {

        private String allStudent;
        private String totalStudent;
        private String passTotalStudent;
        private String notPassTotalStudent;
        /**
         * Already formatted text; this class computes no rate from the counts.
         */
        private String passRateStr;
        private String km2PassRateStr;
        private String km3PassRateStr;
        /**
         * Boxed, so a missing count is null and unboxing it throws. A share worked out from these
         * counts needs both values non-null and a non-zero sum, e.g. 30 passed and 10 not passed
         * gives 30 * 100 / (30 + 10) = 75.
         */
        private Integer km2PassStudent;
        private Integer notKm2PassStudent;
        private Integer km3PassStudent;
        private Integer notKm3PassStudent;

        public String getAllStudent() {
            return allStudent;
        }

        public String getTotalStudent() {
            return totalStudent;
        }

        public String getPassTotalStudent() {
            return passTotalStudent;
        }

        public String getNotPassTotalStudent() {
            return notPassTotalStudent;
        }

        public String getPassRateStr() {
            return passRateStr;
        }

        public String getKm2PassRateStr() {
            return km2PassRateStr;
        }

        public String getKm3PassRateStr() {
            return km3PassRateStr;
        }

        public Integer getKm2PassStudent() {
            return km2PassStudent;
        }

        public Integer getNotKm2PassStudent() {
            return notKm2PassStudent;
        }

        public Integer getKm3PassStudent() {
            return km3PassStudent;
        }

        public Integer getNotKm3PassStudent() {
            return notKm3PassStudent;
        }
    }
}
