package com.pelraria.walkmonkey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.pelraria.business.app.user.UserSession;
import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.login.activity.PhoneLoginOcrActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Extras for startWithBundle; the "from" value is expected back unchanged on the started
     * intent.
     */
    private static Bundle from(String page) {
        Bundle bundle = new Bundle();
        bundle.putString("from", page);
        return bundle;
    }

    @Test
    public void entryWithoutNumberOpensTheLoginPage() {
        LoginOcrActivity.startWithBundle(screen(), from("Home"));
        Intent intent = nextActivity();
        assertEquals(LoginOcrActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Home", intent.getStringExtra("from"));
    }

    @Test
    public void entryWithNumberLogsInByToken() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // CarrierAuth reads this number and yields no token while it is empty, which is what
        // separates this case from the one above.
        shadowOf(telephony).setLine1Number("13800000001");
        LoginOcrActivity.start(screen());
        waitFor(UserSession::isLoggedIn);
        // The server creates a User keyed by the account on its first login, so this key shows
        // that the login was made for this number.
        assertNotNull(server.users.get("13800000001"));
        // No activity was started, so the login page was skipped.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginPageAsksForTheTickThenLogsInWithWeChat() {
        LoginOcrActivity page = Robolectric.buildActivity(LoginOcrActivity.class).setup().get();
        page.findViewById(R.id.ll_wechat_login).performClick();
        // Tapping before agreeing is expected to animate the privacy row instead of logging in.
        assertNotNull(page.findViewById(R.id.ll_agree_privacy).getAnimation());
        page.findViewById(R.id.ll_agree_privacy_left).performClick();
        page.findViewById(R.id.ll_wechat_login).performClick();
        // With the tick given but no WeChat package present, a toast is expected instead of a
        // login.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Makes the package visible to the shadow PackageManager; the next tap is then expected to
        // log in and finish the page.
        shadowOf(page.getPackageManager()).installPackage(weChat);
        page.findViewById(R.id.ll_wechat_login).performClick();
        waitFor(page::isFinishing);
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void phoneLoginChecksItsFieldsAndTheCode() {
        PhoneLoginOcrActivity page = Robolectric.buildActivity(PhoneLoginOcrActivity.class).setup().get();
        page.findViewById(R.id.tv_get_code).performClick();
        // An empty phone field is expected to stop the code request with this toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000002");
        page.findViewById(R.id.tv_get_code).performClick();
        // The server writes the generated code into smsCodes, so its key appearing shows the
        // request arrived.
        waitFor(() -> server.smsCodes.containsKey("13800000002"));
        ((EditText) page.findViewById(R.id.et_code)).setText("wrong");
        page.findViewById(R.id.tv_login).performClick();
        // A code that does not match makes login/phone refuse with this message, which is expected
        // to come back as a toast.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.isLoggedIn());
        ((EditText) page.findViewById(R.id.et_code)).setText(server.smsCodes.get("13800000002"));
        page.findViewById(R.id.tv_login).performClick();
        waitFor(page::isFinishing);
        assertTrue(UserSession.isLoggedIn());
    }
}
