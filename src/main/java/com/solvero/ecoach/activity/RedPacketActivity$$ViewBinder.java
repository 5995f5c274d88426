/*
 * Looks up the red packet screen's tab labels, tab underline views, retry text, refresh container
 * and list by id, and stores them in the activity's fields. It also routes clicks on the back
 * button and the four tab rows to the activity's single OnClick method. bind must run after the
 * activity's layout is set, because every lookup is required. unbind releases the stored view
 * references.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

@SuppressWarnings("unchecked")
public class RedPacketActivity$$ViewBinder<T extends com.solvero.ecoach.activity.RedPacketActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if its id is absent from the source, and the quoted
   * description names the member in that error. castView converts the found view to the field's
   * declared type, so a layout widget of the wrong type fails here at bind time, not later in the
   * activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myhours_txt_0, "field 'myhours_txt_0'");
    target.myhours_txt_0 = finder.castView(view, R.id.myhours_txt_0, "field 'myhours_txt_0'");
    view = finder.findRequiredView(source, R.id.myhours_view_0, "field 'myhours_view_0'");
    // The underline fields are plain View, so the found view is stored without a cast.
    target.myhours_view_0 = view;
    view = finder.findRequiredView(source, R.id.myhours_txt_1, "field 'myhours_txt_1'");
    target.myhours_txt_1 = finder.castView(view, R.id.myhours_txt_1, "field 'myhours_txt_1'");
    view = finder.findRequiredView(source, R.id.myhours_view_1, "field 'myhours_view_1'");
    target.myhours_view_1 = view;
    view = finder.findRequiredView(source, R.id.myhours_txt_2, "field 'myhours_txt_2'");
    target.myhours_txt_2 = finder.castView(view, R.id.myhours_txt_2, "field 'myhours_txt_2'");
    view = finder.findRequiredView(source, R.id.myhours_view_2, "field 'myhours_view_2'");
    target.myhours_view_2 = view;
    view = finder.findRequiredView(source, R.id.myhours_txt_3, "field 'myhours_txt_3'");
    target.myhours_txt_3 = finder.castView(view, R.id.myhours_txt_3, "field 'myhours_txt_3'");
    view = finder.findRequiredView(source, R.id.myhours_view_3, "field 'myhours_view_3'");
    target.myhours_view_3 = view;
    view = finder.findRequiredView(source, R.id.myhours_failureretry_txt, "field 'myhours_failureretry_txt'");
    target.myhours_failureretry_txt = finder.castView(view, R.id.myhours_failureretry_txt, "field 'myhours_failureretry_txt'");
    view = finder.findRequiredView(source, R.id.refresh_relat, "field 'refresh_relat'");
    target.refresh_relat = finder.castView(view, R.id.refresh_relat, "field 'refresh_relat'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    // Every click listener below forwards to the same target.OnClick, which decides the action by
    // switching on the clicked view's id. The debouncing base class suppresses rapid repeated
    // clicks.
    view = finder.findRequiredView(source, R.id.more_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    // The four tab rows use the same forwarding listener, and OnClick maps them to sort indices 0
    // to 3.
    view = finder.findRequiredView(source, R.id.myhours_lin_0, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myhours_lin_1, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myhours_lin_2, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.myhours_lin_3, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the eleven field references are cleared. The click listeners set in bind remain attached
   * to their views.
   */
  @Override public void unbind(T target) {
    target.myhours_txt_0 = null;
    target.myhours_view_0 = null;
    target.myhours_txt_1 = null;
    target.myhours_view_1 = null;
    target.myhours_txt_2 = null;
    target.myhours_view_2 = null;
    target.myhours_txt_3 = null;
    target.myhours_view_3 = null;
    target.myhours_failureretry_txt = null;
    target.refresh_relat = null;
    target.recycler_view = null;
  }
}
