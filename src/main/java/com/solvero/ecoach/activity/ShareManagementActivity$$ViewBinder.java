/*
 * Wires ShareManagementActivity's views for Butter Knife. bind finds the date label, list, search
 * box and search icon by id and stores them in the activity's fields. It attaches debouncing
 * listeners that send clicks on the date label, search icon and back button to onViewClicked.
 * unbind nulls the four stored fields.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

// Generated code from Butter Knife. Do not modify!
public class ShareManagementActivity$$ViewBinder<T extends ShareManagementActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a layout without one of these ids makes bind fail with the quoted
   * description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.edt_Search, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edt_Search, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.imSearch, "field 'imSearch' and method 'onViewClicked'");
    target.imSearch = finder.castView(view, R.id.imSearch, "field 'imSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button is looked up only to attach its listener and is never stored, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.message_go_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.listView = null;
    target.edtSearch = null;
    target.imSearch = null;
  }
}
