/*
 * Checks through AppUtils whether the app with the fixed package name is installed, and
 * getInstance builds a new helper around the given context on every call.
 */
package com.pelraria.busniess.share;

import android.content.Context;

import com.pelraria.busniess.ocr.util.AppUtils;

public class QQHelper {
    private final Context context;

    private QQHelper(Context context) {
        this.context = context;
    }

    public static QQHelper getInstance(Context context) {
        return new QQHelper(context);
    }

    public boolean isInstalled() {
        return AppUtils.isAppInstalled(context, "com.tencent.mobileqq");
    }
}
