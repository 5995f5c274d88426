package com.solvero.ecoach.model;

/**
 * Answer of coach_avail/get_avail_by_day.action (nothing reads it).
 */
public class AvailByDayModel {
}
