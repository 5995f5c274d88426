/*
 * Binds TouchBalanceActivity's views through Butter Knife. bind looks up the list and refresh
 * layout by id and assigns them to the activity's fields, throwing if either view is missing, and
 * routes clicks on the back view to the activity's OnClick. unbind clears both fields.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;
import com.solvero.ecoach.widget.PullToRefreshLayout;

public class TouchBalanceActivity$$ViewBinder<T extends TouchBalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.recycler_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.more_back, "method 'OnClick'");
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.OnClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.refresh_view = null;
  }
}
