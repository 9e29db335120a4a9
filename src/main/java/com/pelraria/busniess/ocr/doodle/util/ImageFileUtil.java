/*
 * File helpers for images: copying one file over another, and reading a file as single-line
 * Base64.
 */
package com.pelraria.busniess.ocr.doodle.util;

import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImageFileUtil {

    public static boolean copyImage(String source, String target) {
        try {
            // An existing target is overwritten; any failure is logged and reported as false.
            Files.copy(new File(source).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 文件内容的 Base64，读不到时为 null。 */
    public static String encodeFile(String path) {
        try {
            // Reads the whole file into memory before encoding it.
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
