/*
 * Carries the session's queue list, so MediaBrowserManager can deliver onQueueChanged to each
 * client callback through notifyCallbacks. The raw-typed list is passed on as received, so every
 * callback gets the same list instance.
 */
package com.ixtania.myplay.activity.ui.mediabrowser;

import android.support.v4.media.session.MediaControllerCompat;

import java.util.List;

class QueueChangedNotifier implements MediaBrowserManager.MetadataChangeListener {
    final MediaBrowserManager.ControllerCallback controllerCallback;
    final List queue;

    QueueChangedNotifier(MediaBrowserManager.ControllerCallback controllerCallback, List queue) {
        this.controllerCallback = controllerCallback;
        this.queue = queue;
    }

    @Override
    public void notifyCallback(MediaControllerCompat.Callback callback) {
        callback.onQueueChanged(queue);
    }
}
