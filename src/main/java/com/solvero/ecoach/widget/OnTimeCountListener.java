package com.solvero.ecoach.widget;

/**
 * Ticks and end of a TimeCount.
 */
public interface OnTimeCountListener {

    void timing(long millisUntilFinished);

    void finished();
}
