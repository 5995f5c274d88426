/*
 * Holds only data, with two String totals, totalCash and totalOrder. There is no status or message
 * field.
 */
package com.solvero.ecoach.model;

/**
 * Answer of schedule/coachOrderTotal.
 */
public class TiKuPayItemModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String totalCash;
        private String totalOrder;

        public String getTotalCash() {
            return totalCash;
        }

        public String getTotalOrder() {
            return totalOrder;
        }
    }
}
