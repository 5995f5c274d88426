/*
 * Connects the fields of a SchedulingActivity to the views it finds by id in the given source, and
 * sends clicks from the finish, edit and bottom-button views to the activity's single onClick.
 * bind fills twelve fields, and three of those views also get a debounced click listener. unbind
 * nulls the same twelve fields, so it only makes sense after bind.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;
import com.solvero.ecoach.widget.XListView;

public class SchedulingActivity$$ViewBinder<T extends SchedulingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is missing from the
   * source, and castView casts the found view to the field's declared type. A missing or wrongly
   * typed view therefore stops binding, instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused so that the same found view both fills the field and receives the
    // listener in the next statement.
    view = finder.findRequiredView(source, R.id.but_finish, "field 'butFinish' and method 'onClick'");
    target.butFinish = finder.castView(view, R.id.but_finish, "field 'butFinish'");
    // The debouncing listener suppresses rapid repeat clicks before doClick runs, then hands the
    // clicked view to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are bound as fields only and get no click handling here.
    target.lessonName = finder.castView(finder.findRequiredView(source, R.id.lesson_name, "field 'lessonName'"), R.id.lesson_name, "field 'lessonName'");
    target.lessonType = finder.castView(finder.findRequiredView(source, R.id.lesson_type, "field 'lessonType'"), R.id.lesson_type, "field 'lessonType'");
    target.lessonState = finder.castView(finder.findRequiredView(source, R.id.lesson_state, "field 'lessonState'"), R.id.lesson_state, "field 'lessonState'");
    target.lessonTime = finder.castView(finder.findRequiredView(source, R.id.lesson_time, "field 'lessonTime'"), R.id.lesson_time, "field 'lessonTime'");
    target.lessonCommonContent = finder.castView(finder.findRequiredView(source, R.id.lesson_common_content, "field 'lessonCommonContent'"), R.id.lesson_common_content, "field 'lessonCommonContent'");
    target.lessonTestContent = finder.castView(finder.findRequiredView(source, R.id.lesson_test_content, "field 'lessonTestContent'"), R.id.lesson_test_content, "field 'lessonTestContent'");
    target.noDataImg = finder.castView(finder.findRequiredView(source, R.id.no_data_img, "field 'noDataImg'"), R.id.no_data_img, "field 'noDataImg'");
    target.emptyView = finder.castView(finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.bottom_button, "field 'bottomButton' and method 'onClick'");
    target.bottomButton = finder.castView(view, R.id.bottom_button, "field 'bottomButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.butFinish = null;
    target.tvEdit = null;
    target.lessonName = null;
    target.lessonType = null;
    target.lessonState = null;
    target.lessonTime = null;
    target.lessonCommonContent = null;
    target.lessonTestContent = null;
    target.noDataImg = null;
    target.emptyView = null;
    target.listView = null;
    target.bottomButton = null;
  }
}
