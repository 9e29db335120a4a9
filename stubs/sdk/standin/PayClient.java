/*
 * Stand-in for the payment SDK: every payment answers unpaid, unless a test's own call has set the
 * next one's result. A paid order is reported to the stand-in server, as the payment provider would.
 */
package standin;

import android.app.Activity;

import com.pelraria.business.AppConstants;
import com.pelraria.business.common.model.ApiRequest;

import java.util.HashMap;
import java.util.Map;

public class PayClient {
    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int CANCELLED = 2;
    private static int nextResult = UNPAID;

    /** For tests only. */
    public static void setNextResult(int result) {
        nextResult = result;
    }

    /** Blocking; returns PAID, CANCELLED or UNPAID. */
    public static int pay(Activity activity, String channel, String orderId) {
        int result = nextResult;
        nextResult = UNPAID;
        if (result != PAID) {
            return result;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("channel", channel);
        return ApiRequest.postForData(AppConstants.PAY_NOTIFY_URL, params) != null ? PAID : UNPAID;
    }
}
