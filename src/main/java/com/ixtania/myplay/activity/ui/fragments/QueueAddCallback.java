/*
 * Playback callback that waits until the player is ready, then appends the saved list to the queue
 * and reselects the fragment's current queue track. Next it either starts playback or signals a
 * track change. It then hides the activity's progress bar and refreshes the fragment.
 * onPlayerError does nothing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.Toast;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.player.PlaybackCallback;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.List;

class QueueAddCallback implements PlaybackCallback
{
	final PlayerBarFragment fragment;
	final List queue;
	
	QueueAddCallback(PlayerBarFragment fragment, List queue){
		this.fragment=fragment;
		this.queue=queue;
	}
	
	@Override
	public void onPlayerReady() {
		if (fragment.playerService != null) {
			fragment.playerService.appendToQueue(queue);

			fragment.playerService.selectTrack(fragment.currentQueueTrack);
			// If the player is not playing, playback starts and the songs-added message shows. If
			// it is already playing, only a track-change notice and a translated now-playing toast
			// follow.
			if (fragment.playerService.getState() != PlayerService.PlayerState.PLAYING) {
				fragment.playerService.startPlayback2();
				AppUtils.makeToast(fragment.activity, fragment.songsAddedMessage, Toast.LENGTH_SHORT).show();
			} else if (fragment.playerService.isPlayingOrPaused()
			        && fragment.playerService.getState() == PlayerService.PlayerState.PLAYING) {
				fragment.playerService.notifyTrackChanged();
				String nowPlayingText = fragment.getString(R.string.queue_bottom_text_now_playing);
				nowPlayingText = AppUtils.getTranslatedText(fragment.getActivity(), nowPlayingText);
				AppUtils.makeToast(fragment.getActivity(), nowPlayingText, Toast.LENGTH_SHORT).show();
			}

			// Guarded so a missing progress bar view cannot stop the refresh below.
			try {
				fragment.activity.findViewById(R.id.progressbar).setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}

			fragment.refreshIfActive();
		}
	}
	
	
	@Override
	public void onPlayerError() {
	}
	
}
