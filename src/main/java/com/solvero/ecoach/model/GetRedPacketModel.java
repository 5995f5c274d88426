package com.solvero.ecoach.model;

/**
 * Answer of receiving a red packet. status is a String (compared with "0").
 */
public class GetRedPacketModel {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
