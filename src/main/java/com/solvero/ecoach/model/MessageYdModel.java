/*
 * A bare status-and-message reply with no data payload.
 */
package com.solvero.ecoach.model;

public class MessageYdModel {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
