package com.solvero.ecoach.model;

/**
 * Answer of coach_avail/get_days_by_month.action (nothing reads it).
 */
public class AvailByMonth {
}
