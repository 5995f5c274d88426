/*
 * Connects a BalanceWithdrawalActivity to its layout through ButterKnife. bind looks up each view
 * by id in source and stores the bank label, amount field, balance label and confirm button in the
 * activity's fields. It sends clicks on the confirm button, back arrow, bank-card row and
 * withdraw-all text to the activity's OnClick, which tells them apart by view id. unbind clears
 * only the four stored fields, so the activity must not use them after unbinding.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class BalanceWithdrawalActivity$$ViewBinder<T extends BalanceWithdrawalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.balance_withdrawal_brank_txt, "field 'balance_withdrawal_brank_txt'");
    target.balance_withdrawal_brank_txt = finder.castView(view, R.id.balance_withdrawal_brank_txt, "field 'balance_withdrawal_brank_txt'");
    view = finder.findRequiredView(source, R.id.withdraw_sum_txt, "field 'withdraw_sum_txt'");
    target.withdraw_sum_txt = finder.castView(view, R.id.withdraw_sum_txt, "field 'withdraw_sum_txt'");
    view = finder.findRequiredView(source, R.id.remaining_sum_txt, "field 'remaining_sum_txt'");
    target.remaining_sum_txt = finder.castView(view, R.id.remaining_sum_txt, "field 'remaining_sum_txt'");
    // The confirm button is both stored and clickable, so one lookup serves the cast and the
    // listener. The description names both uses so that the error for a missing id reports each of
    // them.
    view = finder.findRequiredView(source, R.id.yes_withdrawal_btn, "field 'yes_withdrawal_btn' and method 'OnClick'");
    target.yes_withdrawal_btn = finder.castView(view, R.id.yes_withdrawal_btn, "field 'yes_withdrawal_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    // The back arrow, bank row and withdraw-all text are looked up only to attach listeners and
    // are never stored in fields.
    view = finder.findRequiredView(source, R.id.more_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.balance_withdrawal_brank_rel, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all_withdraw_txt, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.balance_withdrawal_brank_txt = null;
    target.withdraw_sum_txt = null;
    target.remaining_sum_txt = null;
    target.yes_withdrawal_btn = null;
  }
}
