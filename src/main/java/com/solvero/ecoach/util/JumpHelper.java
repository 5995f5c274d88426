/*
 * Has only a constructor that takes a context and has an empty body.
 */
package com.solvero.ecoach.util;

import android.content.Context;

/**
 * 消息详情页的跳转助手；目前只被创建，没有跳转被调用
 */
public class JumpHelper {

    public JumpHelper(Context context) {
    }
}
