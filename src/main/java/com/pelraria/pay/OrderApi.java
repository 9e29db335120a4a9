/*
 * Creates orders on the server and runs payment for them. requestOrder sends the item, count,
 * showId, app and channel as string parameters and passes the server's order bean to the caller's
 * callback. pay blocks inside PayClient on a background thread, then reports the outcome to the
 * listener on the main thread.
 */
package com.pelraria.pay;

import android.app.Activity;

import com.pelraria.business.AppConstants;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.busniess.nativeh5.callback.PayResultListener;
import com.pelraria.busniess.ocr.bean.CreatOrderInfoBean;
import com.pelraria.lib.common.utils.BackgroundTaskUtil;
import com.pelraria.lib.common.utils.MainThreadUtils;

import java.util.HashMap;
import java.util.Map;

import standin.PayClient;

public class OrderApi {

    public static void requestOrder(String itemId, String count, String showId, String app, String channel,
                                    DataCallback<CreatOrderInfoBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("count", count);
        params.put("showId", showId);
        params.put("app", app);
        params.put("channel", channel);
        ApiRequest.request(AppConstants.ORDER_URL, params, callback);
    }

    /**
     * 用 source 指定的支付渠道支付订单，结果在主线程回调。
     */
    public static void pay(final Activity activity, final String source, final String orderId, final PayResultListener listener) {
        BackgroundTaskUtil.execute(() -> {
            final int result = PayClient.pay(activity, source, orderId);
            MainThreadUtils.post(() -> {
                // PAID maps to success, CANCELLED to cancel, and any other result to failure.
                if (result == PayClient.PAID) {
                    listener.onPaySuccess();
                } else if (result == PayClient.CANCELLED) {
                    listener.onPayCancel();
                } else {
                    listener.onPayFailure(false, "支付未完成");
                }
                // Runs after whichever of the three handlers fired, so this is the one place
                // reached on every path.
                listener.onPayFinish();
            });
        });
    }
}
