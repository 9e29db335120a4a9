/*
 * Shows the dialog that OcrRecognizer opens when the balance is zero and no user is logged in. Its
 * buttons lead to a quick third-party login, the full login screen, the licence and privacy pages,
 * or closing. The quick login is wrapped in OcrRecognizer.notifyStart and notifyFinish, so the
 * caller's OcrCallback can show and hide progress. After a successful login it also calls
 * onLoggedIn. Button clicks are reported through EventReporter.
 */
package com.pelraria.busniess.ocr.recognize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.login.callback.LoginCallback;
import com.quaritor.login.thirdparty.ThirdLoginManager;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.busniess.nativeh5.util.H5Launcher;
import com.pelraria.busniess.ocr.dialog.OcrLimitDialog;
import com.pelraria.busniess.ocr.report.EventReporter;
import com.pelraria.busniess.share.WeChatHelper;
import com.pelraria.walkmonkey.R;

/**
 * OCR 次数限制提示弹窗助手。
 */
public class OcrLimitDialogHelper {

    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 展示 OCR 次数限制提示弹窗。
     * @param context 上下文
     * @param callback 识别流程回调，登录/关闭时可通知
     */
    public static void showLimitDialog(final Context context, final OcrRecognizer.OcrCallback callback) {
        // A finished or destroyed context gets no dialog, and the callback is not notified on this
        // path.
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        final OcrLimitDialog.Builder builder = new OcrLimitDialog.Builder(context);
        builder.init();
        builder.setListener(new OcrLimitDialog.OnActionListener() {
            @Override
            public void onLogin() {
                EventReporter.reportEvent(context, "ocr_ok_yes_pop_login", "click", "ocr");
                // Start is sent before checking for the login app, so every branch below ends with
                // notifyFinish to match it.
                OcrRecognizer.notifyStart(callback);
                if (WeChatHelper.getInstance(context).isInstalled()) {
                    // The cast means this branch needs the context to be an Activity.
                    ThirdLoginManager.getInstance().login((Activity) context, 1, new LoginCallback() {
                        @Override
                        public void onFailure(int type, int error, String message) {
                            OcrRecognizer.notifyFinish(callback);
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil.show(message);
                            }
                        }

                        @Override
                        public void onSuccess(LoginInfo info) {
                            ToastUtil.show(R.string.login_success);
                            if (callback != null) {
                                // onLoggedIn is called directly, while finish is posted through
                                // notifyFinish. The dialog closes only on success; after a failure
                                // it stays open for another try.
                                callback.onLoggedIn();
                            }
                            OcrRecognizer.notifyFinish(callback);
                            builder.dismiss();
                        }
                    });
                } else {
                    OcrRecognizer.notifyFinish(callback);
                    ToastUtil.show(R.string.no_install_weixin);
                }
            }

            @Override
            public void onMore() {
                EventReporter.reportEvent(context, "ocr_ok_yes_more", "click", "ocr");
                // The dialog closes before the login screen opens. The login screen receives a
                // from extra naming TextIdentifyActivity.
                builder.dismiss();
                Bundle args = new Bundle();
                args.putString("from", "TextIdentifyActivity");
                LoginOcrActivity.startWithBundle(context, args);
            }

            @Override
            public void onLicence() {
                // The current time is appended as a query value, so each opening requests a
                // different address.
                H5Launcher.open(context, "https://www.scanner.example/app/m-licence.html"
                        + "?timestamp=" + System.currentTimeMillis(), false, true);
            }

            @Override
            public void onPrivacy() {
                H5Launcher.open(context, "https://www.scanner.example/app/m-privacy.html"
                        + "?timestamp=" + System.currentTimeMillis(), false, true);
            }

            @Override
            public void onClose() {
                // Closing only reports the click and dismisses the dialog; the callback is not
                // told.
                EventReporter.reportEvent(context, "ocr_ok_yes_pop_close", "click", "ocr");
                builder.dismiss();
            }
        });
        builder.show();
    }
}
