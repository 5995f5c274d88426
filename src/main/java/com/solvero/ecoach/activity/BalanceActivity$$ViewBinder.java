/*
 * Binds BalanceActivity's balance_sum TextView field and routes clicks on the back, withdraw and
 * detail views to its OnClick method through debouncing listeners that suppress rapid repeat
 * clicks. findRequiredView fails at bind time if one of these ids is missing from the layout.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class BalanceActivity$$ViewBinder<T extends BalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // castView checks that the view found is a TextView and raises an error naming the field if it
    // is not.
    target.balance_sum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.balance_sum, "field 'balance_sum'"), R.id.balance_sum, "field 'balance_sum'");
    ((View) finder.findRequiredView(source, R.id.more_back, "method 'OnClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.balance_withdrawal_btn, "method 'OnClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.balance_detail, "method 'OnClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the click listeners stay attached to the views.
    target.balance_sum = null;
  }
}
