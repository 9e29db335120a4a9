/*
 * The package-private callback field lets QuickLoginManager store and read it directly, and
 * clearCallback nulls it so that a token arriving later is dropped.
 */
package com.quaritor.quicklogin;

/**
 * 一键登录的状态：是否正在自动登录，以及等待结果的回调。
 */
public class QuickLoginHelper {
    static QuickLoginManager.TokenCallback callback;
    private static boolean autoLogin;

    public static void setAutoLogin(boolean autoLogin) {
        QuickLoginHelper.autoLogin = autoLogin;
    }

    public static void clearCallback() {
        callback = null;
    }
}
