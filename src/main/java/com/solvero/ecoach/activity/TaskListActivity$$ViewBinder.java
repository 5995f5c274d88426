/*
 * Wires TaskListActivity's views and clicks to its layout. bind finds each required view by id in
 * source through the Finder, casts it into the matching activity field, and attaches debounced
 * click listeners that all forward to the activity's single OnClick method, which branches on the
 * view id. unbind clears the same seven view fields, so the activity holds no view references
 * afterwards; the click listeners stay on the views.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class TaskListActivity$$ViewBinder<T extends com.solvero.ecoach.activity.TaskListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the id is absent, so every id here must
   * exist in source; view is reused as a scratch variable for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myhours_txt_0, "field 'myhours_txt_0'");
    target.myhours_txt_0 = finder.castView(view, R.id.myhours_txt_0, "field 'myhours_txt_0'");
    view = finder.findRequiredView(source, R.id.myhours_txt_1, "field 'myhours_txt_1'");
    target.myhours_txt_1 = finder.castView(view, R.id.myhours_txt_1, "field 'myhours_txt_1'");
    view = finder.findRequiredView(source, R.id.myhours_view_0, "field 'myhours_view_0'");
    target.myhours_view_0 = view;
    view = finder.findRequiredView(source, R.id.myhours_view_1, "field 'myhours_view_1'");
    target.myhours_view_1 = view;
    // txt_sort is both stored in a field and given a click listener, so its lookup description
    // names both.
    view = finder.findRequiredView(source, R.id.txt_sort, "field 'txt_sort' and method 'OnClick'");
    target.txt_sort = finder.castView(view, R.id.txt_sort, "field 'txt_sort'");
    // The debouncing listener suppresses rapid repeat clicks before doClick forwards the clicked
    // view to OnClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.OnClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.task_listview, "field 'task_listview'");
    target.task_listview = finder.castView(view, R.id.task_listview, "field 'task_listview'");
    view = finder.findRequiredView(source, R.id.loadfailed, "field 'loadfailed'");
    target.loadfailed = finder.castView(view, R.id.loadfailed, "field 'loadfailed'");
    // go_back and the two myhours_lin tabs are bound only for clicks and get no field.
    view = finder.findRequiredView(source, R.id.go_back, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.OnClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.myhours_lin_0, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.OnClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.myhours_lin_1, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.OnClick(clicked);
        }
      });
  }

  /**
   * Only the field references are nulled; the listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.myhours_txt_0 = null;
    target.myhours_txt_1 = null;
    target.myhours_view_0 = null;
    target.myhours_view_1 = null;
    target.txt_sort = null;
    target.task_listview = null;
    target.loadfailed = null;
  }
}
