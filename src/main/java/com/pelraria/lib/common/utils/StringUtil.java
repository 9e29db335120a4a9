/*
 * Null-tolerant string checks, where toLong returns 0 for null, non-numeric or out-of-range text.
 */
package com.pelraria.lib.common.utils;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static long toLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
