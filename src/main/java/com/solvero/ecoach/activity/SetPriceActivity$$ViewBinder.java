/*
 * Wires SetPriceActivity's views for Butter Knife. bind finds the back button, price edit box,
 * market price label and confirm label by id and stores each in the activity's fields. The back
 * button and the confirm label get debouncing listeners that forward clicks to onViewClicked.
 * unbind sets all four fields back to null.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

// Generated code from Butter Knife. Do not modify!
public class SetPriceActivity$$ViewBinder<T extends SetPriceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id makes findRequiredView fail, naming the field or method
   * in the quoted text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field cast and the click listener for the same view.
    view = finder.findRequiredView(source, R.id.message_go_back, "field 'messageGoBack' and method 'onViewClicked'");
    target.messageGoBack = finder.castView(view, R.id.message_go_back, "field 'messageGoBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_price, "field 'edtPrice'");
    target.edtPrice = finder.castView(view, R.id.edt_price, "field 'edtPrice'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = finder.castView(view, R.id.tvOk, "field 'tvOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * All four bound fields are cleared, including the two that also carry listeners.
   */
  @Override public void unbind(T target) {
    target.messageGoBack = null;
    target.edtPrice = null;
    target.tvPrice = null;
    target.tvOk = null;
  }
}
