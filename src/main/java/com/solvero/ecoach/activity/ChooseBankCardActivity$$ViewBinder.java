/*
 * Binds ChooseBankCardActivity's list view field by id and routes clicks on the back and
 * add-new-card views to its OnClick; unbind clears the list field.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class ChooseBankCardActivity$$ViewBinder<T extends com.solvero.ecoach.activity.ChooseBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null if bankcard_listview is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.bankcard_listview, "field 'bankcard_listview'");
    target.bankcard_listview = finder.castView(view, R.id.bankcard_listview, "field 'bankcard_listview'");
    view = finder.findRequiredView(source, R.id.more_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0
        );
      }
    });
    // Both views share OnClick, which switches on the clicked view's id.
    view = finder.findRequiredView(source, R.id.choose_new_card, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0
        );
      }
    });
  }

  @Override public void unbind(T target) {
    target.bankcard_listview = null;
  }
}
