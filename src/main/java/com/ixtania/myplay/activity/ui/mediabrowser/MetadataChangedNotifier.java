/*
 * Carries one metadata value, so MediaBrowserManager can deliver onMetadataChanged to each client
 * callback through notifyCallbacks. The same metadata object, possibly null, goes to every
 * callback.
 */
package com.ixtania.myplay.activity.ui.mediabrowser;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

class MetadataChangedNotifier implements MediaBrowserManager.MetadataChangeListener {
    final MediaBrowserManager.ControllerCallback controllerCallback;
    final MediaMetadataCompat metadata;

    MetadataChangedNotifier(MediaBrowserManager.ControllerCallback controllerCallback, MediaMetadataCompat metadata) {
        this.controllerCallback = controllerCallback;
        this.metadata = metadata;
    }

    @Override
    public void notifyCallback(MediaControllerCompat.Callback callback) {
        callback.onMetadataChanged(metadata);
    }
}
