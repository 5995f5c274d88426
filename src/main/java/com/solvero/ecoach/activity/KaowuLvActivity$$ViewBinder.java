/*
 * Binds KaowuLvActivity's layout views into its TextView fields and sends taps on four of them to
 * its onViewClicked. bind looks up each id with findRequiredView, which throws when the layout
 * lacks that id, and casts the found view into the matching field. startTime, endTime, more_back
 * and timeIv also get a DebouncingOnClickListener, and all four call the same
 * target.onViewClicked. unbind sets the thirteen fields back to null.
 */
package com.solvero.ecoach.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class KaowuLvActivity$$ViewBinder<T extends com.solvero.ecoach.activity.KaowuLvActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous listeners below can capture it; source is the object views
   * are searched in, the activity itself when called through ButterKnife.bind(this).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xueyuanshu, "field 'xueyuanshu'");
    target.xueyuanshu = finder.castView(view, R.id.xueyuanshu, "field 'xueyuanshu'");
    // The description names both the field and the click method, so the exception for a missing
    // startTime view reports both uses of it.
    view = finder.findRequiredView(source, R.id.startTime, "field 'startTime' and method 'onViewClicked'");
    target.startTime = finder.castView(view, R.id.startTime, "field 'startTime'");
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a quick double tap opens the date picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.endTime, "field 'endTime' and method 'onViewClicked'");
    target.endTime = finder.castView(view, R.id.endTime, "field 'endTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.yycgrs, "field 'yycgrs'");
    target.yycgrs = finder.castView(view, R.id.yycgrs, "field 'yycgrs'");
    view = finder.findRequiredView(source, R.id.kshgrs, "field 'kshgrs'");
    target.kshgrs = finder.castView(view, R.id.kshgrs, "field 'kshgrs'");
    view = finder.findRequiredView(source, R.id.ksbhgrs, "field 'ksbhgrs'");
    target.ksbhgrs = finder.castView(view, R.id.ksbhgrs, "field 'ksbhgrs'");
    view = finder.findRequiredView(source, R.id.ztglv, "field 'ztglv'");
    target.ztglv = finder.castView(view, R.id.ztglv, "field 'ztglv'");
    view = finder.findRequiredView(source, R.id.kemu2_lv, "field 'kemu2_lv'");
    target.kemu2_lv = finder.castView(view, R.id.kemu2_lv, "field 'kemu2_lv'");
    view = finder.findRequiredView(source, R.id.kemu2_num, "field 'kemu2_num'");
    target.kemu2_num = finder.castView(view, R.id.kemu2_num, "field 'kemu2_num'");
    view = finder.findRequiredView(source, R.id.kemu2_total, "field 'kemu2_total'");
    target.kemu2_total = finder.castView(view, R.id.kemu2_total, "field 'kemu2_total'");
    view = finder.findRequiredView(source, R.id.kemu3_lv, "field 'kemu3_lv'");
    target.kemu3_lv = finder.castView(view, R.id.kemu3_lv, "field 'kemu3_lv'");
    view = finder.findRequiredView(source, R.id.kemu3_num, "field 'kemu3_num'");
    target.kemu3_num = finder.castView(view, R.id.kemu3_num, "field 'kemu3_num'");
    view = finder.findRequiredView(source, R.id.kemu3_total, "field 'kemu3_total'");
    target.kemu3_total = finder.castView(view, R.id.kemu3_total, "field 'kemu3_total'");
    // more_back and timeIv have no field; they are looked up only to attach listeners, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.more_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.timeIv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only field references are nulled here; the click listeners stay on the views, and any later
   * access to a field through the activity will find null.
   */
  @Override public void unbind(T target) {
    target.xueyuanshu = null;
    target.startTime = null;
    target.endTime = null;
    target.yycgrs = null;
    target.kshgrs = null;
    target.ksbhgrs = null;
    target.ztglv = null;
    target.kemu2_lv = null;
    target.kemu2_num = null;
    target.kemu2_total = null;
    target.kemu3_lv = null;
    target.kemu3_num = null;
    target.kemu3_total = null;
  }
}
