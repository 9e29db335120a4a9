/*
 * Copies an image file into the shared public Pictures directory under the given display name,
 * creating the directory first when needed.
 */
package com.pelraria.busniess.ocr.util.gallery;

import android.os.Environment;

import com.pelraria.busniess.ocr.doodle.util.ImageFileUtil;

import java.io.File;

public class GalleryHelper {

    /** 复制到系统相册目录。 */
    public static boolean saveToGallery(String path, String displayName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return ImageFileUtil.copyImage(path, new File(dir, displayName).getPath());
    }
}
