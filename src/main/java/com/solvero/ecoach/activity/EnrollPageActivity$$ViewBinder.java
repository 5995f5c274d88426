/*
 * Binds EnrollPageActivity's form, preview and button views to its fields, and routes debounced
 * clicks on the create, save, share and back buttons to its single OnClick, which tells them apart
 * by view id. Each field is looked up as a required view and cast to the field's declared type.
 * unbind clears those ten fields but leaves the click listeners on the views.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class EnrollPageActivity$$ViewBinder<T extends EnrollPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rel_img, "field 'rel_img'");
    target.rel_img = finder.<LinearLayout>castView(view, R.id.rel_img, "field 'rel_img'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.<ImageView>castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.<EditText>castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.<EditText>castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_school, "field 'et_school'");
    target.et_school = finder.<EditText>castView(view, R.id.et_school, "field 'et_school'");
    // One lookup serves both the field and the listener, so the description names both, and that
    // text is what a missing-view error reports.
    view = finder.findRequiredView(source, R.id.txt_create_btn, "field 'txt_create_btn' and method 'OnClick'");
    target.txt_create_btn = finder.<TextView>castView(view, R.id.txt_create_btn, "field 'txt_create_btn'");
    // DebouncingOnClickListener ignores a click that follows another bound click before the main
    // thread has run again. This works on top of the Util.isFastClick check in OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_img2, "field 'rel_img2'");
    target.rel_img2 = finder.<LinearLayout>castView(view, R.id.rel_img2, "field 'rel_img2'");
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.<ImageView>castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.txt_save_btn, "field 'txt_save_btn' and method 'OnClick'");
    target.txt_save_btn = finder.<TextView>castView(view, R.id.txt_save_btn, "field 'txt_save_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_share_btn, "field 'txt_share_btn' and method 'OnClick'");
    target.txt_share_btn = finder.<TextView>castView(view, R.id.txt_share_btn, "field 'txt_share_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // go_back has no field, so it is bound only for its click and is not cleared in unbind.
    view = finder.findRequiredView(source, R.id.go_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the activity's view references after onDestroy, so callbacks that run
   * later must check isDestroyed before using them.
   */
  @Override public void unbind(T target) {
    target.rel_img = null;
    target.img = null;
    target.et_name = null;
    target.et_phone = null;
    target.et_school = null;
    target.txt_create_btn = null;
    target.rel_img2 = null;
    target.img2 = null;
    target.txt_save_btn = null;
    target.txt_share_btn = null;
  }
}
