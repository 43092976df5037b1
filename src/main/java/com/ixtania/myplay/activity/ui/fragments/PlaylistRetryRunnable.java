/*
 * Runnable that starts playback of a media set once the player service is available, reposting
 * itself on the given handler every 1000 ms until then. When the service is ready, it copies the
 * details title onto a playlist item, prepares each track, plays the list with the fragment's
 * source section, and refreshes the fragment's details for playlists and albums. Any exception
 * ends the retries silently, because the catch reposts nothing.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Handler;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.MainActivity;

import java.util.Iterator;
import java.util.List;

class PlaylistRetryRunnable implements Runnable {
    final MediaDetailsFragment fragment;
    final MediaSetDetails details;
    final Handler handler;

    PlaylistRetryRunnable(MediaDetailsFragment mediaDetailsFragment, MediaSetDetails mediaSetDetails, Handler handler) {
        this.fragment = mediaDetailsFragment;
        this.details = mediaSetDetails;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            if (((MainActivity) this.fragment.getActivity()).playerBar.hasPlayerService()) {
                // Only playlists take their title from the loaded details.
                if (this.fragment.mediaItem.getMediaType() == MediaType.PLAYLIST) {
                    this.fragment.mediaItem.setTitle(this.fragment.mediaDetails.getTitle());
                }
                List<Track> tracks = this.details.getTracks(this.fragment.sourceSection);
                Iterator<Track> it = tracks.iterator();
                while (it.hasNext()) {
                    // Every track is prepared before the whole list goes to playTracks.
                    this.fragment.prepareTrackForPlayback(it.next());
                }
                ((MainActivity) this.fragment.getActivity()).playerBar.playTracks(tracks, null, this.fragment.sourceSection);
                // Other media types return after playback starts, without refreshing.
                if (this.fragment.mediaItem.getMediaType() == MediaType.PLAYLIST || this.fragment.mediaItem.getMediaType() == MediaType.ALBUM) {
                    this.fragment.refreshDetails();
                    return;
                }
                return;
            }
            // The player service is not ready yet, so try again shortly.
            this.handler.postDelayed(this, 1000);
        } catch (Exception ignored) {
        }
    }
}
