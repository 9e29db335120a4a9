/*
 * Exchanges a carrier login token with the server for the app's login info.
 */
package com.quaritor.login.model;

import com.pelraria.business.AppConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.user.UserSession;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.business.common.model.DataCallback;

import java.util.Collections;

public class TokenLoginModel {

    public void login(String token, final Callback callback) {
        ApiRequest.request(AppConstants.TOKEN_LOGIN_URL, Collections.singletonMap("carrierToken", token), new DataCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // The session is saved before the callback runs, and the callback receives the
                // token from the reply, not the carrier token that was sent.
                UserSession.login(loginInfo);
                callback.onSuccess(loginInfo.token);
            }

            @Override
            public void onFailure(String code, String message) {
                // The failure details are dropped, so the callback only learns that the login
                // failed.
                callback.onFailure();
            }
        });
    }

    public interface Callback {
        void onSuccess(String token);

        void onFailure();
    }
}
