/*
 * Stand-in for the WeChat / QQ authorisation SDKs: the user is taken as agreeing at once and the
 * authorisation code comes from the stand-in server, which later exchanges it for an account.
 */
package standin;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.pelraria.business.AppConstants;
import com.pelraria.business.common.model.ApiRequest;

import java.util.Collections;

public class OAuthClient {

    /** Blocking; returns the authorisation code, or null when it could not be had. */
    public static String authorize(Activity activity, int type) {
        JsonElement code = ApiRequest.postForData(AppConstants.OAUTH_CODE_URL, Collections.singletonMap("type", String.valueOf(type)));
        return code == null ? null : code.getAsString();
    }
}
