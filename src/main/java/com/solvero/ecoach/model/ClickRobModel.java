/*
 * Gson-filled holder for a String status and a data block of two optional flags.
 */
package com.solvero.ecoach.model;

/**
 * Feature flags of coachRobOrder/clickRob.action. status is a String (compared with "0").
 */
public class ClickRobModel {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Boxed, so an absent flag reads null and unboxing it to int throws.
         */
        private Integer reward;
        private Integer rob_order;

        public Integer getReward() {
            return reward;
        }

        public Integer getRob_order() {
            return rob_order;
        }
    }
}
