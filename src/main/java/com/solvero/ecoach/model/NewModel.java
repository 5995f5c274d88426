package com.solvero.ecoach.model;

/**
 * data 0 = old tab list, 1 = own-schedule mode.
 */
public class NewModel {
    private int data;

    public int getData() {
        return data;
    }
}
