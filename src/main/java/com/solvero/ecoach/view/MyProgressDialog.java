/*
 * A ProgressDialog that adds nothing beyond a constructor taking a Context.
 */
package com.solvero.ecoach.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度框：DownLoadManager 在工作线程里设置最大值和进度。
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
    }
}
