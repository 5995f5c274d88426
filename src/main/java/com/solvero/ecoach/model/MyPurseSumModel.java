/*
 * Status code, message text and a double data value. Because data is primitive, it reads 0.0 when
 * absent.
 */
package com.solvero.ecoach.model;

/**
 * Answer of schedule/getAvailablePredeposit.action: data is the balance.
 */
public class MyPurseSumModel {
    private int status;
    private String msg;
    private double data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public double getData() {
        return data;
    }
}
