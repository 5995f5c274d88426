/*
 * Connects VisitorActivity's view fields to views of its inflated layout and sends clicks on five
 * of those views to the activity's OnClick method. bind looks up each id through the Finder, which
 * throws an error carrying the description string when a view is missing, then casts the view to
 * the field's type and assigns it. ButterKnife.bind in the activity calls bind, and
 * ButterKnife.unbind calls unbind, which clears the fields again.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;
import com.solvero.ecoach.widget.PullToRefreshLayout;
import com.solvero.ecoach.widget.PullableListView;

public class VisitorActivity$$ViewBinder<T extends VisitorActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same View serves both the field and the listener; the description text appears in
        // the error raised when R.id.lay_day is absent from the layout.
        view = finder.findRequiredView(source, R.id.lay_day, "field 'lay_day' and method 'OnClick'");
        target.lay_day = finder.castView(view, R.id.lay_day, "field 'lay_day'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap on a tab does not run OnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.txt_day = finder.castView(finder.findRequiredView(source, R.id.txt_day, "field 'txt_day'"), R.id.txt_day, "field 'txt_day'");
        target.txt_day_label = finder.castView(finder.findRequiredView(source, R.id.txt_day_label, "field 'txt_day_label'"), R.id.txt_day_label, "field 'txt_day_label'");
        view = finder.findRequiredView(source, R.id.lay_week, "field 'lay_week' and method 'OnClick'");
        target.lay_week = finder.castView(view, R.id.lay_week, "field 'lay_week'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.txt_week = finder.castView(finder.findRequiredView(source, R.id.txt_week, "field 'txt_week'"), R.id.txt_week, "field 'txt_week'");
        target.txt_week_label = finder.castView(finder.findRequiredView(source, R.id.txt_week_label, "field 'txt_week_label'"), R.id.txt_week_label, "field 'txt_week_label'");
        view = finder.findRequiredView(source, R.id.lay_all, "field 'lay_all' and method 'OnClick'");
        target.lay_all = finder.castView(view, R.id.lay_all, "field 'lay_all'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.txt_all = finder.castView(finder.findRequiredView(source, R.id.txt_all, "field 'txt_all'"), R.id.txt_all, "field 'txt_all'");
        target.txt_all_label = finder.castView(finder.findRequiredView(source, R.id.txt_all_label, "field 'txt_all_label'"), R.id.txt_all_label, "field 'txt_all_label'");
        // lay_norecord gets a field, used to show or hide the empty state, and a click route,
        // which the activity treats as a retry.
        view = finder.findRequiredView(source, R.id.lay_norecord, "field 'lay_norecord' and method 'OnClick'");
        target.lay_norecord = finder.castView(view, R.id.lay_norecord, "field 'lay_norecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.refresh_view = finder.castView(finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'"), R.id.refresh_view, "field 'refresh_view'");
        target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
        // go_back has no field, only a click route, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.go_back, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.lay_day = null;
        target.txt_day = null;
        target.txt_day_label = null;
        target.lay_week = null;
        target.txt_week = null;
        target.txt_week_label = null;
        target.lay_all = null;
        target.txt_all = null;
        target.txt_all_label = null;
        target.lay_norecord = null;
        target.refresh_view = null;
        target.listView = null;
    }
}
