/*
 * Opens a url either in an external app through an ACTION_VIEW intent or in the in-app web page.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelraria.busniess.nativeh5.util.H5Launcher;

public class JumpUtils {

    /**
     * urlType 2 交给外部应用打开，其余在应用内网页打开。
     */
    public static void jump(Context context, int urlType, String url, String title) {
        if (urlType == 2) {
            // NEW_TASK lets this start from a context that is not an Activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            H5Launcher.open(context, url, false, title);
        }
    }
}
