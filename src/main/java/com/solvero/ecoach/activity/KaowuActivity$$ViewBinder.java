/*
 * Connects KaowuActivity's views to its fields and to its click handler once the layout is set.
 * bind looks up each view id in source through the Finder and casts it into the matching field of
 * target. It gives a group of views a debounced listener that forwards to target.onViewClicked,
 * and unbind clears the same fields again. bind has to run after the content view exists, because
 * every lookup is required.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

/**
 * T is bounded by KaowuActivity so the binder can write the activity's package-private fields
 * directly, which ties it to the same package.
 */
public class KaowuActivity$$ViewBinder<T extends KaowuActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if the id is absent from source, so a layout without any of these
   * ids fails here rather than leaving a null field; the string argument only names the field or
   * method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the declared type of the field, so a mismatch between
    // the layout widget and the field type fails at bind time.
    view = finder.findRequiredView(source, R.id.lintxt_0, "field 'lintxt_0'");
    target.lintxt_0 = finder.castView(view, R.id.lintxt_0, "field 'lintxt_0'");
    // The underline views are stored as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.lintxt_0_line, "field 'lintxt_0_line'");
    target.lintxt_0_line = view;
    view = finder.findRequiredView(source, R.id.lintxt_1, "field 'lintxt_1'");
    target.lintxt_1 = finder.castView(view, R.id.lintxt_1, "field 'lintxt_1'");
    view = finder.findRequiredView(source, R.id.lintxt_1_line, "field 'lintxt_1_line'");
    target.lintxt_1_line = view;
    view = finder.findRequiredView(source, R.id.lintxt_2, "field 'lintxt_2'");
    target.lintxt_2 = finder.castView(view, R.id.lintxt_2, "field 'lintxt_2'");
    view = finder.findRequiredView(source, R.id.lintxt_2_line, "field 'lintxt_2_line'");
    target.lintxt_2_line = view;
    view = finder.findRequiredView(source, R.id.lintxt_3, "field 'lintxt_3'");
    target.lintxt_3 = finder.castView(view, R.id.lintxt_3, "field 'lintxt_3'");
    view = finder.findRequiredView(source, R.id.lintxt_3_line, "field 'lintxt_3_line'");
    target.lintxt_3_line = view;
    // all, kemu2 and kemu3 both fill a field and get a click listener, which is why the
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.all, "field 'all' and method 'onViewClicked'");
    target.all = finder.castView(view, R.id.all, "field 'all'");
    // DebouncingOnClickListener ignores a click that arrives before clicks are re-enabled after
    // the previous one, so rapid taps reach onViewClicked once; the clicked view is passed on so
    // the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.kemu2, "field 'kemu2' and method 'onViewClicked'");
    target.kemu2 = finder.castView(view, R.id.kemu2, "field 'kemu2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.kemu3, "field 'kemu3' and method 'onViewClicked'");
    target.kemu3 = finder.castView(view, R.id.kemu3, "field 'kemu3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refresh_view, "field 'refreshView'");
    // From here on the views only get a listener and no field, so the activity reaches them only
    // through onViewClicked.
    view = finder.findRequiredView(source, R.id.more_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cal, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lin0, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lin1, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lin2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.lin3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.kaowu_float, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_toolbar_title, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the thirteen fields set in bind; the click listeners stay on the views and still
   * reference target.
   */
  @Override public void unbind(T target) {
    target.lintxt_0 = null;
    target.lintxt_0_line = null;
    target.lintxt_1 = null;
    target.lintxt_1_line = null;
    target.lintxt_2 = null;
    target.lintxt_2_line = null;
    target.lintxt_3 = null;
    target.lintxt_3_line = null;
    target.all = null;
    target.kemu2 = null;
    target.kemu3 = null;
    target.listView = null;
    target.refreshView = null;
  }
}
