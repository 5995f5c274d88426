package com.solvero.ecoach.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of add/updateSchedule. status "1" asks to confirm; continue 1 allows going on.
 */
public class EditLessonModel {
    private String status;
    private String msg;
    @SerializedName("continue")
    private int continueX;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getContinueX() {
        return continueX;
    }
}
