/*
 * Wires SearchStudentsActivity's views for Butter Knife. bind looks up the edit box and the list
 * by id and stores them in the activity's fields. It then gives each of the three buttons a click
 * listener that forwards to the activity's single OnClick handler, where the view id picks the
 * action. unbind clears only the two stored fields.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

// Generated code from Butter Knife. Do not modify!
public class SearchStudentsActivity$$ViewBinder<T extends SearchStudentsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent, so the layout must
   * hold all five ids before bind runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_stud_edit, "field 'search_stud_edit'");
    target.search_stud_edit = finder.castView(view, R.id.search_stud_edit, "field 'search_stud_edit'");
    view = finder.findRequiredView(source, R.id.search_students_listview, "field 'search_students_listview'");
    target.search_students_listview = finder.castView(view, R.id.search_students_listview, "field 'search_students_listview'");
    // The buttons are not kept in fields. Their debouncing listeners filter rapid repeat clicks
    // before OnClick sees them.
    view = finder.findRequiredView(source, R.id.message_go_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_add_student, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_stu_btn, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * The button views were never stored, so only the edit box and the list need clearing.
   */
  @Override public void unbind(T target) {
    target.search_stud_edit = null;
    target.search_students_listview = null;
  }
}
