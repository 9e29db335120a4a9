/*
 * Static calls for the recognition endpoints. Balance and free-count lookups go through
 * ApiRequest.request with callbacks, while post blocks and returns the whole parsed answer.
 */
package com.pelraria.busniess.ocr.model;

import com.pelraria.business.AppConstants;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.busniess.ocr.bean.BalanceBean;
import com.pelraria.busniess.ocr.bean.FreeBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OcrModel {

    public static void getBalance(DataCallback<BalanceBean> callback) {
        ApiRequest.request(AppConstants.BALANCE_URL, null, callback);
    }

    /** 同步识别，在后台线程调用。 */
    public static <T> T post(String image, String token, long startTime, Class<T> cls) {
        // image, token and startTime go out as form fields. ApiRequest.post adds device and
        // session, and returns null on a network failure.
        Map<String, String> params = new HashMap<>();
        params.put("image", image);
        params.put("imageToken", token);
        params.put("startTime", String.valueOf(startTime));
        return ApiRequest.post(AppConstants.OCR_URL, params, cls);
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static void queryFreeCount(String type, DataCallback<FreeBean> callback) {
        // The singleton map is read-only, which works because ApiRequest.post copies it before
        // adding fields.
        ApiRequest.request(AppConstants.FREE_COUNT_URL, Collections.singletonMap("type", type), callback);
    }
}
