/*
 * Base class for the Robolectric tests. A single StubServer starts when AppTest is first
 * initialised. Its base URL goes into the api.base.url system property and its TLS context becomes
 * the HttpsURLConnection default, so every subclass talks to the same in-memory server and sees
 * state left by earlier tests. The wait helpers poll through waitFor, which runs the main looper
 * between checks so that results posted from worker threads get delivered. signIn logs in through
 * the server's SMS and phone-login endpoints and returns the server-side User, whose fields tests
 * then change directly.
 */
package com.pelraria.walkmonkey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pelraria.business.AppConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.user.UserSession;
import com.pelraria.business.common.model.ApiRequest;
import com.pelraria.busniess.ocr.home.HomeActivity;
import com.pelraria.stub.StubServer;
import com.youth.banner.Banner;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/** Runs the app against the stand-in server, started once and trusted like the real one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * Static, so its users, counters and files persist across all tests in the run; a test that
     * changes one of its settings puts it back in a finally block.
     */
    protected static final StubServer server = start();

    private static StubServer start() {
        try {
            // Port 0 lets the system pick a free port; baseUrl then carries the port actually
            // bound.
            StubServer stub = new StubServer(0);
            System.setProperty("api.base.url", stub.baseUrl);
            // The server's certificate is generated on the fly, so without this socket factory
            // HTTPS connections to baseUrl would fail the handshake.
            HttpsURLConnection.setDefaultSSLSocketFactory(stub.sslContext.getSocketFactory());
            return stub;
        } catch (Exception e) {
            // This runs inside a static initialiser, so a failure here surfaces as
            // ExceptionInInitializerError in every subclass.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls for up to 30 s, about every 20 ms. Each round first runs the tasks queued on the main
     * looper, then parks briefly so worker threads can progress. The condition is checked before
     * the first round, so one that is already true returns at once.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // 20_000_000 ns is 20 ms.
            LockSupport.parkNanos(20_000_000);
        }
    }

    /**
     * A bare BaseActivity taken through create, start and resume, for code under test that needs
     * an Activity.
     */
    protected static BaseActivity screen() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Starts the home page and waits for all that it loads: server replies and pictures that
     * arrived after a test had ended would reach the next one, and Glide outlives each test's app.
     */
    protected static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // Waits for the two banner pictures in the server's home reply, and for two dialogs: one
        // holding iv_interstitial and one holding tv_countdown.
        waitFor(() -> banner.getRealCount() == 2 && dialogWith(R.id.iv_interstitial) != null && dialogWith(R.id.tv_countdown) != null);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // A ColorDrawable in the first page counts as not loaded yet, so the wait ends only once a
        // real picture has replaced it.
        waitFor(() -> pages.getChildCount() > 0 && !(((ImageView) pages.getChildAt(0)).getDrawable() instanceof ColorDrawable));
        Dialog ad = dialogWith(R.id.iv_interstitial);
        // Ends when the ad has closed, as it does when its picture fails, or when its close button
        // has become visible.
        waitFor(() -> !ad.isShowing() || ad.findViewById(R.id.iv_close).isShown());
        return home;
    }

    /** Lets background work and the main looper run for half a second. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next activity the app starts, waited for. */
    protected static Intent nextActivity() {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda store what it found. getNextStartedActivity
        // removes the intent from the queue, so each call consumes exactly one started activity.
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The last dialog shown that holds the view with this id, or null. */
    protected static Dialog dialogWith(int viewId) {
        // Runs pending main-looper work first, so that a dialog posted to be shown is already in
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Later matches overwrite earlier ones, so the most recently shown dialog wins.
            // Dismissed dialogs stay in getShownDialogs, so a closed dialog can still be returned.
            found = dialog.findViewById(viewId) != null ? dialog : found;
        }
        return found;
    }

    /** Phone login through the server, as the phone login page does it. */
    protected static StubServer.User signIn(String phone) {
        // The server stores a six-digit code in smsCodes, and the next call reads it straight from
        // the server object. login/phone removes the code once it matches, so each code works only
        // once.
        ApiRequest.postForData(AppConstants.SMS_CODE_URL, Map.of("phone", phone));
        // The reply's data holds the token and userId built by the server's login step, which is
        // what gets mapped to LoginInfo.
        JsonElement info = ApiRequest.postForData(AppConstants.PHONE_LOGIN_URL, Map.of("phone", phone, "code", server.smsCodes.get(phone)));
        UserSession.login(new Gson().fromJson(info, LoginInfo.class));
        // This is the same User object the server reads on later requests, so a test's changes to
        // credits or vipEnd take effect at once.
        return server.users.get(phone);
    }
}
