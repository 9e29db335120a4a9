/*
 * Builds app-private paths for photo, document and cache folders, plus file names from
 * System.nanoTime and a minute-precision date label.
 */
package com.pelraria.busniess.ocr.util;

import com.pelraria.business.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FilePathUtil {

    public static String getBeautyCachePath() {
        return AppContext.getContext().getCacheDir() + "/beauty_cache";
    }

    public static String getPhotoDir() {
        return AppContext.getContext().getFilesDir() + "/photo";
    }

    public static String getDocumentDir(String docId) {
        // Unlike the other paths, this one ends with a slash, so callers can append a file name
        // directly.
        return AppContext.getContext().getFilesDir() + "/document/" + docId + "/";
    }

    public static String newFileName() {
        // The name is a nanoTime reading, not a wall-clock time.
        return String.valueOf(System.nanoTime());
    }

    public static String getDateText() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
