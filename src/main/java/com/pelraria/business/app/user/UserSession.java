/*
 * Keeps login state as one JSON string in the user_session preferences. Every read parses that
 * string again. login writes the string and then broadcasts message type 2.
 */
package com.pelraria.business.app.user;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.event.EventDispatcher;

/**
 * 登录态：保存服务器返回的 LoginInfo。
 */
public class UserSession {

    /**
     * Mode 0 is the private mode; AppContext must already have been created.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("user_session", 0);
    }

    public static boolean isLoggedIn() {
        return getToken() != null;
    }

    public static String getToken() {
        // When nothing is stored the string is null, Gson yields null, and so the token is null.
        LoginInfo info = new Gson().fromJson(prefs().getString("info", null), LoginInfo.class);
        return info == null ? null : info.token;
    }

    /**
     * 每种登录成功后都走这里：保存登录信息并发出消息 2。
     */
    public static void login(LoginInfo info) {
        prefs().edit().putString("info", new Gson().toJson(info)).apply();
        EventDispatcher.getInstance().post(2);
    }
}
