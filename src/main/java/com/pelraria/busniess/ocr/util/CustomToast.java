/*
 * Shows a toast at a chosen gravity, with the x and y offsets applied in pixels relative to that
 * gravity.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public static void show(Context context, String text, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
