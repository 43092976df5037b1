/*
 * Handler that, on any message, replaces the player info placeholders with a banner ad. It reaches
 * the fragment's root view through the ActivityInitRunnable that created it.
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

class PlayerInfoAdHandler extends Handler {
    final ActivityInitRunnable runnable;

    PlayerInfoAdHandler(ActivityInitRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // Liveness and the network are checked again at delivery, since either can change
            // between sending the message and handling it.
            if (AppLogger.isActivityAlive(runnable.owner.getActivity()) && AppLogger.isNetworkAvailable(runnable.owner.getContext())) {
                // The ad holder is shown and the three placeholder views hidden before AdManager
                // fills rlBannerAdsInfo with the Music_Player_Info_Banner placement.
                runnable.owner.rootView.findViewById(R.id.llPlayerInfoAdHolder).setVisibility(View.VISIBLE);
                runnable.owner.rootView.findViewById(R.id.ivIxtaniaPlayerInfo).setVisibility(View.GONE);
                runnable.owner.rootView.findViewById(R.id.pbIxtaniaPlayerInfo).setVisibility(View.GONE);
                runnable.owner.rootView.findViewById(R.id.ivAdPlayerInfo).setVisibility(View.GONE);
                AdManager.getInstance(runnable.owner.getActivity()).showBanner(runnable.owner.getActivity(), (RelativeLayout) runnable.owner.rootView.findViewById(R.id.rlBannerAdsInfo), AdPlacement.Music_Player_Info_Banner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
