/*
 * Wires the views of the time-range search screen into a KaowuTimeActivity. bind looks up each
 * required view in the given source and casts it into the matching field. It gives five of the
 * views a debounced click listener, and every listener forwards to the target's single
 * onViewClicked. unbind clears the seven held view fields, so bind must run before the activity
 * touches them.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;
import com.solvero.ecoach.widget.timerange.CalendarView;

/**
 * KaowuTimeActivity界面视图的注入器
 */

public class KaowuTimeActivity$$ViewBinder<T extends KaowuTimeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // Views that need both a field and a listener are held here first, so the listener goes on
        // the same instance that is cast into the field.
        View view;
        /* lin0,线性布局*/
        view = finder.findRequiredView(source, R.id.lin0, "field 'lin0' and method 'onViewClicked'");
        target.lin0 = finder.castView(view, R.id.lin0, "field 'lin0'");
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling
        // doClick, so one quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five listeners call the same method, and the activity tells them apart by
                // the clicked view's id.
                target.onViewClicked(p0);
            }
        });

        /* lin0_img,图片*/
        target.lin0_img = finder.castView(finder.findRequiredView(source, R.id.lin0_img, "field 'lin0_img'"), R.id.lin0_img, "field 'lin0_img'");

        /* lin0_txt,TextView*/
        target.lin0_txt = finder.castView(finder.findRequiredView(source, R.id.lin0_txt, "field 'lin0_txt'"), R.id.lin0_txt, "field 'lin0_txt'");

        /* lin1,线性布局*/
        view = finder.findRequiredView(source, R.id.lin1, "field 'lin1' and method 'onViewClicked'");
        target.lin1 = finder.castView(view, R.id.lin1, "field 'lin1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        /* lin1_img,图片*/
        target.lin1_img = finder.castView(finder.findRequiredView(source, R.id.lin1_img, "field 'lin1_img'"), R.id.lin1_img, "field 'lin1_img'");

        /* lin1_txt,TextView*/
        target.lin1_txt = finder.castView(finder.findRequiredView(source, R.id.lin1_txt, "field 'lin1_txt'"), R.id.lin1_txt, "field 'lin1_txt'");

        /* mCalendarView,CalendarView*/
        target.mCalendarView = finder.castView(finder.findRequiredView(source, R.id.appoint_calendar, "field 'mCalendarView'"), R.id.appoint_calendar, "field 'mCalendarView'");

        // The back, search and cancel views get listeners but no fields, so unbind has nothing to
        // clear for them.
        view = finder.findRequiredView(source, R.id.more_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.clickSearch, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled here; the listeners stay attached to the views, which still
        // reference the target.
        target.lin0 = null;
        target.lin0_img = null;
        target.lin0_txt = null;
        target.lin1 = null;
        target.lin1_img = null;
        target.lin1_txt = null;
        target.mCalendarView = null;
    }
}
