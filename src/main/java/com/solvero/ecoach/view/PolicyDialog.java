/*
 * A non-dismissable dialog with two links and two choice buttons. Each tap is forwarded either to
 * Util or to the MyDialogListener given at construction. The dialog never dismisses itself, so the
 * listener must close it or leave the screen.
 */
package com.solvero.ecoach.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvero.ecoach.R;
import com.solvero.ecoach.util.Util;

/**
 * 用户协议与隐私政策对话框：同意继续，不同意退出。返回键和点外部都不能关闭它。
 */
public class PolicyDialog extends Dialog {

    /**
     * Called on the agree and exist taps only; it must be non-null before the buttons can be used.
     */
    private MyDialogListener listener;

    public interface MyDialogListener {
        void agree();

        void exist();
    }

    public PolicyDialog(Context context, int themeResId, MyDialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_policy_dialog);
        // Both flags are needed: setCancelable covers the back key, and setCanceledOnTouchOutside
        // covers taps outside the window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.policy_dialog_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens its page through Util with the dialog's context while the dialog
                // itself stays open.
                Util.jumpUsePage(getContext());
            }
        });
        findViewById(R.id.policy_dialog_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.jumpPrivatePage(getContext());
            }
        });
        findViewById(R.id.policy_dialog_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; the listener decides what happens next.
                listener.agree();
            }
        });
        findViewById(R.id.policy_dialog_exist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.exist();
            }
        });
    }
}
