/*
 * Swallows touches on the full player's views while the bound player service reports an ad
 * playing, showing the advertisement toast instead; otherwise lets the touch through.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.util.AppUtils;

class AdTouchBlocker implements View.OnTouchListener {
    final FullMusicPlayerFragment fragment;

    AdTouchBlocker(FullMusicPlayerFragment fullMusicPlayerFragment) {
        this.fragment = fullMusicPlayerFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        PlayerService playerService = this.fragment.playerService;
        if (playerService != null && playerService.isAdPlaying()) {
            AppUtils.makeToast(this.fragment.getContext(), this.fragment.getContext().getString(R.string.txt_playing_advertisement), 0).show();
            // Returning true consumes the event so the view never handles it; with no service
            // bound, or no ad playing, false is returned.
            return true;
        }
        return false;
    }
}
