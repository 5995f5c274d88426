/*
 * Binds the back button, four filter radio buttons, their radio group, the list and the
 * pull-to-refresh container of the insurance order screen onto its activity. Only the back button
 * gets a listener here, and that listener calls the no-argument onViewClicked. The radio group and
 * the refresh container are wired up by the activity itself. findRequiredView fails if any of the
 * ids is missing from the layout, so bind must follow setContentView. unbind nulls all eight
 * fields.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class InsuranceOrderActivity$$ViewBinder<T extends com.solvero.ecoach.activity.InsuranceOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_go_back, "field 'messageGoBack' and method 'onViewClicked'");
    target.messageGoBack = finder.castView(view, R.id.message_go_back, "field 'messageGoBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is not passed on, because onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
    // Each radio button is bound only as a field; changes in selection reach the activity through
    // the listener on the group.
    target.radioButton1 = finder.castView(finder.findRequiredView(source, R.id.radioButton1, "field 'radioButton1'"), R.id.radioButton1, "field 'radioButton1'");
    target.radioButton2 = finder.castView(finder.findRequiredView(source, R.id.radioButton2, "field 'radioButton2'"), R.id.radioButton2, "field 'radioButton2'");
    target.radioButton3 = finder.castView(finder.findRequiredView(source, R.id.radioButton3, "field 'radioButton3'"), R.id.radioButton3, "field 'radioButton3'");
    target.radioButton4 = finder.castView(finder.findRequiredView(source, R.id.radioButton4, "field 'radioButton4'"), R.id.radioButton4, "field 'radioButton4'");
    target.radioGroup = finder.castView(finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'"), R.id.radioGroup, "field 'radioGroup'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    target.refreshView = finder.castView(finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'"), R.id.refresh_view, "field 'refreshView'");
  }

  @Override public void unbind(T target) {
    target.messageGoBack = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.radioGroup = null;
    target.listView = null;
    target.refreshView = null;
  }
}
