/*
 * Reads the screen width, and rescales an activity's display metrics so the 360dp design width
 * spans the whole screen.
 */
package com.pelraria.lib.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /** 设计稿宽度（dp）。 */
    private static final float DESIGN_WIDTH = 360f;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 按屏幕宽度适配：设计稿宽度铺满屏幕。
     */
    public static void adjustActivity(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, a screen 1080px wide gives density 3.0 and densityDpi 480.
        float density = metrics.widthPixels / DESIGN_WIDTH;
        // This runs before density is replaced so it can still read the old value and keep the
        // user's font scale: scaledDensity 3.3 over density 2.75 gives 1.2, and 1.2 times 3.0
        // gives 3.6.
        metrics.scaledDensity = metrics.scaledDensity / metrics.density * density;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
