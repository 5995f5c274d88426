/*
 * Injects the red envelope info screen's views into a LessonAboutRedEnvelopeActivity. bind finds
 * each required view by id and casts it into the matching field. Only the back view gets a click
 * listener, a debounced one that calls the target's OnClick. unbind nulls all eight fields.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

/**
 * LessonAboutRedEnvelopeActivity界面视图的注入器
 */

public class LessonAboutRedEnvelopeActivity$$ViewBinder<T extends LessonAboutRedEnvelopeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // Holds the back view between lookup and listener attachment, so the listener goes on the
        // same instance stored in moreBack.
        View view;
        /* red_amount_txt,TextView*/
        target.red_amount_txt = finder.castView(finder.findRequiredView(source, R.id.red_amount_txt, "field 'red_amount_txt'"), R.id.red_amount_txt, "field 'red_amount_txt'");

        /* happy_moment_txt,TextView*/
        target.happy_moment_txt = finder.castView(finder.findRequiredView(source, R.id.happy_moment_txt, "field 'happy_moment_txt'"), R.id.happy_moment_txt, "field 'happy_moment_txt'");

        /* aboutRedImg,ImageView*/
        target.aboutRedImg = finder.castView(finder.findRequiredView(source, R.id.about_red_img, "field 'aboutRedImg'"), R.id.about_red_img, "field 'aboutRedImg'");

        /* aboutRedTxt,TextView*/
        target.aboutRedTxt = finder.castView(finder.findRequiredView(source, R.id.about_red_txt, "field 'aboutRedTxt'"), R.id.about_red_txt, "field 'aboutRedTxt'");

        /* redAmountLin,LinearLayout*/
        target.redAmountLin = finder.castView(finder.findRequiredView(source, R.id.red_amount_lin, "field 'redAmountLin'"), R.id.red_amount_lin, "field 'redAmountLin'");

        /* moreBack,TextView*/
        view = finder.findRequiredView(source, R.id.more_back, "field 'moreBack' and method 'OnClick'");
        target.moreBack = finder.castView(view, R.id.more_back, "field 'moreBack'");
        // The debouncing listener filters rapid repeats, and OnClick then applies its own
        // Util.isFastClick check as a second gate.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });

        /* studentFunTitle,TextView*/
        target.studentFunTitle = finder.castView(finder.findRequiredView(source, R.id.student_fun_title, "field 'studentFunTitle'"), R.id.student_fun_title, "field 'studentFunTitle'");

        /* yuan,TextView*/
        target.yuan = finder.castView(finder.findRequiredView(source, R.id.yuan, "field 'yuan'"), R.id.yuan, "field 'yuan'");
    }

    /**
     * Only field references are cleared. The back view keeps its listener, which still points at
     * the target.
     */
    @Override
    public void unbind(T target) {
        target.red_amount_txt = null;
        target.happy_moment_txt = null;
        target.aboutRedImg = null;
        target.aboutRedTxt = null;
        target.redAmountLin = null;
        target.moreBack = null;
        target.studentFunTitle = null;
        target.yuan = null;
    }
}
