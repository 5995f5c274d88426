/*
 * Binds KaowuSearchActivity's list, refresh layout, toolbar and count views into its fields and
 * sends cancel and more_back taps to its onViewClicked through DebouncingOnClickListener.
 * findRequiredView throws when an id is missing from the layout. unbind nulls the six fields
 * again; more_back has no field to clear.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class KaowuSearchActivity$$ViewBinder<T extends com.solvero.ecoach.activity.KaowuSearchActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    // The id refresh_view maps to the field refreshView; the quoted text is only used in error
    // messages.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refresh_view, "field 'refreshView'");
    // castView throws when the layout's view cannot be cast to the field's type, so
    // txt_toolbar_title must be an EditText in the layout.
    view = finder.findRequiredView(source, R.id.txt_toolbar_title_2, "field 'txt_toolbar_title_2'");
    target.txt_toolbar_title_2 = finder.castView(view, R.id.txt_toolbar_title_2, "field 'txt_toolbar_title_2'");
    view = finder.findRequiredView(source, R.id.txt_toolbar_title, "field 'txt_toolbar_title'");
    target.txt_toolbar_title = finder.castView(view, R.id.txt_toolbar_title, "field 'txt_toolbar_title'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.more_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * The listeners on cancel and more_back stay attached; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.refreshView = null;
    target.txt_toolbar_title_2 = null;
    target.txt_toolbar_title = null;
    target.num = null;
    target.cancel = null;
  }
}
