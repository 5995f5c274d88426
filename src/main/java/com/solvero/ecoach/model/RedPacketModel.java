/*
 * A String status plus a list of packet records. Each record has an id, an amount as text, receive
 * and expiry markers, a state and an expiry time. Only the state can be changed afterwards,
 * through setRedpacket_state.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of schedule/getConfirmRedpacketList.action. status is a String (compared with "0").
 */
public class RedPacketModel {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String money;
        /**
         * Boxed Integer, so a missing value is null, and unboxing it into an int throws
         * NullPointerException.
         */
        private Integer isReceive;
        private Integer isExpired;
        private int redpacket_state;
        private String expiredTime;

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public Integer getIsReceive() {
            return isReceive;
        }

        public Integer getIsExpired() {
            return isExpired;
        }

        public int getRedpacket_state() {
            return redpacket_state;
        }

        public void setRedpacket_state(int redpacket_state) {
            this.redpacket_state = redpacket_state;
        }

        public String getExpiredTime() {
            return expiredTime;
        }
    }
}
