/*
 * Fills the view fields of an AssociateFragment from an inflated layout and routes seven clickable
 * views to its OnClick method. bind() looks up each view by id in the source, casts it to the
 * field's declared type and stores it on the target. It also attaches debounced listeners that
 * pass the tapped view to OnClick. unbind() clears the same fields, so the fragment can test a
 * field for null to see that its views are gone.
 */
package com.solvero.ecoach.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;
import com.solvero.ecoach.widget.ScheduleLayout;
import com.solvero.ecoach.widget.ScheduleRecyclerView;
import com.solvero.ecoach.widget.XListView;

/**
 * The type parameter lets a subclass of AssociateFragment reuse this binder, because every field
 * and OnClick are reached through T.
 */
public class AssociateFragment$$ViewBinder<T extends AssociateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws if the id is missing from the source, so a
   * layout lacking any of these ids fails here rather than later on a null field. The quoted text
   * only names the field or method in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvScheduleList, "field 'rvScheduleList'");
    target.rvScheduleList = finder.castView(view, R.id.rvScheduleList, "field 'rvScheduleList'");
    view = finder.findRequiredView(source, R.id.rlScheduleList, "field 'rlScheduleList'");
    target.rlScheduleList = finder.castView(view, R.id.rlScheduleList, "field 'rlScheduleList'");
    // loadfailed is both a field and a click target: the same found view is cast into the field
    // and then receives the listener.
    view = finder.findRequiredView(source, R.id.loadfailed, "field 'loadfailed' and method 'OnClick'");
    target.loadfailed = finder.castView(view, R.id.loadfailed, "field 'loadfailed'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession. Every listener here
    // calls the single OnClick, which tells the views apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.slSchedule, "field 'slSchedule'");
    target.slSchedule = finder.castView(view, R.id.slSchedule, "field 'slSchedule'");
    view = finder.findRequiredView(source, R.id.txt_month, "field 'txt_month'");
    target.txt_month = finder.castView(view, R.id.txt_month, "field 'txt_month'");
    view = finder.findRequiredView(source, R.id.lin_top, "field 'mLintop'");
    target.mLintop = finder.castView(view, R.id.lin_top, "field 'mLintop'");
    view = finder.findRequiredView(source, R.id.txt_year, "field 'txt_year'");
    target.txt_year = finder.castView(view, R.id.txt_year, "field 'txt_year'");
    view = finder.findRequiredView(source, R.id.tv_creat_new, "field 'mtvCreatNew' and method 'OnClick'");
    target.mtvCreatNew = finder.castView(view, R.id.tv_creat_new, "field 'mtvCreatNew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_creat_lesson, "field 'mCreatlesson' and method 'OnClick'");
    target.mCreatlesson = finder.castView(view, R.id.tv_creat_lesson, "field 'mCreatlesson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    // These four text views and the four plain views below form the tab labels and their
    // indicators, which the fragment recolours and shows or hides by sort type.
    view = finder.findRequiredView(source, R.id.myhours_txt_0, "field 'myhours_txt_0'");
    target.myhours_txt_0 = finder.castView(view, R.id.myhours_txt_0, "field 'myhours_txt_0'");
    view = finder.findRequiredView(source, R.id.myhours_txt_1, "field 'myhours_txt_1'");
    target.myhours_txt_1 = finder.castView(view, R.id.myhours_txt_1, "field 'myhours_txt_1'");
    view = finder.findRequiredView(source, R.id.myhours_txt_2, "field 'myhours_txt_2'");
    target.myhours_txt_2 = finder.castView(view, R.id.myhours_txt_2, "field 'myhours_txt_2'");
    view = finder.findRequiredView(source, R.id.myhours_txt_3, "field 'myhours_txt_3'");
    target.myhours_txt_3 = finder.castView(view, R.id.myhours_txt_3, "field 'myhours_txt_3'");
    view = finder.findRequiredView(source, R.id.myhours_view_0, "field 'myhours_view_0'");
    // The field is typed as View, so no cast is needed.
    target.myhours_view_0 = view;
    view = finder.findRequiredView(source, R.id.myhours_view_1, "field 'myhours_view_1'");
    target.myhours_view_1 = view;
    view = finder.findRequiredView(source, R.id.myhours_view_2, "field 'myhours_view_2'");
    target.myhours_view_2 = view;
    view = finder.findRequiredView(source, R.id.myhours_view_3, "field 'myhours_view_3'");
    target.myhours_view_3 = view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'xListView'");
    target.xListView = finder.castView(view, R.id.list_view, "field 'xListView'");
    // The four myhours_lin rows have no field: the lookup is kept only long enough to attach the
    // listener.
    view = finder.findRequiredView(source, R.id.myhours_lin_0, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.myhours_lin_1, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.myhours_lin_2, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.myhours_lin_3, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners stay on the views, and the fields bound to the
   * four myhours_lin rows never existed.
   */
  @Override public void unbind(T target) {
    target.rvScheduleList = null;
    target.rlScheduleList = null;
    target.loadfailed = null;
    target.slSchedule = null;
    target.txt_month = null;
    target.mLintop = null;
    target.txt_year = null;
    target.mtvCreatNew = null;
    target.mCreatlesson = null;
    target.myhours_txt_0 = null;
    target.myhours_txt_1 = null;
    target.myhours_txt_2 = null;
    target.myhours_txt_3 = null;
    target.myhours_view_0 = null;
    target.myhours_view_1 = null;
    target.myhours_view_2 = null;
    target.myhours_view_3 = null;
    target.xListView = null;
  }
}
