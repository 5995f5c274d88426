/*
 * Finds the views of a payment-password screen in a source view hierarchy, stores three of them in
 * the target activity's fields, and sends clicks from three views to the target's single OnClick
 * through debouncing listeners. bind must run before those fields are read. unbind clears the same
 * three fields but leaves the listeners on the views.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class ModifyPaymentPasswordActivity$$ViewBinder<T extends com.solvero.ecoach.activity.ModifyPaymentPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.modif_phone_edit = finder.castView(finder.findRequiredView(source, R.id.modif_phone_edit, "field 'modif_phone_edit'"), R.id.modif_phone_edit, "field 'modif_phone_edit'");
    target.modif_auth_edit = finder.castView(finder.findRequiredView(source, R.id.modif_auth_edit, "field 'modif_auth_edit'"), R.id.modif_auth_edit, "field 'modif_auth_edit'");
    View view;
    // One lookup feeds both the field and the listener, so the error text names both uses if the
    // view is missing.
    view = finder.findRequiredView(source, R.id.get_auth_txt, "field 'get_auth_txt' and method 'OnClick'");
    target.get_auth_txt = finder.castView(view, R.id.get_auth_txt, "field 'get_auth_txt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // more_back and modif_next_step_btn get a listener only, with no field on the target.
    view = finder.findRequiredView(source, R.id.more_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.modif_next_step_btn, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.modif_phone_edit = null;
    target.modif_auth_edit = null;
    target.get_auth_txt = null;
  }
}
