/*
 * Butter Knife view binder for PerformanceRecordActivity. bind looks up each required view in
 * source by id, casts it into the matching activity field, and on the back, lesson-record,
 * performance-record and load-failed views also installs a debouncing listener that forwards to
 * target.OnClick. unbind nulls the same thirteen fields. bind has to run before the activity reads
 * any of its bound fields, which ButterKnife.bind(this) in onCreate ensures.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class PerformanceRecordActivity$$ViewBinder<T extends PerformanceRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here
   * with the quoted field description rather than leaving a field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for ids that need both a field and a listener, so the same found instance is
    // both cast into the field and given the click listener.
    View view;
    view = finder.findRequiredView(source, R.id.ib_go_back, "field 'ibGoBack' and method 'OnClick'");
    target.ibGoBack = finder.castView(view, R.id.ib_go_back, "field 'ibGoBack'");
    // Butter Knife's debouncing listener drops clicks that arrive before its posted re-enable has
    // run, then calls doClick. The activity's OnClick applies its own Util.isFastClick check on
    // top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.txtToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'"), R.id.txt_toolbar_title, "field 'txtToolbarTitle'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.studentsImg = finder.castView(finder.findRequiredView(source, R.id.students_img, "field 'studentsImg'"), R.id.students_img, "field 'studentsImg'");
    target.studentName = finder.castView(finder.findRequiredView(source, R.id.student_name, "field 'studentName'"), R.id.student_name, "field 'studentName'");
    target.studentPhone = finder.castView(finder.findRequiredView(source, R.id.student_phone, "field 'studentPhone'"), R.id.student_phone, "field 'studentPhone'");
    target.studentPhoneBt = finder.castView(finder.findRequiredView(source, R.id.student_phone_bt, "field 'studentPhoneBt'"), R.id.student_phone_bt, "field 'studentPhoneBt'");
    target.studentLessonDetail = finder.castView(finder.findRequiredView(source, R.id.student_lesson_detail, "field 'studentLessonDetail'"), R.id.student_lesson_detail, "field 'studentLessonDetail'");
    target.studentShareCount = finder.castView(finder.findRequiredView(source, R.id.student_share_count, "field 'studentShareCount'"), R.id.student_share_count, "field 'studentShareCount'");
    view = finder.findRequiredView(source, R.id.student_lesson_record, "field 'studentLessonRecord' and method 'OnClick'");
    target.studentLessonRecord = finder.castView(view, R.id.student_lesson_record, "field 'studentLessonRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.student_performance_record, "field 'studentPerformanceRecord' and method 'OnClick'");
    target.studentPerformanceRecord = finder.castView(view, R.id.student_performance_record, "field 'studentPerformanceRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loadfailed, "field 'loadfailed' and method 'OnClick'");
    target.loadfailed = finder.castView(view, R.id.loadfailed, "field 'loadfailed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mXListView = finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'mXListView'"), R.id.list_view, "field 'mXListView'");
  }

  /**
   * Clears exactly the thirteen fields bind assigned, so after unbind every bound view reference
   * on the activity is null and must not be used by callbacks that arrive late.
   */
  @Override
  public void unbind(T target) {
    target.ibGoBack = null;
    target.txtToolbarTitle = null;
    target.toolbar = null;
    target.studentsImg = null;
    target.studentName = null;
    target.studentPhone = null;
    target.studentPhoneBt = null;
    target.studentLessonDetail = null;
    target.studentShareCount = null;
    target.studentLessonRecord = null;
    target.studentPerformanceRecord = null;
    target.loadfailed = null;
    target.mXListView = null;
  }
}
