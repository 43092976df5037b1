/*
 * Saves the player's queue and mode-specific state to the service preferences while holding
 * PlayQueue.lock. It uses the active queue, or alternateQueue when the active one is empty in
 * MUSIC mode with the alternate queue active. A null queue or a null play mode saves nothing. In
 * every mode the queue is stored as the playing-queue JSON, and in MUSIC mode also as the music
 * queue, alongside discover data or top-artist values depending on the mode.
 */
package com.ixtania.myplay.activity.player;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GsonProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class SavePlayerQueueTask2 implements Runnable {
    SavePlayerQueueTask2(PlayQueue queue) {
        this.queue = queue;
    }

    final PlayQueue queue;

    @Override
    public void run() {
        synchronized (PlayQueue.lock) {
            List<Track> tracks = this.queue.service.getActiveQueue();
            if ((tracks == null || tracks.size() == 0) && this.queue.service
                    .getPlayMode() == PlaybackMode.MUSIC && this.queue.service
                    .isAlternateQueueActive()) {
                tracks = this.queue.alternateQueue;
            }
            // An empty queue is not skipped; it is saved as an empty array.
            if (tracks == null) {
                return;
            }
            AppLogger.info("PlayingQueue", "savePlayerQueue::::" + tracks
                    .size());

            if (this.queue.service.getPlayMode() != null) {
                // The loop runs over a copy of the list, but titles filled in below are written
                // onto the shared Track objects.
                final ArrayList<Track> commonTracks = new ArrayList<>(tracks);

                try {
                    // Each element is a Gson string, not a nested object: two tracks give an array
                    // of two JSON-encoded strings, which readers must parse again.
                    JSONArray jsonQueueArray = new JSONArray();

                    Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
                    for (Track track : commonTracks) {
                        if (TextUtils.isEmpty(track.getTitle())) {
                            try {
                                track.setTitle(((MediaItem) track.getSourceItem()).getTitle());
                            } catch (Exception e) {
                                // the title stays empty when the source item is unavailable
                            }
                        }

                        jsonQueueArray.put(gson.toJson(track));
                    }
                    this.queue.service.preferences.setStoredPlayingQueueJson(jsonQueueArray.toString());

                    if (this.queue.service.getPlayMode() == PlaybackMode.MUSIC) {
                        this.queue.service.preferences.saveMusicQueue(jsonQueueArray.toString());
                    }
                    if (this.queue.service.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC) {
                        Discover discover = this.queue.service.discoverData;
                        if (discover != null) {
                            this.queue.service.preferences.saveDiscoverData(gson.toJson(discover));
                        }
                    }

                    if (this.queue.service.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO) {
                        long topArtistId = this.queue.service.topArtistId;
                        // In radio mode an id of 0 stores nothing and leaves earlier values in
                        // place; every other mode resets both values to 0.
                        if (topArtistId != 0L) {
                            this.queue.service.preferences.saveTopArtistId(topArtistId);
                            int topArtistPlayMode = this.queue.service.topArtistPlayMode;
                            this.queue.service.preferences.saveTopArtistPlayMode(topArtistPlayMode);
                        }
                    } else {
                        this.queue.service.preferences.saveTopArtistId(0L);
                        this.queue.service.preferences.saveTopArtistPlayMode(0);
                    }
                } catch (Error r) {
                    // A failure skips the remaining writes but keeps those already made, then asks
                    // for garbage collection before the lock is released.
                    System.gc();
                    System.runFinalization();
                    System.gc();
                } catch (Exception e) {
                    System.gc();
                    System.runFinalization();
                    System.gc();
                }
            }
        }
    }
}
