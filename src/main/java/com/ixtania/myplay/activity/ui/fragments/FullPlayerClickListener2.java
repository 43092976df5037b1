/*
 * Handles taps on the full player's action buttons. While an ad plays, a tap only shows a toast.
 * When a player exists in the INTIALIZED state, or an ad or favourite view is already shown, it
 * shows "Please wait..." instead. Otherwise, after the blocked-track and network checks, the more
 * button goes to bindSeekBar and any other button to showAdditionalContent, which runWhenReady
 * defers until cacheHelper's store is ready.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

class FullPlayerClickListener2 implements View.OnClickListener {
    final FullMusicPlayerFragment fragment;
    FullPlayerClickListener2(FullMusicPlayerFragment fullMusicPlayerFragment) {
        this.fragment = fullMusicPlayerFragment;
    }
    @Override
    public void onClick(final View v) {
        AppLogger.log("openConentFor","Info call: onCreateView");
        // The ad check uses the fragment's own service reference, while the state check below
        // reads the shared MusicService.playerService.
        PlayerService service = fragment.playerService;
        if (service != null && service.isAdPlaying()) {
            AppUtils.makeToast(fragment.getActivity(), fragment.getString(R.string.txt_playing_advertisement), Toast.LENGTH_SHORT).show();
            return;
        }

        PlayerService musicPlayer = MusicService.playerService;
        if (musicPlayer == null || musicPlayer.getState() != PlayerService.PlayerState.INTIALIZED) {
            if (!fragment.isAdShown && !fragment.isFavoriteVisible) {
                if (fragment.playerService != null && fragment.playerService.getCurrentTrack() != null
                        && fragment.playerService.isBlocked()) {
                    return;
                }
                if(fragment.ensureNetwork(1015)){
                    return;
                }
                fragment.isFavoriteVisible = false;
                if (v.getId() == R.id.main_player_content_actions_bar_button_more) {
                    if(!fragment.ensureNetwork(1015)){
                        fragment.bindSeekBar(v);
                    }
                } else {
                    // isDetailsLoaded ends true on every path through this branch and is false
                    // only during the showAdditionalContent call. The button's tag must be an
                    // Integer, and when the store is not ready the view must be a LinearLayout, or
                    // the cast throws.
                    fragment.isDetailsLoaded = true;
                    if (fragment.cacheHelper.isStoreReady()) {
                        fragment.isDetailsLoaded = false;
                        fragment.showAdditionalContent((Integer) v.getTag());

                    } else {
                        ((MainActivity) fragment.activity).runWhenReady(new MainActivityPanelListener(this, (LinearLayout) v));
                    }
                    fragment.isDetailsLoaded = true;
                }
                return;
            }
        }
        AppUtils.makeToast(fragment.getActivity(),"Please wait...", Toast.LENGTH_SHORT).show();
    }
}
