/*
 * Binds the back button, the load-failed text and the list of the more-orders screen to their
 * layout ids. findRequiredView fails with the quoted field description if an id is absent. unbind
 * nulls the same three fields.
 */
package com.solvero.ecoach.activity;

import butterknife.ButterKnife;

import com.solvero.ecoach.R;

public class OrderManangeMoreActivity$$ViewBinder<T extends OrderManangeMoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.moreBack = finder.castView(finder.findRequiredView(
                source, R.id.more_back, "field 'moreBack'"), R.id.more_back, "field 'moreBack'");
        target.loadFail = finder.castView(finder.findRequiredView(
                source, R.id.loadfailed, "field 'loadFail'"), R.id.loadfailed, "field " +
                "'loadFail'");
        target.mListView = finder.castView(finder.findRequiredView(
                source, R.id.list_view, "field 'mListView'"), R.id.list_view, "field " +
                "'mListView'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the three fields assigned in bind.
        target.moreBack = null;
        target.loadFail = null;
        target.mListView = null;
    }
}
