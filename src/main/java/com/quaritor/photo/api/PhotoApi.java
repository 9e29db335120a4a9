/*
 * Sends an image file with size, color and extra options to the photo service, and converts the
 * reply to the requested class. The three public methods differ only in the kind appended to
 * PHOTO_URL: create, beauty or download.
 */
package com.quaritor.photo.api;

import com.pelraria.business.AppConstants;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.busniess.ocr.doodle.util.ImageFileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 证件照生成，同步请求，在后台线程调用。
 */
public class PhotoApi {

    public static <T> T createPhoto(String path, int size, String color, String extra, Class<T> cls) {
        return make("create", path, size, color, extra, cls);
    }

    public static <T> T createBeautyPhoto(String path, int size, String color, String extra, Class<T> cls) {
        return make("beauty", path, size, color, extra, cls);
    }

    public static <T> T createDownloadPhoto(String path, int size, String color, String extra, Class<T> cls) {
        return make("download", path, size, color, extra, cls);
    }

    private static <T> T make(String kind, String path, int size, String color, String extra, Class<T> cls) {
        Map<String, String> params = new HashMap<>();
        // The whole file is encoded into a single request parameter, so the request size grows
        // with the image.
        params.put("image", ImageFileUtil.encodeFile(path));
        params.put("size", String.valueOf(size));
        params.put("color", color);
        params.put("extra", extra);
        return ApiRequest.post(AppConstants.PHOTO_URL + kind, params, cls);
    }
}
