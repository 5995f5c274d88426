/*
 * Connects the views of the students screen layout to StudentsBindingActivity and sends their
 * clicks to it. bind looks up each view by id in the source, stores it in the matching activity
 * field, and gives seven of the views a debounced click listener that calls target.OnClick with
 * the clicked view. unbind clears the same twelve fields again. ButterKnife.bind(this) in the
 * activity's onCreate runs bind, after setContentView, so the ids must already exist in the
 * inflated layout.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class StudentsBindingActivity$$ViewBinder<T extends StudentsBindingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener below must be attached before
        // view is reassigned to the next id.
        View view;
        // findRequiredView fails instead of returning null when the id is missing from the source;
        // the quoted description names the field or method in that error.
        view = finder.findRequiredView(source, R.id.bound_students_txt, "field 'bound_students_txt'");
        target.bound_students_txt = finder.castView(view, R.id.bound_students_txt, "field 'bound_students_txt'");
        view = finder.findRequiredView(source, R.id.bound_students_view, "field 'bound_students_view'");
        // Fields declared as plain View take the found view as it is; typed fields go through
        // castView, which names the field if the cast fails.
        target.bound_students_view = view;
        view = finder.findRequiredView(source, R.id.students_binding_txt, "field 'students_binding_txt'");
        target.students_binding_txt = finder.castView(view, R.id.students_binding_txt, "field 'students_binding_txt'");
        view = finder.findRequiredView(source, R.id.students_binding_view, "field 'students_binding_view'");
        target.students_binding_view = view;
        view = finder.findRequiredView(source, R.id.batch_deal_lin, "field 'batch_deal_lin'");
        target.batch_deal_lin = finder.castView(view, R.id.batch_deal_lin, "field 'batch_deal_lin'");
        view = finder.findRequiredView(source, R.id.check_all_lin, "field 'check_all_lin'");
        target.check_all_lin = finder.castView(view, R.id.check_all_lin, "field 'check_all_lin'");
        // delete_batches_txt and binging_refresh_b are both stored in a field and wired to
        // OnClick, so the description mentions both.
        view = finder.findRequiredView(source, R.id.delete_batches_txt, "field 'delete_batches_txt' and method 'OnClick'");
        target.delete_batches_txt = finder.castView(view, R.id.delete_batches_txt, "field 'delete_batches_txt'");
        // ButterKnife's debouncing listener ignores a click that arrives before the previous one's
        // reset has run, so a fast double tap calls OnClick once; OnClick tells the seven views
        // apart by getId.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.OnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.check_all_img, "field 'check_all_img'");
        target.check_all_img = finder.castView(view, R.id.check_all_img, "field 'check_all_img'");
        view = finder.findRequiredView(source, R.id.students_binding_listview, "field 'students_binding_listview'");
        target.students_binding_listview = finder.castView(view, R.id.students_binding_listview, "field 'students_binding_listview'");
        view = finder.findRequiredView(source, R.id.state_lin, "field 'state_lin'");
        target.state_lin = finder.castView(view, R.id.state_lin, "field 'state_lin'");
        view = finder.findRequiredView(source, R.id.state_instructions_txt, "field 'state_instructions_txt'");
        target.state_instructions_txt = finder.castView(view, R.id.state_instructions_txt, "field 'state_instructions_txt'");
        view = finder.findRequiredView(source, R.id.binging_refresh_b, "field 'binging_refresh_b' and method 'OnClick'");
        target.binging_refresh_b = finder.castView(view, R.id.binging_refresh_b, "field 'binging_refresh_b'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.OnClick(p0);
                    }
                });
        // The last five ids only get a click listener and have no field, which is why unbind does
        // not touch them.
        view = finder.findRequiredView(source, R.id.message_go_back, "method 'OnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.OnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.message_add_student, "method 'OnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.OnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.search_stu_rel, "method 'OnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.OnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.bound_students_lin, "method 'OnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.OnClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.students_binding_lin, "method 'OnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0) {
                        target.OnClick(p0);
                    }
                });
    }

    /**
     * Clears the twelve bound fields so the activity stops holding the views; the click listeners
     * stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.bound_students_txt = null;
        target.bound_students_view = null;
        target.students_binding_txt = null;
        target.students_binding_view = null;
        target.batch_deal_lin = null;
        target.check_all_lin = null;
        target.delete_batches_txt = null;
        target.check_all_img = null;
        target.students_binding_listview = null;
        target.state_lin = null;
        target.state_instructions_txt = null;
        target.binging_refresh_b = null;
    }
}
