/*
 * Status and message wrap a list of CoachShareIndexModel.StoryBean entries, reusing that type
 * instead of defining its own.
 */
package com.solvero.ecoach.model;

import java.util.List;

public class StoryModel {
    private int status;
    private String msg;
    private List<CoachShareIndexModel.StoryBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<CoachShareIndexModel.StoryBean> getData() {
        return data;
    }
}
