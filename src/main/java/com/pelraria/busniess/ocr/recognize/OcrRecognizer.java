/*
 * Checks the user's OCR balance. When allowed, it decodes a local image file, posts it for text
 * recognition on a background thread and reports each stage to an optional OcrCallback. recognize
 * notifies start, queries the balance and notifies finish. It then reports the balance, runs
 * recognizeInBackground, or blocks with a dialog or a toast. Each notify helper posts to the main
 * thread through MainThreadUtils and accepts a null callback, so events reach the UI thread.
 */
package com.pelraria.busniess.ocr.recognize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pelraria.business.AppConstants;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.user.UserSession;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.busniess.nativeh5.util.BitmapEncoder;
import com.pelraria.busniess.nativeh5.util.H5Launcher;
import com.pelraria.busniess.ocr.bean.BalanceBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.bean.OcrTextBean;
import com.pelraria.busniess.ocr.dialog.OcrbalanceDialog;
import com.pelraria.busniess.ocr.model.OcrModel;
import com.pelraria.busniess.ocr.model.ScanLimitManager;
import com.pelraria.busniess.ocr.report.EventReporter;
import com.pelraria.lib.common.utils.BackgroundTaskUtil;
import com.pelraria.lib.common.utils.MainThreadUtils;
import com.pelraria.walkmonkey.R;

import java.util.ArrayList;

/**
 * OCR 识图识别封装：仅处理余额校验与图片识别，不负责拍照/相册选取。
 * 提供带回调的识别入口，也可只查询余额。
 */
public class OcrRecognizer {

    /**
     * 用已有图片路径做识别（不拍照、不选相册）。
     * @param context 上下文
     * @param imagePath 已有图片本地路径
     * @param token 图像 token
     * @param queryBalanceOnly 为 true 时只查询余额
     * @param callback 回调，可为 null
     */
    public static void recognize(final Context context, final String imagePath, final String token, boolean queryBalanceOnly,  OcrCallback callback) {
        notifyStart(callback);
        final long startTime = System.currentTimeMillis();
        OcrModel.getBalance(new DataCallback<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean balanceBean) {
                // onFinish fires as soon as the balance answer arrives, so it closes the balance
                // stage. Recognition then reports separately through onPrepare and then
                // onRecognized or onError.
                notifyFinish(callback);
                // In balance-only mode the value goes to onBalanceLoaded and no image is read,
                // whatever the balance is.
                if (queryBalanceOnly) {
                    notifyBalance(callback, balanceBean.getBalance());
                    return;
                }
                // A balance of 3 goes straight to recognition. Zero is the only value that blocks;
                // a negative value reaches the last branch, which also recognizes.
                if (balanceBean.getBalance() > 0) {
                    try {
                        recognizeInBackground(imagePath, token, startTime, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (balanceBean.getBalance() == 0) {
                    // The error is sent first, then one of three outcomes follows. A guest gets
                    // the limit dialog. A logged-in user past the daily cap gets a toast. Anyone
                    // else gets the balance dialog with the s_scan_max text.
                    notifyError(callback);
                    if (!UserSession.isLoggedIn()) {
                        OcrLimitDialogHelper.showLimitDialog(context, callback);
                    } else {
                        if (ScanLimitManager.getInstance().isLimitReached()) {
                            ToastUtil.show("抱歉，今日次数已超限，明天再来吧~");
                        } else {
                            showBalanceDialog(context, AppContext.getContext().getString(R.string.s_scan_max));
                        }
                    }
                } else {
                    try {
                        recognizeInBackground(imagePath, token, startTime, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                notifyFinish(callback);
                notifyError(callback);
                // A null message becomes empty text, so ToastUtil always receives a string.
                ToastUtil.show(errMsg == null ? "" : errMsg);
            }
        });

    }

    private static void recognizeInBackground(final String imagePath, final String token, final long startTime, final OcrCallback callback) {
        // onPrepare is posted before the background work is scheduled.
        notifyPrepare(callback);
        BackgroundTaskUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. A missing or undecodable file yields null, which ends
                // with an error toast and onError.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap == null) {
                    ToastUtil.show(AppContext.getContext().getString(R.string.abnormal_data));
                    notifyError(callback);
                    return;
                }
                // The whole bitmap is encoded and posted with the token and the start time taken
                // just before the balance query.
                OcrTextBean response = OcrModel.post(BitmapEncoder.encode(bitmap), token, startTime, OcrTextBean.class);
                // Only a response whose code equals "0" counts as success. Its data list goes to
                // onRecognized together with the original path.
                if (response != null && TextUtils.equals(response.code, "0")) {
                    notifyRecognized(callback, imagePath, response.data);
                } else {
                    // Shows the server message when there is one, and the abnormal_data string
                    // when the response or its message is null.
                    ToastUtil.show(response == null ? AppContext.getContext().getString(R.string.abnormal_data) : (response.message == null ? AppContext.getContext().getString(R.string.abnormal_data) : response.message));
                    notifyError(callback);
                }
            }
        });
    }

    /**
     * Upgrade opens the VIP center page and leaves the dialog open; close dismisses it.
     */
    public static void showBalanceDialog(final Context context,  String balance) {
        final OcrbalanceDialog.Builder builder = new OcrbalanceDialog.Builder(context);
        builder.init();
        builder.setBalance(balance);
        builder.setListener(new OcrbalanceDialog.OnBalanceDialogListener() {
            @Override
            public void onUpgrade() {
                EventReporter.reportEvent(context, "ocr_ok_yes_upgrade", "click", "ocr");
                H5Launcher.open(context, AppConstants.VIP_CENTER_URL, false, AppContext.getContext().getString(R.string.s_vip_center));
            }

            @Override
            public void onClose() {
                builder.dismiss();
            }
        });
        builder.show();
    }

    public static void notifyStart(final OcrCallback callback) {
        MainThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                invokeStart(callback);
            }
        });
    }

    private static void invokeStart(OcrCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
    }

    public static void notifyFinish(final OcrCallback callback) {
        MainThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                invokeFinish(callback);
            }
        });
    }

    private static void invokeFinish(OcrCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
    public static void notifyPrepare(final OcrCallback callback) {
        MainThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                invokePrepare(callback);
            }
        });
    }

    private static void invokePrepare(OcrCallback callback) {
        if (callback != null) {
            callback.onPrepare();
        }
    }

    public static void notifyRecognized(final OcrCallback callback, final String imagePath, final ArrayList<OcrImageToTextBean> text) {
        MainThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                invokeRecognized(callback, imagePath, text);
            }
        });
    }

    private static void invokeRecognized(OcrCallback callback, String imagePath, ArrayList<OcrImageToTextBean> text) {
        if (callback != null) {
            callback.onRecognized(imagePath, text);
        }
    }

    public static void notifyBalance(final OcrCallback callback, final int balance) {
        MainThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                invokeBalance(callback, balance);
            }
        });
    }

    private static void invokeBalance(OcrCallback callback, int balance) {
        if (callback != null) {
            callback.onBalanceLoaded(balance);
        }
    }

    public static void notifyError(final OcrCallback callback) {
        MainThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                invokeError(callback);
            }
        });
    }

    private static void invokeError(OcrCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Every method has an empty default, so a caller overrides only the stages it needs. A full
     * run reports onStart, onFinish, onPrepare, then onRecognized or onError. A balance-only run
     * reports onStart, onFinish, then onBalanceLoaded.
     */
    public static abstract class OcrCallback {
        public void onStart() {
        }

        public void onBalanceLoaded(int balance) {
        }

        public void onRecognized(String imagePath, ArrayList<OcrImageToTextBean> text) {
        }

        public void onFinish() {
        }

        /**
         * Raised by OcrLimitDialogHelper after a quick login succeeds.
         */
        public void onLoggedIn() {
        }

        public void onPrepare() {
        }

        public void onError() {
        }
    }
}
