/*
 * Runs OcrRecognizer.recognize on a fresh activity and appends every callback to one events
 * string, so each test checks both order and outcome with a single assertEquals. On the server a
 * guest's balance is guestFree minus the scans used on that device. A signed-in user's balance is
 * their credits, capped by what is left of dailyLimit. Tests move these server fields to reach the
 * limit dialogs and the toast, and restore them in finally.
 */
package com.pelraria.walkmonkey;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelraria.business.AppConstants;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.model.ScanLimitManager;
import com.pelraria.busniess.ocr.model.ScanRecordManager;
import com.pelraria.busniess.ocr.recognize.OcrRecognizer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class OcrTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so events starts empty every time.
     */
    private final StringBuilder events = new StringBuilder();

    private String recognize(String path, boolean balanceOnly) {
        OcrRecognizer.recognize(screen(), path, "token", balanceOnly, new OcrRecognizer.OcrCallback() {
            @Override
            public void onStart() {
                events.append("start ");
            }

            @Override
            public void onFinish() {
                events.append("finish ");
            }

            @Override
            public void onPrepare() {
                events.append("prepare ");
            }

            @Override
            public void onBalanceLoaded(int balance) {
                // No trailing space, so a balance report ends the string, e.g. "balance 2".
                events.append("balance ").append(balance);
            }

            @Override
            public void onRecognized(String imagePath, ArrayList<OcrImageToTextBean> text) {
                // Only the first entry is recorded; the server sends one entry for each non-blank
                // line of tesseract's output.
                events.append("text ").append(text.get(0).text);
            }

            @Override
            public void onError() {
                events.append("error");
            }
        });
        // The first settle lets the early callbacks arrive. The wait then ends at the first
        // outcome event, and the second settle catches anything that follows it, so extra
        // callbacks would show up in the returned string.
        settle();
        waitFor(() -> events.toString().matches(".*(balance|text|error).*"));
        settle();
        return events.toString();
    }

    @Test
    public void recognisesPrintedWords() throws Exception {
        // Turns a test resource into a file path, since recognize takes a path.
        String image = new File(OcrTest.class.getResource("/words.png").toURI()).getPath();
        assertEquals("start finish prepare text HELLO SCANNER", recognize(image, false));
    }

    @Test
    public void reportsTheBalanceOnly() {
        // With balanceOnly the path is never read, so a missing file still gives a balance; 2 is
        // the guestFree default with no scans used.
        assertEquals("start finish balance 2", recognize("/missing.png", true));
    }

    @Test
    public void undecodableImageIsAnError() {
        // A path with no file is expected to fail after prepare and to show this data-error toast.
        assertEquals("start finish prepare error", recognize("/missing.png", false));
        assertEquals("数据异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestWithoutBalanceGetsTheLimitDialog() {
        // guestFree 0 gives a guest a balance of 0, so the error is expected before any prepare.
        server.guestFree = 0;
        try {
            assertEquals("start finish error", recognize("/missing.png", false));
        } finally {
            server.guestFree = 2;
        }
        Dialog dialog = dialogWith(R.id.tv_more);
        dialog.findViewById(R.id.tv_login).performClick();
        // The WeChat package is not installed here, so the dialog's login is expected to end in
        // the same toast as on the login page.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_licence).performClick();
        // Each nextActivity call consumes one started intent, so this one sees the licence page
        // and the call below sees the page that tv_more starts.
        assertTrue(nextActivity().getStringExtra("url").contains("m-licence.html"));
        dialog.findViewById(R.id.tv_more).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("TextIdentifyActivity", nextActivity().getStringExtra("from"));
    }

    @Test
    public void userWithoutBalanceGetsTheUpgradeDialog() {
        // With credits 0 the server's balance is min(today, credits) = 0, even though the daily
        // limit still leaves room.
        signIn("13800000031").credits = 0;
        ScanRecordManager.getInstance().sync();
        // Waiting for the limit to read as not reached shows that the dialog below is caused by
        // the credits, not the daily count.
        waitFor(() -> !ScanLimitManager.getInstance().isLimitReached());
        recognize("/missing.png", false);
        Dialog dialog = dialogWith(R.id.tv_upgrade);
        assertEquals("免费识别次数已用完，开通会员可无限识别", ((TextView) dialog.findViewById(R.id.tv_balance)).getText().toString());
        dialog.findViewById(R.id.tv_upgrade).performClick();
        Intent page = nextActivity();
        assertEquals(AppConstants.VIP_CENTER_URL, page.getStringExtra("url"));
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void userOverTheDailyLimitGetsTheToast() {
        signIn("13800000032");
        // dailyLimit 0 leaves today = max(0, 0 - todayCount) = 0, so the balance is 0 for any
        // signed-in user, and the limit should read as reached after sync.
        server.dailyLimit = 0;
        try {
            ScanRecordManager.getInstance().sync();
            waitFor(() -> ScanLimitManager.getInstance().isLimitReached());
            assertEquals("start finish error", recognize("/missing.png", false));
        } finally {
            server.dailyLimit = 20;
        }
        assertEquals("抱歉，今日次数已超限，明天再来吧~", ShadowToast.getTextOfLatestToast());
    }
}
