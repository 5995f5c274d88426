/*
 * ButterKnife binder for the class slot screen. bind looks up three required text views and stores
 * them in the activity's fields. It then attaches click handlers to the type row, the price row
 * and the save button. Each handler calls typeClick, priceClick or saveAndPublic on the activity.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class ClassSetActivity$$ViewBinder<T extends com.solvero.ecoach.activity.ClassSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that findRequiredView reports when a
    // view is missing from the layout.
    target.txtTime = finder.castView(finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'"), R.id.txt_time, "field 'txtTime'");
    target.txtType = finder.castView(finder.findRequiredView(source, R.id.txt_type, "field 'txtType'"), R.id.txt_type, "field 'txtType'");
    target.txtPrice = finder.castView(finder.findRequiredView(source, R.id.txt_price, "field 'txtPrice'"), R.id.txt_price, "field 'txtPrice'");
    view = finder.findRequiredView(source, R.id.rel_class_type, "method 'typeClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one fast double
    // tap triggers a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_class_price, "method 'priceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_save, "method 'saveAndPublic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAndPublic();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay set on their views.
   */
  @Override
  public void unbind(T target) {
    target.txtTime = null;
    target.txtType = null;
    target.txtPrice = null;
  }
}
