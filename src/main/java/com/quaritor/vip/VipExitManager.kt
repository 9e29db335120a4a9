/*
 * Decides whether leaving should prompt with the VIP exit dialog, and shows that dialog.
 * isVipExitNeeded returns false only for a logged-in user whose member info is loaded and whose
 * VIP status is valid.
 */
package com.quaritor.vip

import android.content.Context
import com.pelraria.business.app.user.UserSession
import com.pelraria.busniess.ocr.dialog.VipExitDialog
import com.pelraria.busniess.ocr.model.MemberInfoModel

/**
 * VIP退出管理类
 */
object VipExitManager {

    /**
     * 检查是否需要显示VIP退出弹窗
     * @return true-需要显示VIP退出弹窗，false-不需要显示（已登录且是VIP）
     */
    fun isVipExitNeeded(): Boolean {
        // 如果已登录且是VIP用户，不显示退出弹窗
        return if (UserSession.isLoggedIn() && MemberInfoModel.getInstance().isMemberLoaded() && MemberInfoModel.getInstance().isVipValid()) {
            // All three checks must pass. Unloaded member info counts as needing the dialog.
            false
        } else {
            true
        }
    }

    /**
     * 显示VIP退出弹窗
     * @param context 上下文
     * @param listener 退出监听器
     */
    fun showVipExitDialog(context: Context, listener: VipExitDialog.ExitListener?) {
        // create() runs first so that show() has a dialog. The listener is passed through and may
        // be null.
        VipExitDialog.Builder(context)
            .create()
            .setListener(listener)
            .show()
    }
}
