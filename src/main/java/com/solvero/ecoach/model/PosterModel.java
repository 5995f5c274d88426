/*
 * Status and message wrapped around a list of CoachShareIndexModel.PosterBean items, reusing that
 * type instead of defining its own.
 */
package com.solvero.ecoach.model;

import java.util.List;

public class PosterModel {
    private int status;
    private String msg;
    private List<CoachShareIndexModel.PosterBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<CoachShareIndexModel.PosterBean> getData() {
        return data;
    }
}
