/*
 * Binds EnrollActivity's pull-to-refresh container and list view to its fields, and routes
 * debounced clicks on the back button to its OnClick. unbind clears only the two view fields.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;
import com.solvero.ecoach.widget.PullToRefreshLayout;
import com.solvero.ecoach.widget.PullableListView;

public class EnrollActivity$$ViewBinder<T extends EnrollActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so a missing
    // view stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.<PullToRefreshLayout>castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.<PullableListView>castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.go_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.refresh_view = null;
    target.listView = null;
  }
}
