/*
 * Shows short toasts with the application context, handing each one to MainThreadUtils.runOnMain.
 */
package com.pelraria.business.common.toast;

import android.widget.Toast;

import com.pelraria.business.AppContext;
import com.pelraria.lib.common.utils.MainThreadUtils;

public class ToastUtil {

    public static void show(final String text) {
        MainThreadUtils.runOnMain(() -> {
            Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Looks up the string resource, then shows it.
     */
    public static void show(int resId) {
        show(AppContext.getContext().getString(resId));
    }
}
