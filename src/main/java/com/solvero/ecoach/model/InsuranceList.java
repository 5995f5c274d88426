/*
 * Gson maps the response into an int status, a message and a list of insurance orders whose values
 * all arrive as Strings.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of insuranceType/getTypeOrders.action.
 */
public class InsuranceList {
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
     * state "0" pending, "1" cancelled, "2" paid.
     */
    public static class DataBean {

        private String order_sn;
        /**
         * A String, so checks against the codes above compare text, e.g. "2".equals(state), and a
         * null state matches none of them.
         */
        private String state;
        private String insurance_type_name;
        /**
         * Text as sent; any arithmetic needs parsing first.
         */
        private String money;
        private String user_name;
        private String create_time_str;

        public String getOrder_sn() {
            return order_sn;
        }

        public String getState() {
            return state;
        }

        public String getInsurance_type_name() {
            return insurance_type_name;
        }

        public String getMoney() {
            return money;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getCreate_time_str() {
            return create_time_str;
        }
    }
}
