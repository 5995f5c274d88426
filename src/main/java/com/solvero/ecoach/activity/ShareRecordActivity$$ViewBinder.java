/*
 * Wires the share-record screen's views into ShareRecordActivity's fields through ButterKnife's
 * Finder, and routes clicks on the back button and on the phone text to onViewClicked; unbind
 * clears the same five fields so the activity no longer holds those view references.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class ShareRecordActivity$$ViewBinder<T extends com.solvero.ecoach.activity.ShareRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife reports if this id is missing from the layout, so
    // it names both the field and the method that depend on the view.
    view = finder.findRequiredView(source, R.id.message_go_back, "field 'messageGoBack' and method 'onViewClicked'");
    target.messageGoBack = finder.castView(view, R.id.message_go_back, "field 'messageGoBack'");
    // DebouncingOnClickListener drops clicks that land in quick succession, so a double tap on
    // back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    // tvPhone shares onViewClicked with the back button, and the handler tells the two apart by
    // view id.
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone' and method 'onViewClicked'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.messageGoBack = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvDate = null;
    target.listView = null;
  }
}
