/*
 * Passes each CountDownTimer tick, with the milliseconds left, and the end of the count straight
 * to the listener given at construction, without a null check, so a listener is required.
 */
package com.solvero.ecoach.widget;

import android.os.CountDownTimer;

/**
 * CountDownTimer that reports to an OnTimeCountListener.
 */
public class TimeCount extends CountDownTimer {
    private OnTimeCountListener mListener;

    public TimeCount(OnTimeCountListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mListener.timing(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mListener.finished();
    }
}
