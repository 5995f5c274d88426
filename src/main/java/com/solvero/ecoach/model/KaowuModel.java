/*
 * Gson fills one answer of exam records. data holds the returned list and a boxed total count.
 * Each record keeps its result as a boxed code and everything else as Strings.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of coachCenter/coachGetExamResult.action.
 */
public class KaowuModel {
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
     * dataNum is the total count.
     */
    public static class DataBean {

        /**
         * Either may be null when absent; the list holds the records returned in this answer, and
         * dataNum holds the total.
         */
        private List<ListDataBean> list;
        private Integer dataNum;

        public List<ListDataBean> getList() {
            return list;
        }

        public Integer getDataNum() {
            return dataNum;
        }
    }

    /**
     * One exam. result null/0 waiting, 1 passed, 2 failed, 3 absent.
     */
    public static class ListDataBean {

        private String name;
        private String studentPhone;
        /**
         * Boxed, so null and 0 both mean waiting; a check must test result == null || result == 0
         * in that order, since unboxing null throws.
         */
        private Integer result;
        /**
         * These Strings take their names straight from the JSON keys; renaming one leaves it null
         * after parsing.
         */
        private String cj;
        private String kskm;
        private String kscx;
        private String nums;
        private String yyrq;
        private String ksrq;
        private String kscd;
        private String kscc;

        public String getName() {
            return name;
        }

        public String getStudentPhone() {
            return studentPhone;
        }

        public Integer getResult() {
            return result;
        }

        public String getCj() {
            return cj;
        }

        public String getKskm() {
            return kskm;
        }

        public String getKscx() {
            return kscx;
        }

        public String getNums() {
            return nums;
        }

        public String getYyrq() {
            return yyrq;
        }

        public String getKsrq() {
            return ksrq;
        }

        public String getKscd() {
            return kscd;
        }

        public String getKscc() {
            return kscc;
        }
    }
}
