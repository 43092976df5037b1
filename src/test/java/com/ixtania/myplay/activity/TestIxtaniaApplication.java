package com.ixtania.myplay.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.view.Choreographer;

import androidx.media.MediaBrowserServiceCompat;

import com.google.android.gms.common.GoogleApiAvailability;

import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.player.MusicService;

/**
 * The app as every test starts it (robolectric.properties). Robolectric creates no service on a bind
 * and hands a null binder, which the media browser's connect throws on: MusicService answers through
 * a binder that never connects, unless a test binds a running MusicService. A player service or cache
 * database of an earlier test is not the app's.
 */
public class TestIxtaniaApplication extends IxtaniaApplication {

    @Override
    public void onCreate() {
        // Play services read the manifest's version once per test run and keep it: read it here,
        // before the app's own threads can, while this app's package is there to read.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // The main thread's frames are set up before any player's: ExoPlayer's frame-release thread
        // makes a Choreographer too, and Robolectric hands a held frame to the one made first.
        Choreographer.getInstance();
        AudioCacheManager.reset();
        super.onCreate();
        MusicService.playerService = null;
        ComponentName browser = new ComponentName(this, MusicService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(browser), browser, new Binder());
    }
}
