/*
 * ButterKnife binder for the date picker screen: bind looks up the required calendar view and
 * casts it into the activity's calendar field, and unbind sets that field back to null.
 */
package com.solvero.ecoach.activity;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;

public class ChooseDateActivity$$ViewBinder<T extends com.solvero.ecoach.activity.ChooseDateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.calendar = finder.castView(finder.findRequiredView(source, R.id.calendar, "field 'calendar'"), R.id.calendar, "field 'calendar'");
  }

  @Override
  public void unbind(T target) {
    target.calendar = null;
  }
}
