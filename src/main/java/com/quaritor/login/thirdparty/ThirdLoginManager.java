/*
 * Runs third-party login in three steps: OAuthClient.authorize blocks on a background thread to
 * get an authorization code, the result moves to the main thread, and the code is sent with the
 * type to the server. The login info the server returns is saved in UserSession before the caller
 * hears of success. One shared instance is used, and it holds no state.
 */
package com.quaritor.login.thirdparty;

import android.app.Activity;

import com.pelraria.business.AppConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.user.UserSession;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.lib.common.utils.BackgroundTaskUtil;
import com.pelraria.lib.common.utils.MainThreadUtils;
import com.pelraria.lib.common.utils.StringUtil;
import com.quaritor.login.callback.LoginCallback;

import java.util.HashMap;
import java.util.Map;

import standin.OAuthClient;

/**
 * 第三方登录：type 1 微信，0 QQ。授权拿到 code 后由服务器换成登录信息。
 */
public class ThirdLoginManager {
    private static final ThirdLoginManager INSTANCE = new ThirdLoginManager();

    public static ThirdLoginManager getInstance() {
        return INSTANCE;
    }

    public void login(final Activity activity, final int type, final LoginCallback callback) {
        BackgroundTaskUtil.execute(() -> {
            final String code = OAuthClient.authorize(activity, type);
            MainThreadUtils.post(() -> {
                // A null code ends the login here with error -1, and no server request is made.
                if (code == null) {
                    callback.onFailure(type, -1, "授权失败");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("type", String.valueOf(type));
                params.put("code", code);
                ApiRequest.request(AppConstants.THIRD_LOGIN_URL, params, new DataCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        UserSession.login(loginInfo);
                        callback.onSuccess(loginInfo);
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        // The error code text becomes a number, so "401" gives 401 and non-numeric
                        // text gives 0, while a null message becomes empty text.
                        callback.onFailure(type, (int) StringUtil.toLong(errCode), errMsg == null ? "" : errMsg);
                    }
                });
            });
        });
    }
}
