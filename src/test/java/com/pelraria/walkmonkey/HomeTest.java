package com.pelraria.walkmonkey;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.nativeh5.H5Activity;
import com.pelraria.busniess.ocr.home.HomeActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    private Dialog startWithAd() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        waitFor(() -> banner.getRealCount() == 2 && dialogWith(R.id.iv_interstitial) != null);
        // Glide outlives each test's app, so a test must not end with the banner picture loading.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitFor(() -> pages.getChildCount() > 0 && !(((ImageView) pages.getChildAt(0)).getDrawable() instanceof ColorDrawable));
        return dialogWith(R.id.iv_interstitial);
    }

    @Test
    public void startShowsBannerPicturesAndTheAd() {
        Dialog ad = startWithAd();
        assertTrue(ad.isShowing());
        ImageView close = ad.findViewById(R.id.iv_close);
        waitFor(() -> close.isShown());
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
        byte[] picture = server.files.remove("ad.png");
        try {
            Dialog ad = startWithAd();
            waitFor(() -> !ad.isShowing());
        } finally {
            server.files.put("ad.png", picture);
        }
    }
}
