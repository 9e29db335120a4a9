/*
 * Keeps a running count of shown interstitial ads in private preferences, and checks through the
 * package manager whether a given package is installed.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.AppContext;

public class AppUtils {

    /** 插屏广告展示次数加一。 */
    public static void onAdShown() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("ad", 0);
        prefs.edit().putInt("shown", prefs.getInt("shown", 0) + 1).apply();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is absent, and that exception maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
