/*
 * Binds StoryActivity's pull-to-refresh layout and list to its fields and sends clicks on the back
 * view to OnClick. The back view is not stored in a field, so unbind only nulls the two bound
 * fields.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class StoryActivity$$ViewBinder<T extends com.solvero.ecoach.activity.StoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refresh_view'");
    target.refresh_view = finder.castView(view, R.id.refresh_view, "field 'refresh_view'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // The description names only the method, since this view is needed just to attach the
    // listener.
    view = finder.findRequiredView(source, R.id.go_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.refresh_view = null;
    target.listView = null;
  }
}
