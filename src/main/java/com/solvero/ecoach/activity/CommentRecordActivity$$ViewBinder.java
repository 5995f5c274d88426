/*
 * ButterKnife binder for the comment record screen. bind looks up the back button, toolbar, title,
 * the failure text and the list view, and casts each into its field. unbind sets all five fields
 * back to null.
 */
package com.solvero.ecoach.activity;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;

public class CommentRecordActivity$$ViewBinder<T extends com.solvero.ecoach.activity.CommentRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description string names the field in the error reported when the view is missing from
    // the layout.
    target.ibGoBack = finder.castView(finder.findRequiredView(source, R.id.ib_go_back, "field 'ibGoBack'"), R.id.ib_go_back, "field 'ibGoBack'");
    target.txtToolbarTitle = finder.castView(finder.findRequiredView(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'"), R.id.txt_toolbar_title, "field 'txtToolbarTitle'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.loadfailed = finder.castView(finder.findRequiredView(source, R.id.loadfailed, "field 'loadfailed'"), R.id.loadfailed, "field 'loadfailed'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.ibGoBack = null;
    target.txtToolbarTitle = null;
    target.toolbar = null;
    target.loadfailed = null;
    target.listView = null;
  }
}
