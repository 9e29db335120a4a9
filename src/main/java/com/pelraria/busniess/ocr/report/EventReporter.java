/*
 * Writes analytics events to the Android log at info level under the tag EventReporter, joining
 * all arguments with single spaces, so a null argument appears as the text null.
 */
package com.pelraria.busniess.ocr.report;

import android.content.Context;
import android.util.Log;

/**
 * 埋点上报：统计服务不在本应用内，事件写入日志。
 */
public class EventReporter {

    public static void reportEvent(Context context, String event, String action, String module) {
        Log.i("EventReporter", event + " " + action + " " + module);
    }

    public static void report(Context context, String event, String value1, String value2, String value3, String value4, String module) {
        Log.i("EventReporter", event + " " + value1 + " " + value2 + " " + value3 + " " + value4 + " " + module);
    }
}
