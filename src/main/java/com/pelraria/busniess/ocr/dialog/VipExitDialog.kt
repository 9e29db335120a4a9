/*
 * Builds and shows a dimmed, centered dialog that offers a user who is leaving the choice to log
 * in or to leave. The Builder owns the one dialog instance. create() inflates the layout, sizes it
 * to the screen width and wires both buttons, so it must run before show() can display anything.
 * The login button dismisses the dialog, then either opens login for a logged-out user or reports
 * onCancel. The leave button reports onConfirm and then dismisses.
 */
package com.pelraria.busniess.ocr.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.quaritor.login.activity.LoginOcrActivity
import com.pelraria.business.app.user.UserSession
import com.pelraria.business.common.view.dialog.BaseDialog
import com.pelraria.lib.common.utils.ScreenUtils
import com.pelraria.walkmonkey.R
import com.pelraria.walkmonkey.databinding.DialogVipExitBinding

/**
 * VIP退出弹窗
 */
class VipExitDialog private constructor(context: Context, theme: Int) : BaseDialog(context, theme) {

    class Builder(private val context: Context) {
        /**
         * Null before create() and again after dismiss(), so show() and dismiss() do nothing in
         * those states.
         */
        private var dialog: VipExitDialog? = null
        private lateinit var binding: DialogVipExitBinding
        private var listener: ExitListener? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null

        fun create(): Builder {
            dialog = VipExitDialog(context, R.style.defaultDialogTheme)
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_vip_exit, null, false)
            // Content spans the full screen width, and its height fills the parent.
            val params = ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT)
            dialog?.setContentView(binding.root, params)
            val window = dialog!!.window
            val attributes = dialog?.window?.attributes
            // Half-strength dim. The attributes are written back on the next line because changing
            // the copy alone does not update the window.
            attributes?.dimAmount = 0.5f
            dialog?.window?.attributes = attributes
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            // Dismisses first, so the dialog is gone before the login page opens or the listener
            // runs. A user who is already logged in gets onCancel instead of the login page.
            binding.btnLogin.setOnClickListener {
                dismiss()
                if (!UserSession.isLoggedIn()){
                    LoginOcrActivity.start(context)
                }else{
                    listener?.onCancel()
                }
            }

            // onConfirm runs while the dialog is still showing, and the dismiss comes after it.
            binding.btnLeave.setOnClickListener { listener?.onConfirm(); dismiss() }

            window?.setGravity(Gravity.CENTER)
            dialog?.setOnDismissListener { dismissListener?.onDismiss(it) }
            return this
        }

        fun dismiss() {
            // Exceptions are swallowed. If dismiss throws, the reference is not cleared.
            try {
                dialog?.dismiss()
                dialog = null
            } catch (_: Exception) {
            }
        }

        fun show() {
            try {
                dialog?.show()
            } catch (_: Exception) {
            }
        }

        /**
         * The click handlers read listener when they fire, so it can be set after create().
         */
        fun setListener(listener: ExitListener?): Builder {
            this.listener = listener
            return this
        }
    }

    interface ExitListener {
        fun onConfirm()
        fun onCancel()
    }
}
