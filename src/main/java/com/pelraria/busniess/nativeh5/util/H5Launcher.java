/*
 * Opens H5Activity with url and title extras and can finish the calling activity. The boolean
 * overload maps onto the title rules of the string overload.
 */
package com.pelraria.busniess.nativeh5.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.pelraria.busniess.nativeh5.H5Activity;
import com.pelraria.lib.common.utils.IntentUtils;

public class H5Launcher {

    /**
     * @param showTitle 显示网页自己的标题
     */
    public static void open(Context context, String url, boolean finishCurrent, boolean showTitle) {
        // true becomes an empty title and false becomes null.
        open(context, url, finishCurrent, showTitle ? "" : null);
    }

    /**
     * @param finishCurrent 打开后关闭当前页面
     * @param title 标题；空串显示网页自己的标题，null 不显示标题
     */
    public static void open(Context context, String url, boolean finishCurrent, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        IntentUtils.startActivity(context, H5Activity.class, bundle);
        // Finishing happens only when the context is an Activity; for any other context the flag
        // is ignored.
        if (finishCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
