/*
 * Carries one playback state, so MediaBrowserManager can deliver onPlaybackStateChanged to each
 * client callback through notifyCallbacks. A single instance is applied to every callback, so all
 * of them receive the same state object, possibly null.
 */
package com.ixtania.myplay.activity.ui.mediabrowser;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

class PlaybackStateChangedNotifier implements MediaBrowserManager.MetadataChangeListener {
    final MediaBrowserManager.ControllerCallback controllerCallback;
    final PlaybackStateCompat playbackState;

    PlaybackStateChangedNotifier(MediaBrowserManager.ControllerCallback controllerCallback, PlaybackStateCompat playbackState) {
        this.controllerCallback = controllerCallback;
        this.playbackState = playbackState;
    }

    @Override
    public void notifyCallback(MediaControllerCompat.Callback callback) {
        callback.onPlaybackStateChanged(playbackState);
    }
}
