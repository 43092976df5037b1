/*
 * Starts either an advertisement or a loaded track for a PlayerService.LocalPlayer, sending it to
 * a cast session when one is connected and to the local MusicPlayer otherwise. The local routes
 * set state 2 and install a listener that later sets state 3. Every route that doesn't return
 * early ends with attachPlayerCallbacks. Any exception is logged and skips the remaining steps.
 */
package com.ixtania.myplay.activity.player;

import android.text.TextUtils;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppLogger;

import java.io.File;
import java.io.FileInputStream;

class AdTrackLoaderTask implements Runnable {
    AdTrackLoaderTask(PlayerService.LocalPlayer loader, String path) {
        this.loader = loader;
        this.path = path;
    }

    final PlayerService.LocalPlayer loader;

    final String path;

    @Override
    public void run() {
        try {
            // With autoPlay on, path is treated as a downloaded ad file. An empty path returns at
            // once, skipping attachPlayerCallbacks, and the file must open for reading before any
            // state changes.
            if (this.loader.service.autoPlay) {
                if (TextUtils.isEmpty(this.path)) {
                    return;
                }
                File f = new File(this.path);
                // throws if the ad file cannot be opened
                new FileInputStream(f).close();
                // State 2 and musicPlayer.onStopped apply to every ad route, the cast ones
                // included, because they run before the route is chosen.
                this.loader.setState(2);
                this.loader.service.musicPlayer.onStopped();
                String title = this.loader.service.adCallback.getText();
                String imageurl = this.loader.service.adCallback.getImageUrl();
                // The ad is represented by a Track with id 0. Its three text fields after the id
                // all hold the localized advertisement label, and its two image fields both use
                // the ad's image URL; the ad text is set separately afterwards.
                this.loader.service.pendingTrack = new Track(0L, this.loader.service.getString(R.string.txtAdvertisement), this.loader.service
                        .getString(R.string.txtAdvertisement), this.loader.service
                        .getString(R.string.txtAdvertisement), imageurl, imageurl, null, -1L, "");
                this.loader.service.pendingTrack.setAdText(title);
                // On cast, the cast-specific text replaces the ad text only when it is non-empty.
                // startCasting is used when isCastActiveOnUi is false, and playCastSong when it is
                // true.
                if (this.loader.service.isCastConnected() && !this.loader.service.isCastActiveOnUi()) {
                    if (!TextUtils.isEmpty(this.loader.service.adCallback.getCastText()))
                        this.loader.service.pendingTrack.setAdText(this.loader.service.adCallback.getCastText());
                    this.loader.service.startCasting();
                } else if (this.loader.service.isCastConnected()) {
                    if (!TextUtils.isEmpty(this.loader.service.adCallback.getCastText()))
                        this.loader.service.pendingTrack.setAdText(this.loader.service.adCallback.getCastText());
                    this.loader.service.playCastSong();
                } else {
                    // Local ad playback uses the file's absolute path, which has already been
                    // opened once successfully.
                    this.loader.service.musicPlayer.setSourceUrl(f.getAbsolutePath());
                    this.loader.setState(2);
                    this.loader.service.musicPlayer.setListener(new AdPlaybackFinishListener(this));
                    this.loader.service.playAdTrack(this.loader.service.pendingTrack);
                }
            } else if (this.loader.service.isCastConnected() && !this.loader.service.isCastActiveOnUi()) {
                this.loader.service.startCasting();
            } else if (this.loader.service.isCastConnected()) {
                this.loader.service.playCastSong();
            } else {
                this.loader.service.musicPlayer.setSourceUrl(this.path);
                this.loader.setState(2);
                this.loader.service.musicPlayer.setListener(new AdPlaybackErrorListener(this));
                this.loader.service.playLoadedTrack();
            }
            this.loader.service.attachPlayerCallbacks();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
