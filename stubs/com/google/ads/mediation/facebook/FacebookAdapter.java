/*
 * Stand-in for Google's Facebook Audience Network mediation adapter for Google Mobile Ads
 * (com.google.ads.mediation:facebook, not served by any registry here). Only the extras builder
 * that the app calls: without the adapter no Facebook ads are mediated, the extras just travel
 * with the ad request.
 */
package com.google.ads.mediation.facebook;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class FacebookAdapter implements MediationExtrasReceiver {

    public static class FacebookExtrasBundleBuilder {

        private boolean nativeBanner;

        public FacebookExtrasBundleBuilder setNativeBanner(boolean nativeBanner) {
            this.nativeBanner = nativeBanner;
            return this;
        }

        public Bundle build() {
            Bundle extras = new Bundle();
            extras.putBoolean("native_banner", nativeBanner);
            return extras;
        }
    }
}
