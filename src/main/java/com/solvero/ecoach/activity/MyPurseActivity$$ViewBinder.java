/*
 * Connects the wallet screen's layout to MyPurseActivity. Eight views are found by id, cast to
 * their declared field types and stored, and clicks from seven views go to the activity's single
 * OnClick through debouncing listeners. Every lookup uses findRequiredView, so a missing id makes
 * binding fail with a message naming the field or method. unbind nulls the eight fields but leaves
 * the listeners on the views.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class MyPurseActivity$$ViewBinder<T extends com.solvero.ecoach.activity.MyPurseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView checks the found view against the field's declared type and reuses the same
    // description in its error.
    target.my_purse_ye = finder.castView(finder.findRequiredView(source, R.id.my_purse_ye, "field 'my_purse_ye'"), R.id.my_purse_ye, "field 'my_purse_ye'");
    View view;
    // my_purse_card is both a stored field and a click source, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.my_purse_card, "field 'my_purse_card' and method 'OnClick'");
    target.my_purse_card = finder.castView(view, R.id.my_purse_card, "field 'my_purse_card'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // bandk_kong_rel gets no listener; the activity only toggles its visibility.
    target.bandk_kong_rel = finder.castView(finder.findRequiredView(source, R.id.bandk_kong_rel, "field 'bandk_kong_rel'"), R.id.bandk_kong_rel, "field 'bandk_kong_rel'");
    view = finder.findRequiredView(source, R.id.bandk_kong_txt, "field 'bandk_kong_txt' and method 'OnClick'");
    target.bandk_kong_txt = finder.castView(view, R.id.bandk_kong_txt, "field 'bandk_kong_txt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The four card-detail views are fields only, with no listeners. They are filled from the
    // first card in the list.
    target.purse_bank_sign_img = finder.castView(finder.findRequiredView(source, R.id.purse_bank_sign_img, "field 'purse_bank_sign_img'"), R.id.purse_bank_sign_img, "field 'purse_bank_sign_img'");
    target.purse_bank_name = finder.castView(finder.findRequiredView(source, R.id.purse_bank_name, "field 'purse_bank_name'"), R.id.purse_bank_name, "field 'purse_bank_name'");
    target.purse_bank_type = finder.castView(finder.findRequiredView(source, R.id.purse_bank_type, "field 'purse_bank_type'"), R.id.purse_bank_type, "field 'purse_bank_type'");
    target.purse_bank_number = finder.castView(finder.findRequiredView(source, R.id.purse_bank_number, "field 'purse_bank_number'"), R.id.purse_bank_number, "field 'purse_bank_number'");
    // From here on the views are click sources only: back, the balance row, the card row, red
    // packet, and the button that opens the password dialog.
    view = finder.findRequiredView(source, R.id.more_back, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_purse_ye_lin, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_purse_card_lin, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.purse_red_packet, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mypurse_btn, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Exactly the fields set in bind are cleared. The anonymous listeners still hold the target
    // until the views themselves go away.
    target.my_purse_ye = null;
    target.my_purse_card = null;
    target.bandk_kong_rel = null;
    target.bandk_kong_txt = null;
    target.purse_bank_sign_img = null;
    target.purse_bank_name = null;
    target.purse_bank_type = null;
    target.purse_bank_number = null;
  }
}
