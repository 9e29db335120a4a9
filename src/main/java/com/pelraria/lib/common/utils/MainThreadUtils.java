/*
 * Hands work to the main thread: runOnMain may run it at once, while post always queues it, even
 * when called on the main thread.
 */
package com.pelraria.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {

    /**
     * 已在主线程时立即执行，否则投递到主线程。
     */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
