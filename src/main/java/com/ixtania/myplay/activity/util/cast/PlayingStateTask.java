/*
 * Runnable posted 1000 ms after the receiver moves to a queued next item. It marks the owner
 * PLAYING, syncs the media id from the remote item and reports the state.
 */
package com.ixtania.myplay.activity.util.cast;

import android.media.session.PlaybackState;

import com.ixtania.myplay.activity.util.AppLogger;

class PlayingStateTask implements Runnable {
    final ChromeCastPlayback owner;

    PlayingStateTask(ChromeCastPlayback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.playbackState = PlaybackState.STATE_PLAYING;
        AppLogger.log(owner.logTag, "onRemoteMediaPlayerStatusUpdatedNew ::: State::: Playing");
        owner.syncMetadata();
        if (owner.callback != null) {
            owner.callback.onStateChanged(owner.playbackState);
        }
    }
}
