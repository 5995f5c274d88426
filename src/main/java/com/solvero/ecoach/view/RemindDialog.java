/*
 * A single-button dialog whose button tap goes to the MyDialogListener given at construction; the
 * layout is set in onCreate.
 */
package com.solvero.ecoach.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvero.ecoach.R;

/**
 * 提醒先设置零售价的对话框，只有一个“知道了”按钮。
 */
public class RemindDialog extends Dialog {

    private MyDialogListener listener;

    public interface MyDialogListener {
        void ok();
    }

    public RemindDialog(Context context, int themeResId, MyDialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_remind_dialog);
        findViewById(R.id.remind_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so the listener is responsible for closing it.
                listener.ok();
            }
        });
    }
}
