/*
 * Creates a directory with all parents, returning false when it already exists or cannot be
 * created.
 */
package com.pelraria.busniess.ocr.util;

import java.io.File;

public class DirectoryUtil {

    public static boolean mkdirs(String path) {
        return new File(path).mkdirs();
    }
}
