package com.solvero.ecoach.widget;

import android.content.Context;

/**
 * Same dialog as view.CustomDialog: the adapters fill it through addContentView, MainActivity
 * builds it through the Builder.
 */
public class CustomDialog extends com.solvero.ecoach.view.CustomDialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends com.solvero.ecoach.view.CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
