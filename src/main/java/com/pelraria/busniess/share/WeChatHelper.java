/*
 * Wraps a context to check whether the app with the fixed package name is installed, and each
 * getInstance call returns a fresh helper.
 */
package com.pelraria.busniess.share;

import android.content.Context;

import com.pelraria.busniess.ocr.util.AppUtils;

public class WeChatHelper {
    private final Context context;

    private WeChatHelper(Context context) {
        this.context = context;
    }

    public static WeChatHelper getInstance(Context context) {
        return new WeChatHelper(context);
    }

    public boolean isInstalled() {
        return AppUtils.isAppInstalled(context, "com.tencent.mm");
    }
}
