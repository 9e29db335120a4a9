/*
 * Shakes a view sideways as a feedback hint.
 */
package com.pelraria.business.utils;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    /** 左右抖动提示。 */
    public static void shake(View view) {
        // Four sine cycles over 500 ms move the view between -12 and +12 pixels, one swing every
        // 125 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 12, 0, 0);
        animation.setInterpolator(new CycleInterpolator(4));
        animation.setDuration(500);
        view.startAnimation(animation);
    }
}
