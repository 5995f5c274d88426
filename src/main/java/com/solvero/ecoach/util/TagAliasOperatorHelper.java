/*
 * A lazily created singleton that passes alias updates to the JPush SDK, tagging each request with
 * an increasing sequence number.
 */
package com.solvero.ecoach.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名设置
 */
public class TagAliasOperatorHelper {

    private static TagAliasOperatorHelper mInstance;
    // 每次操作的序号，推送服务回调时据此区分
    private int sequence = 0;

    private TagAliasOperatorHelper() {
    }

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * 以教练手机号为别名
     */
    public void setAlias(Context context, String alias) {
        // The counter is increased before use, so the first request carries 1.
        sequence++;
        JPushInterface.setAlias(context, sequence, alias);
    }
}
