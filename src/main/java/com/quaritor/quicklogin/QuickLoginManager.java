/*
 * Keeps a lazily created shared instance. getLoginToken stores the callback in QuickLoginHelper,
 * fetches the token on a background thread, and delivers it on the main thread. release drops the
 * instance, so the next getInstance builds a new one.
 */
package com.quaritor.quicklogin;

import android.content.Context;

import com.pelraria.lib.common.utils.BackgroundTaskUtil;
import com.pelraria.lib.common.utils.MainThreadUtils;

import standin.CarrierAuth;

/**
 * 运营商一键登录：向运营商取本机号码的登录 token（JSON），结果交给 TokenCallback。
 */
public class QuickLoginManager {
    private static QuickLoginManager instance;

    public static synchronized QuickLoginManager getInstance() {
        if (instance == null) {
            instance = new QuickLoginManager();
        }
        return instance;
    }

    public void getLoginToken(final Context context, TokenCallback callback) {
        // Only one callback is held, so a later call replaces an earlier one, and both results
        // then go to the newest callback.
        QuickLoginHelper.callback = callback;
        BackgroundTaskUtil.execute(() -> {
            final String token = CarrierAuth.requestToken(context);
            MainThreadUtils.post(() -> {
                if (QuickLoginHelper.callback != null) {
                    QuickLoginHelper.callback.onLoginTokenReceived(token);
                }
            });
        });
    }

    public void release() {
        synchronized (QuickLoginManager.class) {
            instance = null;
        }
    }

    public interface TokenCallback {
        void onLoginTokenReceived(String token);

        void openLoginPage();

        void onAutoLoginFailed();

        void dismissLoading();
    }
}
