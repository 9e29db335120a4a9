/*
 * Checks the home page's interstitial ad once startHome has waited for everything the page loads.
 * The ad should show with a close button, tapping it should open an H5 page, and a missing picture
 * should make it close.
 */
package com.pelraria.walkmonkey;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.ImageView;

import com.pelraria.busniess.nativeh5.H5Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    private Dialog startWithAd() {
        startHome();
        return dialogWith(R.id.iv_interstitial);
    }

    @Test
    public void startShowsBannerPicturesAndTheAd() {
        Dialog ad = startWithAd();
        assertTrue(ad.isShowing());
        ImageView close = ad.findViewById(R.id.iv_close);
        waitFor(() -> close.isShown());
        // After one start, the count under "shown" in the "ad" preferences is expected to be 1.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("ad", 0).getInt("shown", 0));
        close.performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void tappingTheAdOpensItsPage() {
        Dialog ad = startWithAd();
        ad.findViewById(R.id.iv_interstitial).performClick();
        assertFalse(ad.isShowing());
        assertEquals(H5Activity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aFailingPictureClosesTheAd() {
        // Without the entry the server answers 404 for files/ad.png. The bytes are put back in
        // finally because every test shares the server.
        byte[] picture = server.files.remove("ad.png");
        try {
            Dialog ad = startWithAd();
            waitFor(() -> !ad.isShowing());
        } finally {
            server.files.put("ad.png", picture);
        }
    }
}
