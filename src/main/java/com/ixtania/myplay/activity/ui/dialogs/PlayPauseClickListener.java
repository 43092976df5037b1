/*
 * Toggles playback for the local player dialog's media player, saving the position on pause,
 * restoring it on resume and swapping the play and pause icons.
 */
package com.ixtania.myplay.activity.ui.dialogs;

import android.view.View;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.LocalBrowserIntentReceiverActivity;

class PlayPauseClickListener implements View.OnClickListener {
    final LocalPlayerDialog owner;

    PlayPauseClickListener(LocalPlayerDialog owner) {
        this.owner = owner;
    }

    public void onClick(View view){
    	if(owner.mediaPlayer.isPlaying()) {
            if(owner.mediaPlayer!=null){
            	// The position saved here is passed back to seekTo when playback resumes.
            	owner.currentProgress = owner.mediaPlayer.getCurrentPosition();
                owner.mediaPlayer.pause();
                owner.playPauseImage.setImageResource(R.drawable.icon_play_new_white);
            }
        } else {
            // The dialog's context is cast to LocalBrowserIntentReceiverActivity before resuming,
            // so any other kind of context fails the cast.
            if(owner.mediaPlayer!=null){
            	((LocalBrowserIntentReceiverActivity) owner.context).prepareForLocalPlayback();
                owner.mediaPlayer.seekTo(owner.currentProgress);
                owner.mediaPlayer.start();
                owner.playPauseImage.setImageResource(R.drawable.icon_pause_new_white);
            }
        }
    }
}
