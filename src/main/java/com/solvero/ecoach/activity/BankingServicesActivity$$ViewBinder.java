/*
 * Connects BankingServicesActivity to its layout: bind looks up four views by id and stores them
 * in the activity's fields. It also routes clicks on the back and unbind views to the activity's
 * OnClick, and unbind clears those four fields again.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class BankingServicesActivity$$ViewBinder<T extends com.solvero.ecoach.activity.BankingServicesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for a missing id rather than returning null, so each of these views
    // must exist in the inflated layout; the quoted text names the target in that failure.
    view = finder.findRequiredView(source, R.id.serv_bank_img, "field 'serv_bank_img'");
    target.serv_bank_img = finder.castView(view, R.id.serv_bank_img, "field 'serv_bank_img'");
    view = finder.findRequiredView(source, R.id.serv_bank_name, "field 'serv_bank_name'");
    target.serv_bank_name = finder.castView(view, R.id.serv_bank_name, "field 'serv_bank_name'");
    view = finder.findRequiredView(source, R.id.serv_bank_number, "field 'serv_bank_number'");
    target.serv_bank_number = finder.castView(view, R.id.serv_bank_number, "field 'serv_bank_number'");
    view = finder.findRequiredView(source, R.id.cardholder_name, "field 'cardholder_name'");
    target.cardholder_name = finder.castView(view, R.id.cardholder_name, "field 'cardholder_name'");
    view = finder.findRequiredView(source, R.id.more_back, "method 'OnClick'");
    // Both click views call the same OnClick, which tells them apart by view id;
    // DebouncingOnClickListener hands each click on through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.jieb_btn, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.OnClick(p0
        );
      }
    });
  }

  /**
   * Only the four fields are cleared; the click listeners stay set on their views.
   */
  @Override public void unbind(T target) {
    target.serv_bank_img = null;
    target.serv_bank_name = null;
    target.serv_bank_number = null;
    target.cardholder_name = null;
  }
}
