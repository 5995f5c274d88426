/*
 * A modal dialog with a title, a message and up to two buttons, assembled by a fluent Builder. The
 * Builder only stores texts and listeners. create inflates the layout, fills it and decides which
 * parts are visible and whether the dialog can be cancelled. Button clicks are forwarded to the
 * stored DialogInterface listeners together with the dialog and the button constant.
 */
package com.solvero.ecoach.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvero.ecoach.R;

/**
 * 提示对话框：标题、内容和一到两个按钮，由 Builder 创建。
 */
public class CustomDialog extends Dialog {

    /**
     * The theme resource is passed straight to Dialog; the Builder always uses R.style.Dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * The listeners get the dialog itself and decide when to dismiss it. Without a negative
         * button only the positive one shows and the dialog can't be cancelled (forced update).
         */
        public CustomDialog create() {
            // Declared final so the click handlers below can pass this same dialog to the
            // listeners.
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.views_custom_dialog, null);
            dialog.setContentView(layout);

            TextView titleTxt = (TextView) layout.findViewById(R.id.custom_dialog_title);
            // The title view is removed when the title is null or empty; the message view, by
            // contrast, is always shown.
            if (TextUtils.isEmpty(title)) {
                titleTxt.setVisibility(View.GONE);
            } else {
                titleTxt.setText(title);
            }
            ((TextView) layout.findViewById(R.id.custom_dialog_message)).setText(message);

            Button positive = (Button) layout.findViewById(R.id.custom_dialog_positive);
            // A button's visibility depends on its listener, not its text: a text given with a
            // null listener still leaves the button hidden.
            if (positiveButtonClickListener != null) {
                positive.setText(positiveButtonText);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button constant lets one listener serve both buttons and tell them
                        // apart.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
                positive.setVisibility(View.GONE);
            }

            Button negative = (Button) layout.findViewById(R.id.custom_dialog_negative);
            if (negativeButtonClickListener != null) {
                negative.setText(negativeButtonText);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                negative.setVisibility(View.GONE);
            }
            // The back key cancels only when a negative listener exists, so a positive-only dialog
            // stays until its listener acts.
            dialog.setCancelable(negativeButtonClickListener != null);
            return dialog;
        }
    }
}
