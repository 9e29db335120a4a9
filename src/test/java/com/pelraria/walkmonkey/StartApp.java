/*
 * Launches HomeActivity against the stub server and waits until two dialogs have been shown. It
 * then prints the home window, and each dialog still showing, as an indented tree of views. Only
 * views that are visible and have an app resource id or some text get a line. An invisible view is
 * cut off together with its children.
 */
package com.pelraria.walkmonkey;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraria.busniess.ocr.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): launches the launcher activity against the stand-in server and prints what
 * its screen shows. Left out of the test run by the pom.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // getShownDialogs also counts dismissed dialogs, so this waits only for the second one to
        // appear.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        System.out.println("== HomeActivity");
        print(home.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The top byte of an app package's resource ids is 0x7f, so only those are looked up by
        // name. Framework ids and View.NO_ID (-1, whose top byte is 0xff) give no name.
        String id = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            // Prints lines such as `  TextView #name "text"`, leaving out the parts that are
            // empty.
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
