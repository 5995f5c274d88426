/*
 * Connects a BankCardActivity to its layout through ButterKnife. bind stores the card list view in
 * the activity's field and sends clicks on the back arrow and the add-card button to OnClick,
 * which tells them apart by id. unbind clears only the list field.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class BankCardActivity$$ViewBinder<T extends BankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bankcard_listview, "field 'bankcard_listview'");
    target.bankcard_listview = finder.castView(view, R.id.bankcard_listview, "field 'bankcard_listview'");
    view = finder.findRequiredView(source, R.id.more_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    // The add-card button is not stored in a field, so only its listener remains attached after
    // unbind.
    view = finder.findRequiredView(source, R.id.bank_carb_btn, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.bankcard_listview = null;
  }
}
