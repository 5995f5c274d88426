package com.solvero.ecoach.bean;

/**
 * One row of the question-bank order tree (TikuResultPayFragment). pId 0 is a top row; the tree
 * adapter reads the fields.
 */
public class OrgBean {
    private int id;
    private int pId;
    private String money;
    private String time;
    private String phone;
    private String childTime;
    private String childMoney;

    public OrgBean(int id, int pId, String money, String time, String phone, String childTime, String childMoney) {
        this.id = id;
        this.pId = pId;
        this.money = money;
        this.time = time;
        this.phone = phone;
        this.childTime = childTime;
        this.childMoney = childMoney;
    }
}
