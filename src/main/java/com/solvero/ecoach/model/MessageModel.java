package com.solvero.ecoach.model;

import java.io.Serializable;

/**
 * Push message extras of a new order (class_type 11). remind_time is the seconds left to grab it.
 * Carried in an intent, so Serializable.
 */
public class MessageModel implements Serializable {
    private int class_type;
    private String name;
    private String drive_type;
    private String order_sn;
    private Integer release_times;
    private int remind_time;

    public int getClass_type() {
        return class_type;
    }

    public String getName() {
        return name;
    }

    public String getDrive_type() {
        return drive_type;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public Integer getRelease_times() {
        return release_times;
    }

    public int getRemind_time() {
        return remind_time;
    }
}
