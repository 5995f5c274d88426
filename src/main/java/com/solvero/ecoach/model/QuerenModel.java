/*
 * Status and message plus one nested record holding a packet id, an amount kept as text and a str
 * field.
 */
package com.solvero.ecoach.model;

/**
 * Answer of taskList/taskOperate.action; data is the red packet, or null.
 */
public class QuerenModel {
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

    public static class DataBean {

        /**
         * Primitive int, so 0 is what it reads when no value arrived.
         */
        private int packet_id;
        private String money;
        private String str;

        public int getPacket_id() {
            return packet_id;
        }

        public String getMoney() {
            return money;
        }

        public String getStr() {
            return str;
        }
    }
}
