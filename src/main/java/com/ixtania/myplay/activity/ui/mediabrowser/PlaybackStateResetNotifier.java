/*
 * Sends a null playback state to each client callback when MediaBrowserManager resets, after
 * disconnect or when the session is destroyed.
 */
package com.ixtania.myplay.activity.ui.mediabrowser;

import android.support.v4.media.session.MediaControllerCompat;

class PlaybackStateResetNotifier implements MediaBrowserManager.MetadataChangeListener {
    final MediaBrowserManager manager;

    PlaybackStateResetNotifier(MediaBrowserManager manager) {
        this.manager = manager;
    }

    @Override
    public void notifyCallback(MediaControllerCompat.Callback callback) {
        callback.onPlaybackStateChanged(null);
    }
}
