/*
 * Receives the quick-login token result and turns it into a login or a fallback to the login
 * screen. The raw token string is parsed as JSON, and its "token" field is sent to
 * TokenLoginModel. A null token or an empty field opens LoginOcrActivity with the stored bundle,
 * and a failed login shows a toast and then opens the same page. The success, failure and fallback
 * paths each end in completeLogin, which hides loading, clears the auto-login flag, releases
 * QuickLoginManager and clears the callback.
 */
package com.quaritor.login.auth

import android.content.Context
import android.os.Bundle
import com.quaritor.login.activity.LoginOcrActivity
import com.quaritor.login.model.TokenLoginModel
import com.quaritor.quicklogin.QuickLoginHelper
import com.quaritor.quicklogin.QuickLoginManager
import com.pelraria.business.AppContext
import com.pelraria.business.app.base.BaseActivity
import com.pelraria.business.common.toast.ToastUtil
import com.pelraria.lib.common.utils.IntentUtils
import com.pelraria.lib.common.utils.StringUtil
import com.pelraria.walkmonkey.R
import org.json.JSONObject

internal class TokenLoginCallback(
    private val context: Context, 
    private val bundle: Bundle?
) : QuickLoginManager.TokenCallback {

    override fun onLoginTokenReceived(token: String?) {
        // Token 获取成功，尝试自动登录
        if (token != null) {
            // JSONObject throws JSONException on malformed input. optString returns an empty
            // string when "token" is absent, which leads to openLoginPage.
            val jsonObject = JSONObject(token)
            val finalToken = jsonObject.optString("token")
            if (!StringUtil.isEmpty(finalToken)) {
                // Marks auto-login as in progress. completeLogin resets the flag on every handled
                // outcome.
                QuickLoginHelper.setAutoLogin(true)
                TokenLoginModel().login(finalToken, object : TokenLoginModel.Callback {
                    override fun onSuccess(token: String?) {
                        completeLogin()
                    }

                    override fun onFailure() {
                        onAutoLoginFailed()
                    }
                })
            } else {
                openLoginPage()
            }
        } else {
            openLoginPage()
        }
    }

    override fun openLoginPage() {
        // 跳转到登录页面
        IntentUtils.startActivity(context, LoginOcrActivity::class.java, bundle)
        // Tears down the quick-login flow right after the login page is started.
        completeLogin()
    }

    override fun onAutoLoginFailed() {
        // 自动登录失败，进入登录页面
        ToastUtil.show(AppContext.getContext().getString(R.string.s_mobile_auto_error))
        // Opens the same login page as openLoginPage, after the error toast.
        IntentUtils.startActivity(context, LoginOcrActivity::class.java, bundle)
        completeLogin()
    }

    override fun dismissLoading() {
        // 隐藏loading
        if (context is BaseActivity) {
            context.hideLoading()
        }
    }

    fun completeLogin() {
        if (context is BaseActivity) {
            context.hideLoading()
        }
        QuickLoginHelper.setAutoLogin(false)
        // The ?. skips release when getInstance returns null.
        QuickLoginManager.getInstance()?.release()
        QuickLoginHelper.clearCallback()
    }
}
