/*
 * Binds the back button, the right-hand text button, the list and the pull-to-refresh container of
 * the insurance management screen onto its activity. Clicks on both buttons go to onViewClicked
 * with the clicked view, which switches on its id. Every view must exist in the layout when bind
 * runs, since findRequiredView fails otherwise. unbind nulls all four fields.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class InsuranceManagementActivity$$ViewBinder<T extends com.solvero.ecoach.activity.InsuranceManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_go_back, "field 'messageGoBack' and method 'onViewClicked'");
    target.messageGoBack = finder.castView(view, R.id.message_go_back, "field 'messageGoBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and the refresh container get no listener here; the activity attaches its adapter
    // and its refresh listener itself.
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    target.refreshView = finder.castView(finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'"), R.id.refresh_view, "field 'refreshView'");
  }

  @Override public void unbind(T target) {
    target.messageGoBack = null;
    target.tvRight = null;
    target.listView = null;
    target.refreshView = null;
  }
}
