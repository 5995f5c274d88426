/*
 * Wires the seven view fields of the order screen to views in its layout, and clears them again.
 * bind looks up each id in the source with findRequiredView, which fails with the quoted field
 * description when the id is absent. It then casts the view to the field's declared type. unbind
 * sets the same seven fields back to null.
 */
package com.solvero.ecoach.activity;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;

public class OrderManangeActivity$$ViewBinder<T extends OrderManangeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The target fields are package-private in the activity, which lets this binder in the
        // same package assign them directly.
        target.moreBack = finder.castView(finder.findRequiredView(
                source, R.id.more_back, "field 'moreBack'"), R.id.more_back, "field 'moreBack'");
        target.discoverTopRel = finder.castView(finder.findRequiredView(
                source, R.id.discover_top_rel, "field 'discoverTopRel'"), R.id.discover_top_rel,
                "field 'discoverTopRel'");
        target.tabLayout = finder.castView(finder.findRequiredView(
                source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout,
                "field 'tabLayout'");
        target.loadFail = finder.castView(finder.findRequiredView(
                source, R.id.loadfailed, "field 'loadFail'"), R.id.loadfailed, "field " +
                "'loadFail'");
        target.mListView = finder.castView(finder.findRequiredView(
                source, R.id.list_view, "field 'mListView'"), R.id.list_view, "field " +
                "'mListView'");
        target.orderMore = finder.castView(finder.findRequiredView(
                source, R.id.order_more, "field 'orderMore'"), R.id.order_more, "field " +
                "'orderMore'");
        target.viewFlipper = finder.castView(finder.findRequiredView(
                source, R.id.vf_notice_scroll, "field 'viewFlipper'"), R.id.vf_notice_scroll,
                "field 'viewFlipper'");
    }

    @Override
    public void unbind(T target) {
        // unbind mirrors bind field for field, so a field bound above but not nulled here would
        // keep its view after unbind.
        target.moreBack = null;
        target.discoverTopRel = null;
        target.tabLayout = null;
        target.loadFail = null;
        target.mListView = null;
        target.orderMore = null;
        target.viewFlipper = null;
    }
}
