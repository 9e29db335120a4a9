/*
 * Drives TrialCountdownPresenter against the server's offer window. offer() builds the presenter
 * on a fresh activity, fetches the remaining time and returns the countdown dialog, or null when
 * none appears. The tests cover the time shown, closing the dialog, a window that has already
 * passed, a guest's pay tap leading to login, and unpaid versus paid orders.
 * PayClient.setNextResult picks the payment outcome for the paid case.
 */
package com.pelraria.walkmonkey;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.pelraria.busniess.ocr.home.countdown.TrialCountdownPresenter;
import com.pelraria.busniess.ocr.model.MemberInfoModel;
import com.quaritor.login.activity.LoginOcrActivity;

import com.pelraria.stub.StubServer;

import org.junit.Test;

import standin.PayClient;

public class CountdownTest extends AppTest {
    private TrialCountdownPresenter presenter;

    private Dialog offer() {
        presenter = new TrialCountdownPresenter(screen());
        presenter.fetchRemainingTime();
        // With no window left, no dialog is expected and waiting for one would only time out.
        // settle gives the presenter time to act, and the lookup should then find nothing.
        if (server.offerMillis == 0) {
            settle();
            return dialogWith(R.id.tv_countdown);
        }
        waitFor(() -> dialogWith(R.id.tv_countdown) != null);
        return dialogWith(R.id.tv_countdown);
    }

    @Test
    public void offerShowsTheServersRemainingTime() {
        Dialog dialog = offer();
        // The first request for a key sets endTime to now + offerMillis (10 * 60_000 ms). That
        // leaves 600 000 ms, so 600 s, shown as 00:10:00.
        assertEquals(600L, (long) presenter.remainingSeconds.getValue());
        assertEquals("00:10:00", ((TextView) dialog.findViewById(R.id.tv_countdown)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        settle();
        assertTrue(presenter.dialogClosed.getValue());
    }

    @Test
    public void passedWindowShowsNoDialog() {
        server.offerMillis = 0;
        try {
            assertNull(offer());
        } finally {
            // Restored because the server is shared and later tests expect a window.
            server.offerMillis = 10 * 60_000;
        }
    }

    @Test
    public void guestPaysAfterLogin() {
        offer().findViewById(R.id.tv_pay).performClick();
        assertEquals(LoginOcrActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidOrderBuysNothing() {
        StubServer.User user = signIn("13800000021");
        offer().findViewById(R.id.tv_pay).performClick();
        waitFor(() -> Boolean.TRUE.equals(presenter.loading.getValue()));
        settle();
        // Without setNextResult the pay stub answers unpaid, so no pay notification reaches the
        // server and vipEnd stays 0.
        assertEquals(0, user.vipEnd);
        assertNull(presenter.purchased.getValue());
    }

    @Test
    public void paidOrderMakesTheUserVip() {
        signIn("13800000022");
        // This result applies to the next pay call only. PAID makes the stub report the order, and
        // the server then adds 30 days to vipEnd.
        PayClient.setNextResult(PayClient.PAID);
        offer().findViewById(R.id.tv_pay).performClick();
        waitFor(() -> Boolean.TRUE.equals(presenter.purchased.getValue()));
        waitFor(() -> MemberInfoModel.getInstance().isVipValid());
    }
}
