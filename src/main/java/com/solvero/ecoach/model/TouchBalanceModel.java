/*
 * Status and message wrap a list of balance entries. Each entry has a type, an amount as text, the
 * resulting balance as a double, an info text and a creation time.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of schedule/getCoachBalanceRecord.action.
 */
public class TouchBalanceModel {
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
     * type < 0 is a debit.
     */
    public static class DataBean {

        private int type;
        private String money;
        /**
         * The balance is a double while money is a String, so the two need conversion before they
         * can be compared or added.
         */
        private double available_predeposit;
        private String info;
        private String create_time;

        public int getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public double getAvailable_predeposit() {
            return available_predeposit;
        }

        public String getInfo() {
            return info;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
