/*
 * Status and message as Strings around a list of LxListBean entries, reusing the type nested in
 * RobbedOrdersModel.DataBean.
 */
package com.solvero.ecoach.model;

import java.util.List;

/**
 * Answer of coachRobOrder/robbedOrdersMore.action.
 */
public class RobbedOrdersMoreModel {
    private String status;
    private String msg;
    private List<RobbedOrdersModel.DataBean.LxListBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<RobbedOrdersModel.DataBean.LxListBean> getData() {
        return data;
    }
}
