/*
 * Connects the views of the index screen layout to the fields of an IndexFragment and sends their
 * clicks to its OnClick method. bind runs once per inflated layout. It looks up each view by id,
 * assigns the views the fragment keeps as fields, and attaches a click listener to every view
 * whose description mentions OnClick. unbind later clears the same fields. The fragment calls bind
 * from onCreateView, before any of its setup code reads these fields.
 */
package com.solvero.ecoach.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

/**
 * The generic bound lets the same binder serve IndexFragment and any subclass, because it only
 * touches fields and the OnClick method declared there.
 */
public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view, and finder does the lookup inside it. Each findRequiredView
   * call fails with its description string if the layout lacks the id, so every id below must
   * exist in the layout or binding stops at the first one that is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_txt, "field 'login_txt'");
    target.login_txt = finder.castView(view, R.id.login_txt, "field 'login_txt'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The description names both the field and the method, so a failure message says which
    // bindings needed this view.
    view = finder.findRequiredView(source, R.id.img_haibao_1, "field 'img_haibao_1' and method 'OnClick'");
    target.img_haibao_1 = finder.castView(view, R.id.img_haibao_1, "field 'img_haibao_1'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a double tap opens at most one screen. Every listener here passes the clicked
    // view to OnClick, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_haibao_2, "field 'img_haibao_2' and method 'OnClick'");
    target.img_haibao_2 = finder.castView(view, R.id.img_haibao_2, "field 'img_haibao_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_haibao_3, "field 'img_haibao_3' and method 'OnClick'");
    target.img_haibao_3 = finder.castView(view, R.id.img_haibao_3, "field 'img_haibao_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.nestedScrollView, "field 'nestedScrollView'");
    // The layout id and the field name differ here: moreViewLayout fills moreView, and
    // task_bg_Group below fills taskBgView.
    view = finder.findRequiredView(source, R.id.moreViewLayout, "field 'moreView'");
    target.moreView = finder.castView(view, R.id.moreViewLayout, "field 'moreView'");
    view = finder.findRequiredView(source, R.id.task_bg_Group, "field 'taskBgView'");
    target.taskBgView = finder.castView(view, R.id.task_bg_Group, "field 'taskBgView'");
    view = finder.findRequiredView(source, R.id.tiku_share_btn, "field 'tiku_share_btn' and method 'OnClick'");
    target.tiku_share_btn = finder.castView(view, R.id.tiku_share_btn, "field 'tiku_share_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tiku_share_item_info_title, "field 'tiku_share_item_info_title'");
    target.tiku_share_item_info_title = finder.castView(view, R.id.tiku_share_item_info_title, "field 'tiku_share_item_info_title'");
    view = finder.findRequiredView(source, R.id.tiku_share_item_bg, "field 'tiku_share_item_bg' and method 'OnClick'");
    target.tiku_share_item_bg = finder.castView(view, R.id.tiku_share_item_bg, "field 'tiku_share_item_bg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // From here on the views only get a click listener. The fragment keeps no field for them, so
    // OnClick must recognise their ids directly.
    view = finder.findRequiredView(source, R.id.lay_dsk, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lay_ddp, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_zshb, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_zshb_btn, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lay_zsdz, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_zsdz, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_fkjl, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the fields set in bind are cleared. The click listeners stay attached to the views and
   * still refer to the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.login_txt = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.img_haibao_1 = null;
    target.img_haibao_2 = null;
    target.img_haibao_3 = null;
    target.nestedScrollView = null;
    target.moreView = null;
    target.taskBgView = null;
    target.tiku_share_btn = null;
    target.tiku_share_item_info_title = null;
    target.tiku_share_item_bg = null;
  }
}
