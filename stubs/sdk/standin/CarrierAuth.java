/*
 * Stand-in for the carrier's one-click login SDK: the carrier issues a login token for the number
 * the device reports (TelephonyManager line 1); with no number there is no token. The stand-in
 * server plays the carrier's side.
 */
package standin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelraria.business.AppConstants;
import com.pelraria.business.common.model.ApiRequest;

import java.util.Collections;

public class CarrierAuth {

    /** Blocking; returns {"token":"…"} or null. */
    public static String requestToken(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phone = telephony == null ? null : telephony.getLine1Number();
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        JsonElement token = ApiRequest.postForData(AppConstants.CARRIER_TOKEN_URL, Collections.singletonMap("phone", phone));
        if (token == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.add("token", token);
        return json.toString();
    }
}
