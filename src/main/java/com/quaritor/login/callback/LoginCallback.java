/*
 * Login result listener, where a failure carries the login type, an error code and a message.
 */
package com.quaritor.login.callback;

import com.pelraria.business.app.account.bean.LoginInfo;

public interface LoginCallback {
    void onFailure(int type, int error, String errorMsg);

    void onSuccess(LoginInfo loginInfo);
}
