/*
 * Checks what pressing back on the home page does. A guest gets a dialog that offers to leave or
 * to log in. A user whose server-side vipEnd lies in the future leaves at once, with no dialog.
 * backFromHome waits for startHome's loading to finish before pressing back.
 */
package com.pelraria.walkmonkey;

import static org.junit.Assert.*;

import android.app.Dialog;

import com.pelraria.busniess.ocr.home.HomeActivity;
import com.pelraria.busniess.ocr.model.MemberInfoModel;
import com.quaritor.login.activity.LoginOcrActivity;

import org.junit.Test;

public class VipExitTest extends AppTest {

    private static HomeActivity backFromHome() {
        HomeActivity home = startHome();
        home.onBackPressed();
        return home;
    }

    @Test
    public void guestSeesTheDialogAndLeaves() {
        HomeActivity home = backFromHome();
        Dialog dialog = dialogWith(R.id.btn_leave);
        // The dialog is showing while the activity is still alive; only the leave button finishes
        // it.
        assertTrue(dialog.isShowing() && !home.isFinishing());
        dialog.findViewById(R.id.btn_leave).performClick();
        assertTrue(home.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void guestGoesToLogin() {
        HomeActivity home = backFromHome();
        dialogWith(R.id.btn_login).findViewById(R.id.btn_login).performClick();
        assertEquals(LoginOcrActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Going to login is expected to leave the home page running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void validVipLeavesAtOnce() {
        // Sets the server's vipEnd one hour ahead (3 600 000 ms), so the server reports this user
        // as VIP.
        signIn("13800000011").vipEnd = System.currentTimeMillis() + 3_600_000;
        HomeActivity home = startHome();
        waitFor(() -> MemberInfoModel.getInstance().isVipValid());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // dialogWith also returns dismissed dialogs, so null means the leave dialog was never
        // shown.
        assertNull(dialogWith(R.id.btn_leave));
    }
}
