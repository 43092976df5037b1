/*
 * Runnable that ChromeCastPlayback.play posts to load a track on the receiver after a delay and
 * then report BUFFERING. Any failure becomes an onError callback. It writes the owner's
 * package-visible playbackState and reads its callback and logTag directly.
 */
package com.ixtania.myplay.activity.util.cast;

import android.media.session.PlaybackState;

import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppLogger;

import org.json.JSONException;

class MediaLoadTask implements Runnable {
    final Track track;
    final ChromeCastPlayback owner;

    MediaLoadTask(ChromeCastPlayback owner, Track track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public void run() {
        try {
            // Loads with autoPlay true, using the track id string as the media id, so
            // startMediaToCast decides between resume, keep and reset. A null track fails here and
            // is reported through onError.
            owner.startMediaToCast(track, true, "" + track.getId());

            // Now that we are playing, we can update our state:
            owner.playbackState = PlaybackState.STATE_BUFFERING;

            if (owner.callback != null) {
                owner.callback.onStateChanged(owner.playbackState);
            }
        } catch (JSONException | IllegalArgumentException e) {
            AppLogger.log(owner.logTag, "Exception loading media ");
            if (owner.callback != null) {
                owner.callback.onError(e.getMessage());
            }
        } catch (Exception ex) {
            AppLogger.log(owner.logTag, "Exception loading media ");
            if (owner.callback != null) {
                owner.callback.onError(ex.getMessage());
            }
        }
    }
}
