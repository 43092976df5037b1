/*
 * Declares the callback through which cast playback reports errors, track completion,
 * playback-state changes and changes of the remote media id.
 */
package com.ixtania.myplay.activity.util.cast;

public interface CastPlayback {

    public static interface Callback {
        public void onError(String error);

        /**
         * On current music completed.
         */
        public void onComplete();

        public void onStateChanged(int state);

        public void onMediaIdChanged(String mediaId);
    }

}
