package com.ixtania.myplay.activity.player;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public abstract class  PlaybackUpdateListener {

    public abstract void onMetadataUpdate(MediaMetadataCompat metadata, long duration);
    public abstract void onPlaybackStateUpdate(PlaybackStateCompat state);
    /**
     * No-op by default, so subclasses override it only when they need it.
     */
    public void onStart2(){

    }

    /**
     * Called when a source has played to its end; no-op by default.
     */
    public void reset() {
    }
}
