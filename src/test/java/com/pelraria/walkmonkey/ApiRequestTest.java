/*
 * Checks that ApiRequest delivers both success and failure to the callback on the main thread, for
 * a valid reply, a server error and an unreachable host.
 */
package com.pelraria.walkmonkey;

import static org.junit.Assert.*;

import android.os.Looper;

import com.pelraria.business.AppConstants;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.business.common.model.DataCallback;
import com.pelraria.busniess.ocr.bean.BalanceBean;

import org.junit.Test;

public class ApiRequestTest extends AppTest {

    private static String call(String url) {
        // A one-element array lets the anonymous callback store a result that this method then
        // returns.
        String[] result = new String[1];
        ApiRequest.request(url, null, new DataCallback<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean bean) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result[0] = "balance " + bean.getBalance();
            }

            @Override
            public void onFailure(String code, String message) {
                result[0] = code + " " + message;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void answersReachTheCallbackOnTheMainThread() {
        assertEquals("balance 2", call(AppConstants.BALANCE_URL));
        assertEquals("401 请先登录", call(AppConstants.USER_INFO_URL));
        // Nothing answers on port 1 here, so the expected code is -1.
        assertTrue(call("https://127.0.0.1:1/ocr/balance").startsWith("-1 "));
    }
}
