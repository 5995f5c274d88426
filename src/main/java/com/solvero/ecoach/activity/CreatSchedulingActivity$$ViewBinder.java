/*
 * Connects each view in the scheduling screen's layout to the matching field of a
 * CreatSchedulingActivity and routes taps to that activity's one OnClick method. bind looks every
 * id up through the Finder, casts the view to the field's declared type and stores it. Ids that
 * take taps also get a listener that hands the tapped view to target.OnClick, which then switches
 * on the view id. unbind nulls the same eighteen fields, and bind has to run after the activity
 * has set its layout, because every lookup is a required one.
 */
package com.solvero.ecoach.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.ecoach.R;

/**
 * Typed to CreatSchedulingActivity or a subclass so it can write the activity's package-visible
 * widget fields directly, since both classes are in the same package.
 */
public class CreatSchedulingActivity$$ViewBinder<T extends CreatSchedulingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree the Finder searches; the activity calls
   * ButterKnife.bind(this), so here it is the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error when the id is missing, and the text names the
    // field and method for that error. castView then casts the view to the field's declared type,
    // here a TextView.
    view = finder.findRequiredView(source, R.id.bt_finish, "field 'btFinish' and method 'OnClick'");
    target.btFinish = finder.castView(view, R.id.bt_finish, "field 'btFinish'");
    // DebouncingOnClickListener ignores a tap that comes too soon after the previous one. doClick
    // then passes the view on, so OnClick can tell the controls apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_keep, "field 'btKeep' and method 'OnClick'");
    target.btKeep = finder.castView(view, R.id.bt_keep, "field 'btKeep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // classType is display-only and gets no listener, as do className, classBegintime,
    // classEndtime and classDays; the activity writes picker results into them.
    target.classType = finder.castView(finder.findRequiredView(source, R.id.class_type, "field 'classType'"), R.id.class_type, "field 'classType'");
    view = finder.findRequiredView(source, R.id.choose_class_type, "field 'chooseClassType' and method 'OnClick'");
    target.chooseClassType = finder.castView(view, R.id.choose_class_type, "field 'chooseClassType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.className = finder.castView(finder.findRequiredView(source, R.id.class_name, "field 'className'"), R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.choose_claas_name, "field 'chooseClaasName' and method 'OnClick'");
    target.chooseClaasName = finder.castView(view, R.id.choose_claas_name, "field 'chooseClaasName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_increase, "field 'commonNumIncrease' and method 'OnClick'");
    target.commonNumIncrease = finder.castView(view, R.id.common_num_increase, "field 'commonNumIncrease'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // commonNum is an EditText that also takes taps, and OnClick uses those taps to focus it and
    // read its typed value; testNum is wired the same way.
    view = finder.findRequiredView(source, R.id.common_num, "field 'commonNum' and method 'OnClick'");
    target.commonNum = finder.castView(view, R.id.common_num, "field 'commonNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_reduce, "field 'commonNumReduce' and method 'OnClick'");
    target.commonNumReduce = finder.castView(view, R.id.common_num_reduce, "field 'commonNumReduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.test_num_increase, "field 'testNumIncrease' and method 'OnClick'");
    target.testNumIncrease = finder.castView(view, R.id.test_num_increase, "field 'testNumIncrease'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.test_num, "field 'testNum' and method 'OnClick'");
    target.testNum = finder.castView(view, R.id.test_num, "field 'testNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.test_num_reduce, "field 'testNumReduce' and method 'OnClick'");
    target.testNumReduce = finder.castView(view, R.id.test_num_reduce, "field 'testNumReduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.classBegintime = finder.castView(finder.findRequiredView(source, R.id.class_begintime, "field 'classBegintime'"), R.id.class_begintime, "field 'classBegintime'");
    view = finder.findRequiredView(source, R.id.choose_class_begintime, "field 'chooseClassBegintime' and method 'OnClick'");
    target.chooseClassBegintime = finder.castView(view, R.id.choose_class_begintime, "field 'chooseClassBegintime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.classEndtime = finder.castView(finder.findRequiredView(source, R.id.class_endtime, "field 'classEndtime'"), R.id.class_endtime, "field 'classEndtime'");
    view = finder.findRequiredView(source, R.id.choose_class_endtime, "field 'chooseClassEndtime' and method 'OnClick'");
    target.chooseClassEndtime = finder.castView(view, R.id.choose_class_endtime, "field 'chooseClassEndtime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.classDays = finder.castView(finder.findRequiredView(source, R.id.class_days, "field 'classDays'"), R.id.class_days, "field 'classDays'");
    view = finder.findRequiredView(source, R.id.choose_class_days, "field 'chooseClassDays' and method 'OnClick'");
    target.chooseClassDays = finder.castView(view, R.id.choose_class_days, "field 'chooseClassDays'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Clears the same eighteen fields that bind set, so the activity drops its view references; the
   * listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.btFinish = null;
    target.btKeep = null;
    target.classType = null;
    target.chooseClassType = null;
    target.className = null;
    target.chooseClaasName = null;
    target.commonNumIncrease = null;
    target.commonNum = null;
    target.commonNumReduce = null;
    target.testNumIncrease = null;
    target.testNum = null;
    target.testNumReduce = null;
    target.classBegintime = null;
    target.chooseClassBegintime = null;
    target.classEndtime = null;
    target.chooseClassEndtime = null;
    target.classDays = null;
    target.chooseClassDays = null;
  }
}
