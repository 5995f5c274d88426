package com.solvero.ecoach.model;

/**
 * Common answer {status, msg, data}. data stays an Object: callers read it as a String, a Number
 * or through toString(), depending on the endpoint.
 */
public class BaseModel {
    private int status;
    private String msg;
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
