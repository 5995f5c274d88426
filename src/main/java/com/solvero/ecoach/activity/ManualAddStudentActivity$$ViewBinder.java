/*
 * Connects ManualAddStudentActivity's view fields and its single OnClick handler to views found by
 * id in the given source. bind looks up each id, casts and stores ten views in the target's
 * fields, and gives five views a click listener that forwards the tapped view to target.OnClick.
 * unbind nulls the same ten fields, so bind has to run before the target reads any of them.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

/**
 * The type parameter lets this binder serve ManualAddStudentActivity or any subclass of it.
 */
public class ManualAddStudentActivity$$ViewBinder<T extends com.solvero.ecoach.activity.ManualAddStudentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is not in the layout, so a missing
    // view is reported at bind time instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.traceroute_rootview, "field 'rootLayout' and method 'OnClick'");
    // castView converts the found view to the declared type of the target field that receives it.
    target.rootLayout = finder.castView(view, R.id.traceroute_rootview, "field 'rootLayout'");
    // The debouncing listener drops repeated taps that arrive in quick succession. A tap on the
    // root view reaches OnClick, which hides the soft keyboard.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.students_name_edit, "field 'students_name_edit'");
    target.students_name_edit = finder.castView(view, R.id.students_name_edit, "field 'students_name_edit'");
    view = finder.findRequiredView(source, R.id.students_phone_edit, "field 'students_phone_edit'");
    target.students_phone_edit = finder.castView(view, R.id.students_phone_edit, "field 'students_phone_edit'");
    view = finder.findRequiredView(source, R.id.students_card_edit, "field 'students_card_edit'");
    target.students_card_edit = finder.castView(view, R.id.students_card_edit, "field 'students_card_edit'");
    // The date text is both a field and a click target; its tap opens the date picker in OnClick.
    view = finder.findRequiredView(source, R.id.sign_time_txt, "field 'sign_time_txt' and method 'OnClick'");
    target.sign_time_txt = finder.castView(view, R.id.sign_time_txt, "field 'sign_time_txt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.sign_money_edit, "field 'sign_money_edit'");
    target.sign_money_edit = finder.castView(view, R.id.sign_money_edit, "field 'sign_money_edit'");
    view = finder.findRequiredView(source, R.id.sign_classtype_txt, "field 'sign_classtype_txt'");
    target.sign_classtype_txt = finder.castView(view, R.id.sign_classtype_txt, "field 'sign_classtype_txt'");
    view = finder.findRequiredView(source, R.id.student_number_edit, "field 'student_number_edit'");
    target.student_number_edit = finder.castView(view, R.id.student_number_edit, "field 'student_number_edit'");
    view = finder.findRequiredView(source, R.id.student_referees_edit, "field 'student_referees_edit'");
    target.student_referees_edit = finder.castView(view, R.id.student_referees_edit, "field 'student_referees_edit'");
    view = finder.findRequiredView(source, R.id.student_note_edit, "field 'student_note_edit'");
    target.student_note_edit = finder.castView(view, R.id.student_note_edit, "field 'student_note_edit'");
    // The back, save and class-row views are click targets only and have no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.message_go_back, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.save_txt, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.sign_classtype_rel, "method 'OnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners attached in bind stay on their views.
    target.rootLayout = null;
    target.students_name_edit = null;
    target.students_phone_edit = null;
    target.students_card_edit = null;
    target.sign_time_txt = null;
    target.sign_money_edit = null;
    target.sign_classtype_txt = null;
    target.student_number_edit = null;
    target.student_referees_edit = null;
    target.student_note_edit = null;
  }
}
