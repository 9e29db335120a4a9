/*
 * Login screen that offers WeChat, QQ and phone login, each gated on a privacy-agreement checkbox
 * tracked in privacyChecked. onCreate styles the system bars, binds the layout, registers with
 * AppObservable and wires the click listeners, and onDestroy unregisters. onClick routes by view
 * id: close finishes, the two text links open web pages, the checkbox flips its state and icon,
 * and each login entry shakes the agreement row and returns while unchecked. Third-party login
 * shows loading, checks that the app is installed, and then hands off to ThirdLoginManager. A
 * type-2 AppMessage from the observable closes the screen.
 */
package com.quaritor.login.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.quaritor.login.auth.LoginLauncher
import com.quaritor.login.callback.LoginCallback
import com.quaritor.login.thirdparty.ThirdLoginManager
import com.pelraria.business.app.account.bean.LoginInfo
import com.pelraria.business.app.base.BaseActivity
import com.pelraria.business.app.event.AppObservable
import com.pelraria.business.app.message.AppMessage
import com.pelraria.business.common.toast.ToastUtil
import com.pelraria.business.utils.AnimUtils
import com.pelraria.busniess.nativeh5.util.H5Launcher
import com.pelraria.busniess.ocr.util.CustomToast
import com.pelraria.busniess.share.QQHelper
import com.pelraria.busniess.share.WeChatHelper
import com.pelraria.lib.common.utils.ScreenUtils
import com.pelraria.walkmonkey.R
import com.pelraria.walkmonkey.databinding.ActivityLoginOcrBinding
import java.util.Observable
import java.util.Observer

/**
 * 登录界面
 */
class LoginOcrActivity : BaseActivity(), View.OnClickListener, Observer {
    /**
     * Null until onCreate binds the layout; every later use goes through ?.
     */
    private var binding: ActivityLoginOcrBinding? = null
    /**
     * 隐私协议是否勾选
     */
    private var privacyChecked = false
    /**
     * 来源页面
     */
    private var fromSource: String? = null

    /**
     * The start helpers launch through LoginLauncher rather than starting this activity directly.
     * start() passes no bundle.
     */
    companion object {
        /**
         * 启动登录
         */
        @JvmStatic
        fun start(context: Context) {
            startWithBundle(context, null)
        }

        /**
         * 带 Bundle 参数启动登录
         */
        @JvmStatic
        fun startWithBundle(context: Context, bundle: Bundle?) {
            LoginLauncher.start(context, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //修改导航栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Makes the navigation bar white on API 21 and above.
            window.navigationBarColor = resources.getColor(R.color.white)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //设置状态栏字体颜色为黑色
            // ORs in the light-status-bar flag, so existing visibility flags are kept while the
            // status bar icons turn dark.
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_ocr)
        // Paired with deleteObserver in onDestroy. Without that pairing, the shared observable
        // would keep notifying a finished activity.
        AppObservable.getInstance().addObserver(this)

        // Also stores the "from" extra in fromSource before wiring the views.
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        ScreenUtils.adjustActivity(this)
    }

    /**
     * 设置点击监听器
     */
    private fun setupClickListeners() {
        // 获取从哪个界面传递过来的参数
        fromSource = intent?.getStringExtra("from")

        binding?.ivClose?.setOnClickListener(this)
        binding?.llAgreePrivacyLeft?.setOnClickListener(this)
        binding?.llWechatLogin?.setOnClickListener(this)
        binding?.llQqLogin?.setOnClickListener(this)
        binding?.tvPrivacy?.setOnClickListener(this)
        binding?.tvPolicy?.setOnClickListener(this)
        binding?.tvCenterPhone?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                finish()
            }
            // The agreement and privacy links open in the in-app H5 page with the same two flags.
            R.id.tv_privacy -> {
                H5Launcher.open(mActivity, "https://www.appvendor.example/docs/m-licence.html",false,true)
            }
            R.id.tv_policy -> {
                H5Launcher.open(mActivity, "https://www.appvendor.example/docs/m-privacy.html",false,true)
            }
            R.id.ll_agree_privacy_left -> {
                // The icon is chosen from the old value before it is flipped. For example, an
                // unchecked box shows the press icon and privacyChecked becomes true.
                if (privacyChecked) {
                    binding?.ivAgreePrivacy?.setImageResource(R.drawable.ocr_icon_shape_right_normal)
                } else {
                    binding?.ivAgreePrivacy?.setImageResource(R.drawable.ocr_icon_shape_right_press)
                }
                privacyChecked = !privacyChecked
            }
            R.id.ll_wechat_login -> {
                // Without agreement, the agreement row shakes instead of starting login.
                if (!privacyChecked) {
                    binding?.llAgreePrivacy?.let { AnimUtils.shake(it) }
                    return
                }
                loginWithWeChat()
            }
            R.id.ll_qq_login -> {
                if (!privacyChecked) {
                    binding?.llAgreePrivacy?.let { AnimUtils.shake(it) }
                    return
                }
                loginWithQQ()
            }
            R.id.tv_center_phone -> {
                // The phone entry also shows a centered toast asking for agreement, which the
                // WeChat and QQ entries do not.
                if (!privacyChecked) {
                    CustomToast.show(
                        this,
                        applicationContext.getString(R.string.check_privacy_and_protocol),
                        0,
                        Gravity.CENTER,
                        0,
                        100
                    )
                    binding?.llAgreePrivacy?.let { AnimUtils.shake(it) }
                    return
                }
                // 跳转到手机号登录页面
                val bundle = intent?.extras
                PhoneLoginOcrActivity.start(this, bundle)
            }
        }
    }

    private fun loginWithWeChat() {
        // Loading is shown before the install check, so both branches hide it on failure.
        showLoading(true)
        val helper = WeChatHelper.getInstance(mActivity)
        if (helper.isInstalled()) {
            // WeChat login is requested with type 1.
            ThirdLoginManager.getInstance().login(this, 1, object : LoginCallback {
                override fun onFailure(type: Int, error: Int, errorMsg: String) {
                    hideLoading()
                    // Shows the returned message, or the generic login_fail text when the message
                    // is empty.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(errorMsg)
                    } else {
                        ToastUtil.show(getString(R.string.login_fail))
                    }
                }

                override fun onSuccess(loginInfo: LoginInfo?) {
                }
            })
        } else {
            hideLoading()
            ToastUtil.show(R.string.no_install_weixin)
        }
    }

    private fun loginWithQQ() {
        showLoading(true)
        val helper = QQHelper.getInstance(mActivity)
        if (helper.isInstalled()) {
            // QQ login is requested with type 0.
            ThirdLoginManager.getInstance().login(this, 0, object : LoginCallback {
                override fun onFailure(type: Int, error: Int, errorMsg: String) {
                    hideLoading()
                    // When the message is empty, no toast is shown, unlike the WeChat path.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(errorMsg)
                    }
                }

                override fun onSuccess(loginInfo: LoginInfo) {
                }
            })
        } else {
            hideLoading()
            ToastUtil.show(R.string.no_install_qq)
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, which matches the registration in onCreate.
        AppObservable.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    override fun update(observable: Observable, data: Any) {
        // Notifications whose data is not an AppMessage are ignored.
        if (data !is AppMessage) {
            return
        }
        when{
            // Only type 2 closes the screen; other types fall through.
            data.getType()==2->{
                finish()
            }
        }
    }
}
