/*
 * Connects PayCodeActivity's layout views to its fields and wires its clicks. bind looks up each
 * view by id in source, casts it to the field's type and stores it on target. The back button,
 * save and share views also get a listener that forwards to target.onViewClicked, where the view
 * id picks the action. unbind sets every field back to null. bind must run after the layout is
 * set, because the lookups read views that already exist.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class PayCodeActivity$$ViewBinder<T extends com.solvero.ecoach.activity.PayCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names this field and method when the id is absent
    // from the layout, so a removed view breaks binding at once rather than later.
    view = finder.findRequiredView(source, R.id.message_go_back, "field 'messageGoBack' and method 'onViewClicked'");
    target.messageGoBack = finder.castView(view, R.id.message_go_back, "field 'messageGoBack'");
    // DebouncingOnClickListener ignores clicks that follow each other in quick succession, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views are bound without a listener.
    target.erweima = finder.castView(finder.findRequiredView(source, R.id.erweima, "field 'erweima'"), R.id.erweima, "field 'erweima'");
    target.jiaxiao = finder.castView(finder.findRequiredView(source, R.id.jiaxiao, "field 'jiaxiao'"), R.id.jiaxiao, "field 'jiaxiao'");
    target.jiaolian = finder.castView(finder.findRequiredView(source, R.id.jiaolian, "field 'jiaolian'"), R.id.jiaolian, "field 'jiaolian'");
    view = finder.findRequiredView(source, R.id.baocun, "field 'baocun' and method 'onViewClicked'");
    target.baocun = finder.castView(view, R.id.baocun, "field 'baocun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_share, "field 'txtShare' and method 'onViewClicked'");
    target.txtShare = finder.castView(view, R.id.txt_share, "field 'txtShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.linBg = finder.castView(finder.findRequiredView(source, R.id.lin_bg, "field 'linBg'"), R.id.lin_bg, "field 'linBg'");
    target.jiakaowuyou = finder.castView(finder.findRequiredView(source, R.id.jiakaowuyou, "field 'jiakaowuyou'"), R.id.jiakaowuyou, "field 'jiakaowuyou'");
  }

  /**
   * Clearing all eight fields lets the destroyed activity drop its references to the view tree.
   */
  @Override public void unbind(T target) {
    target.messageGoBack = null;
    target.erweima = null;
    target.jiaxiao = null;
    target.jiaolian = null;
    target.baocun = null;
    target.txtShare = null;
    target.linBg = null;
    target.jiakaowuyou = null;
  }
}
