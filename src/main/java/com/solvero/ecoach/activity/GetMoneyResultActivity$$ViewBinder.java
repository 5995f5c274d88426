/*
 * Binds the four views of the withdrawal-result screen onto a GetMoneyResultActivity, and sends
 * clicks on the back button and on the finish button to its OnClick method. bind has to run after
 * the layout is set, because findRequiredView fails when a view id is absent. unbind clears the
 * same four fields, so the activity stops holding the views.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class GetMoneyResultActivity$$ViewBinder<T extends com.solvero.ecoach.activity.GetMoneyResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'OnClick'");
    target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    // Both click listeners pass the clicked view on, so OnClick tells the two buttons apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.moneySum = finder.castView(finder.findRequiredView(source, R.id.money_sum, "field 'moneySum'"), R.id.money_sum, "field 'moneySum'");
    target.moneyType = finder.castView(finder.findRequiredView(source, R.id.money_type, "field 'moneyType'"), R.id.money_type, "field 'moneyType'");
    view = finder.findRequiredView(source, R.id.but_finish, "field 'butFinish' and method 'OnClick'");
    target.butFinish = finder.castView(view, R.id.but_finish, "field 'butFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ibBack = null;
    target.moneySum = null;
    target.moneyType = null;
    target.butFinish = null;
  }
}
