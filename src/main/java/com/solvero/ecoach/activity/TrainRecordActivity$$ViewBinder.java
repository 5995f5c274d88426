/*
 * Binds a TrainRecordActivity's views to its fields and routes clicks on the three tab rows to its
 * onClick, then clears those fields on unbind. ButterKnife.bind in the activity's onCreate runs
 * bind, so the fields are usable only after that call and after setContentView has inflated the
 * layout. bind looks up each required view by id and casts it where the field type is narrower
 * than View. unbind nulls each field that bind set.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

public class TrainRecordActivity$$ViewBinder<T extends TrainRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming this description instead of returning
        // null, so a missing id in the layout stops binding here.
        view = finder.findRequiredView(source, R.id.ib_go_back, "field 'ibGoBack'");
        target.ibGoBack = finder.castView(view, R.id.ib_go_back, "field 'ibGoBack'");
        view = finder.findRequiredView(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'");
        target.txtToolbarTitle = finder.castView(view, R.id.txt_toolbar_title, "field 'txtToolbarTitle'");
        view = finder.findRequiredView(source, R.id.iv_protrait, "field 'ivProtrait'");
        target.ivProtrait = finder.castView(view, R.id.iv_protrait, "field 'ivProtrait'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
        target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
        view = finder.findRequiredView(source, R.id.v_kemu2, "field 'vKemu2'");
        // vKemu2, vKemu3 and vQita are declared as plain View, so the found view is stored without
        // a cast.
        target.vKemu2 = view;
        view = finder.findRequiredView(source, R.id.v_kemu3, "field 'vKemu3'");
        target.vKemu3 = view;
        view = finder.findRequiredView(source, R.id.v_qita, "field 'vQita'");
        target.vQita = view;
        view = finder.findRequiredView(source, R.id.lv_content, "field 'lvContent'");
        target.lvContent = finder.castView(view, R.id.lv_content, "field 'lvContent'");
        // The description names both the field and the method because this one view supplies both,
        // and it appears in the failure message.
        view = finder.findRequiredView(source, R.id.ll_kemu2, "field 'llKemu2' and method 'onClick'");
        target.llKemu2 = finder.castView(view, R.id.ll_kemu2, "field 'llKemu2'");
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks. All three rows
        // forward to the same target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_kemu3, "field 'llKemu3' and method 'onClick'");
        target.llKemu3 = finder.castView(view, R.id.ll_kemu3, "field 'llKemu3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_qita, "field 'llQita' and method 'onClick'");
        target.llQita = finder.castView(view, R.id.ll_qita, "field 'llQita'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views.
        target.ibGoBack = null;
        target.txtToolbarTitle = null;
        target.ivProtrait = null;
        target.tvName = null;
        target.tvPhone = null;
        target.vKemu2 = null;
        target.vKemu3 = null;
        target.vQita = null;
        target.lvContent = null;
        target.llKemu2 = null;
        target.llKemu3 = null;
        target.llQita = null;
    }
}
