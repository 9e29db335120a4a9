/*
 * Posts form-encoded requests with a device id and a session token added, and parses the JSON
 * answers with Gson. post does the blocking HTTP work and postForData returns only the data
 * element on success. request runs post as a background task and reports the result to a
 * DataCallback on the main thread.
 */
package com.pelraria.business.common.model;

import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.user.UserSession;
import com.pelraria.lib.common.utils.BackgroundTaskUtil;
import com.pelraria.lib.common.utils.MainThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 表单 POST 请求，应答为 {"code":"0","message":"…","data":…}，"0" 为成功。
 */
public class ApiRequest {
    private static final Gson GSON = new Gson();

    /**
     * 后台请求，data 按回调的泛型解析，结果回到主线程。
     */
    public static <T> void request(final String url, final Map<String, String> params, final DataCallback<T> callback) {
        BackgroundTaskUtil.execute(() -> {
            // A null answer means the connection, the read or the parsing failed.
            final JsonObject answer = post(url, params, JsonObject.class);
            MainThreadUtils.post(() -> {
                if (answer == null) {
                    callback.onFailure("-1", "网络异常，请稍后重试");
                    return;
                }
                // A missing code counts as failure "-1"; message may stay null and is passed to
                // the callback unchanged.
                String code = answer.has("code") ? answer.get("code").getAsString() : "-1";
                String message = answer.has("message") ? answer.get("message").getAsString() : null;
                if (!"0".equals(code)) {
                    callback.onFailure(code, message);
                    return;
                }
                // The data type is read from the callback's first declared interface. The callback
                // must therefore be a class, such as an anonymous one, that directly implements
                // DataCallback with a concrete type: new DataCallback<HomeBean>() {} yields
                // HomeBean.
                Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                T data = GSON.fromJson(answer.get("data"), type);
                callback.onSuccess(data);
            });
        });
    }

    /**
     * 同步请求，成功时返回 data，否则 null。
     */
    public static JsonElement postForData(String url, Map<String, String> params) {
        JsonObject answer = post(url, params, JsonObject.class);
        return answer != null && "0".equals(answer.get("code").getAsString()) ? answer.get("data") : null;
    }

    /**
     * 同步请求，整个应答解析为 cls；网络错误返回 null。
     */
    public static <T> T post(String url, Map<String, String> params, Class<T> cls) {
        // Copies params so the caller's map stays untouched, and so read-only maps such as
        // Collections.singletonMap can still have fields added.
        Map<String, String> form = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("device", 0);
        String device = prefs.getString("id", null);
        // The device id is a random UUID made on the first request and then reused from the device
        // preferences.
        if (device == null) {
            device = UUID.randomUUID().toString();
            prefs.edit().putString("id", device).apply();
        }
        form.put("device", device);
        // The token is null when logged out; null values are skipped below, so then no session
        // field is sent.
        form.put("session", UserSession.getToken());
        try {
            Uri.Builder body = new Uri.Builder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (entry.getValue() != null) {
                    body.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // device is always present, so the encoded query is never empty; it is sent as
                // UTF-8 bytes.
                out.write(body.build().getEncodedQuery().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return GSON.fromJson(bytes.toString("UTF-8"), cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
