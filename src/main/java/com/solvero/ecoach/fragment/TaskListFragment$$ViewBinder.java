/*
 * Connects a TaskListFragment to its inflated layout: bind looks up each required view by id in
 * the source, casts it to the field's declared type and stores it on the fragment. It also routes
 * clicks from the sort label and both column tabs to the fragment's OnClick. unbind clears the
 * stored view fields, so it only makes sense after bind.
 */
package com.solvero.ecoach.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;
import com.solvero.ecoach.widget.MyExpandableListView;

public class TaskListFragment$$ViewBinder<T extends com.solvero.ecoach.fragment.TaskListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A lookup or cast fails if an id is absent from the source layout or has the wrong view type,
   * and the quoted text names the field or method in that failure message.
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
    // The sort label is both a field and a click target, so one lookup serves both. The debouncing
    // listener ignores a click that follows too soon after a prior one.
    view = finder.findRequiredView(source, R.id.txt_sort, "field 'txt_sort' and method 'OnClick'");
    target.txt_sort = finder.castView(view, R.id.txt_sort, "field 'txt_sort'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.task_listview, "field 'task_listview'");
    target.task_listview = finder.castView(view, R.id.task_listview, "field 'task_listview'");
    view = finder.findRequiredView(source, R.id.loadfailed, "field 'loadfailed'");
    target.loadfailed = finder.castView(view, R.id.loadfailed, "field 'loadfailed'");
    // The two column rows are not stored as fields and only get click listeners. All three
    // listeners share the single OnClick entry point, which switches on the view id.
    view = finder.findRequiredView(source, R.id.myhours_lin_0, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.myhours_lin_1, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnClick(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still reach the target.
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
