/*
 * Points only the coupon server address at a local content server. It then applies a refused code
 * on PromoCodeActivity and on RedeemActivity and compares each alert's message with the server's
 * refusal text. Both screens go through refusalAfterApplying, which types the code, taps Apply and
 * waits for an alert dialog.
 */
package com.ixtania.myplay.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/** A promo code and a redeem code the coupon server refuses: the user reads the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class CouponRefusalTest {

    private static String refusalAfterApplying(Activity screen, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_oupencode)).setText(code);
        screen.findViewById(R.id.btn_apply).performClick();
        // Up to 100 rounds of 20 ms real sleep plus 20 ms of looper time. The answer comes on
        // another thread, so both the sleep and the idle are needed.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void promoAndRedeemRefusalsAreShown() throws Exception {
        ContentServer server = ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The coupon server's address as the app config (/config) gives it.
            ApiConfig.getInstance(app).setServerUrl("coupon_server_url", server.getServerUrls().get("coupon_server_url"));

            PromoCodeActivity promo = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
            assertEquals("The code SUMMER10 is not valid", refusalAfterApplying(promo, "SUMMER10"));

            // The latest alert dialog is kept across screens. Without this reset, the promo
            // refusal would satisfy the redeem wait at once.
            ShadowAlertDialog.reset();
            RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
            // Lets RedeemActivity's start-up work run before the code is applied.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("The code GIFT-2 is not valid", refusalAfterApplying(redeem, "GIFT-2"));
        } finally {
            // Cleared in finally, so later tests don't reach a stopped server through this address
            // even when an assert fails.
            ApiConfig.getInstance(app).setServerUrl("coupon_server_url", null);
            server.stop();
        }
    }
}
