/*
 * Binds the back, manual-add and share-add views of AddStudentActivity to its one OnClick method,
 * each through a debouncing listener that ignores rapid repeat clicks. findRequiredView fails at
 * bind time if any of these ids is missing from the layout.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class AddStudentActivity$$ViewBinder<T extends AddStudentActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    ((View) finder.findRequiredView(source, R.id.message_go_back, "method 'OnClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.manual_add_rel, "method 'OnClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.share_add_rel, "method 'OnClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Nothing to clear here, because only click listeners and no fields were bound.
   */
  @Override
  public void unbind(T target) {
  }
}
