/*
 * Fetches a time-limited offer window from the server and shows a countdown dialog when time
 * remains. When the user confirms, it sends them to login or places an order and starts payment.
 * Progress goes out through four LiveData fields a screen can observe: remaining seconds, loading,
 * dialog closed and purchase success. fetchRemainingTime stores the fetched bean in oldUserInfo.
 * startPurchase later reads the item and show ids from that bean, together with the source saved
 * by onPayConfirmed.
 */
package com.pelraria.busniess.ocr.home.countdown;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.quaritor.login.activity.LoginOcrActivity;
import com.pelraria.business.AppConstants;
import com.pelraria.business.app.user.UserSession;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.busniess.nativeh5.callback.PayResultListener;
import com.pelraria.busniess.ocr.bean.CreatOrderInfoBean;
import com.pelraria.busniess.ocr.bean.OldUserTimeBean;
import com.pelraria.busniess.ocr.dialog.CountdownDialog;
import com.pelraria.busniess.ocr.model.ScanRecordManager;
import com.pelraria.pay.OrderApi;

/**
 * 倒计时弹窗 Presenter：拉取剩余时间配置、展示倒计时弹窗并在用户点击支付后拉起支付流程。
 */
public class TrialCountdownPresenter {

    /**
     * Kept for the presenter's lifetime to build the dialog, open the login screen and start
     * payment.
     */
    private Activity activity;
    private CountdownDialog countdownDialog;
    private OldUserTimeBean oldUserInfo;
    private String pendingSource;

    /** 当前剩余时间（秒）。 */
    public MutableLiveData<Long> remainingSeconds = new MutableLiveData<>();

    /** 下单请求是否进行中，可用于驱动页面 loading 状态。 */
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /** 弹窗是否已关闭（被用户点击支付或关闭）。 */
    public MutableLiveData<Boolean> dialogClosed = new MutableLiveData<>();

    /** 支付是否成功。 */
    public MutableLiveData<Boolean> purchased = new MutableLiveData<>();

    public TrialCountdownPresenter(Activity activity) {
        this.activity = activity;
    }

    /** 请求倒计时配置；若有有效倒计时则展示弹窗。 */
    public void fetchRemainingTime() {
        ApiRequest.request(AppConstants.OLD_USER_TIME_URL, null, new DataCallback<OldUserTimeBean>() {
            @Override
            public void onSuccess(OldUserTimeBean oldUserTimeBean) {
                if (oldUserTimeBean != null) {
                    oldUserInfo = oldUserTimeBean;
                    long end = oldUserInfo.getEndTime();
                    long current = oldUserInfo.getCurrentTime();
                    // The gap is divided by 1000 and truncated. For example, end 95,500 minus
                    // current 5,000 gives 90,500, which becomes 90 seconds. A gap under 1000, or
                    // an end before current, yields 0 or less, and no dialog is shown.
                    long seconds = (end - current) / 1000;
                    if (seconds > 0) {
                        remainingSeconds.setValue(seconds);
                        showCountdownDialog(seconds);
                        showDialog();
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
            }
        });
    }

    private void showCountdownDialog(long seconds) {
        remainingSeconds.setValue(seconds);
        // The dialog and its two listeners are created only once. A later fetch does not rebuild
        // the dialog, so it keeps the seconds it was first built with.
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(activity, seconds);
            countdownDialog.setOnDismissListener(this::onDialogDismissed);
            countdownDialog.setOnPayConfirmListener(this::onPayConfirmed);
        }
    }

    /** 弹窗关闭时更新 dialogClosed。 */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        dialogClosed.setValue(true);
    }

    /** 用户确认支付：记录 source，若已登录则下单否则去登录页。 */
    private void onPayConfirmed(String source) {
        // Confirming payment also counts as closing, so dialogClosed becomes true before any login
        // or order starts.
        dialogClosed.setValue(true);
        // Saved so startPurchase can pass the same source on to payment.
        this.pendingSource = source;
        if (UserSession.isLoggedIn()) {
            startPurchase();
        } else {
            // A user who is not logged in is sent to the login screen instead of ordering here.
            LoginOcrActivity.start(activity);
        }
    }

    /** 用剩余配置下单，异常时不处理。 */
    private void startPurchase() {
        // Needs both a fetched bean and a non-empty source. If either is missing it returns
        // quietly and loading is never raised.
        if (oldUserInfo == null || TextUtils.isEmpty(pendingSource)) {
            return;
        }
        try {
            String itemId = oldUserInfo.getItemId();
            String showId = oldUserInfo.getShowId();
            createOrder(pendingSource, itemId, showId);
        } catch (Exception e) {
        }
    }

    /** 展示倒计时弹窗（仅在有 countdownDialog 且未在显示时）。 */
    public void showDialog() {
        // Does nothing until a successful fetch has created the dialog, and skips a second show
        // while the dialog is visible.
        if (countdownDialog != null && !countdownDialog.isShowing()) {
            countdownDialog.show();
        }
    }

    /** 关闭倒计时弹窗。 */
    public void dismissDialog() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
    }

    /** 请求下单接口并调用支付，通过回调更新 loading/purchased。 */
    private void createOrder(String source, String itemId, String showId) {
        // Raised before the network request so an observing screen can show progress.
        loading.setValue(true);
        OrderApi.requestOrder(itemId, "1", showId, "scanner", "1001",
                new DataCallback<CreatOrderInfoBean>() {
                    @Override
                    public void onSuccess(CreatOrderInfoBean creatOrderInfoBean) {
                        // Payment receives the activity, the source chosen in the dialog and the
                        // id of the order just created.
                        OrderApi.pay(activity, source, creatOrderInfoBean.getOrderId(),
                                new PayResultListener() {
                                    @Override
                                    public void onPaySuccess() {
                                        // Marks the purchase as done, then asks ScanRecordManager
                                        // to sync.
                                        purchased.setValue(true);
                                        ScanRecordManager.getInstance().sync();
                                    }

                                    @Override
                                    public void onPayFailure(boolean b, String message) {
                                    }

                                    @Override
                                    public void onPayFinish() {
                                    }

                                    @Override
                                    public void onPayCancel() {
                                        loading.setValue(false);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                    }
                });
    }

}
