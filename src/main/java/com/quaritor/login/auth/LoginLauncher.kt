/*
 * Starts carrier quick login, showing the loading view first when the caller is a BaseActivity,
 * and passes the context and bundle on to TokenLoginCallback.
 */
package com.quaritor.login.auth

import android.content.Context
import android.os.Bundle
import com.pelraria.business.app.base.BaseActivity
import com.quaritor.quicklogin.QuickLoginManager

/**
 * 登录入口：先尝试运营商一键登录，拿不到 token 时进入登录页。
 */
object LoginLauncher {
    @JvmStatic
    fun start(context: Context, bundle: Bundle?) {
        if (context is BaseActivity) {
            context.showLoading(true)
        }
        QuickLoginManager.getInstance().getLoginToken(context, TokenLoginCallback(context, bundle))
    }
}
