/*
 * Swaps the trivia image for a banner ad whenever a message arrives, but only when the device has
 * a network connection and is on Wi-Fi. The message content is ignored, and the owner's rootView
 * must already exist. The handler runs on the thread of the Looper it was bound to when
 * constructed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.util.AppLogger;

class TriviaBannerHandler extends Handler {
    final BackNavigationFragment owner;
    final AdManager adLoader;

    TriviaBannerHandler(BackNavigationFragment owner, AdManager adLoader) {
        this.owner = owner;
        this.adLoader = adLoader;
    }

    @Override
    public void handleMessage(Message msg) {
        // Without network or Wi-Fi nothing changes, so the trivia image stays visible.
        if (AppLogger.isNetworkAvailable(owner.getActivity()) && AppLogger.isWifiConnected(owner.getActivity())) {
            owner.rootView.findViewById(R.id.ivIxtaniaPlayerTrivia).setVisibility(View.GONE);

            RelativeLayout bannerAdLayout = owner.rootView.findViewById(R.id.rlTriviaBannerAds);
            // The container is made visible before the ad manager is asked to show the trivia
            // banner in it.
            bannerAdLayout.setVisibility(View.VISIBLE);

            adLoader.showBanner(owner.getActivity(), bannerAdLayout,
                    AdPlacement.Music_Trivia_Banner);

        }
    }
}
