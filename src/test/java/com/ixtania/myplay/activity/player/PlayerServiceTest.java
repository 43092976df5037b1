package com.ixtania.myplay.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.Choreographer;

import com.google.android.gms.cast.MediaInfo;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.StreamCipher;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.cast.ChromeCastPlayback;
import com.ixtania.myplay.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A queue played through the player service: each track's stream URL comes from the stand-in
 * content server on 127.0.0.1, the player reaches the playing state and, at the end of a track,
 * moves on to the next one; at the end of the queue it reports the queue finished. A track the
 * server does not know ends in an error; a downloaded track plays from its encrypted file, also
 * when it is chosen in the media session (Android Auto's browse list). After a player error, play
 * plays the track again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerServiceTest {

    private ContentServer server;
    private PlayerService service;
    /** What the player bar hears, in order, with the service's state and queue index then. */
    private final List<String> events = new ArrayList<>();
    private boolean queueFinished;
    private PlayerService.PlayerError error;

    @Before
    public void setUp() throws Exception {
        // Before the player's, as TestIxtaniaApplication does: the screen tests after this one hold their frames.
        Choreographer.getInstance();
        AppPreferences.refresh(RuntimeEnvironment.getApplication());
        DataManager.getInstance(RuntimeEnvironment.getApplication()).releaseInstance();
        server = ContentServer.start();
        ApiConfig.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.getBaseUrl());
        service = Robolectric.buildService(PlayerService.class).create().get();
        service.addPlayerStateListener(new PlayerService.PlayerStateListener() {
            @Override
            public void onStartPlayingTrack(Track track) {
                events.add("start " + track.getId() + " " + service.getState() + " " + service.getCurrentIndex());
            }

            @Override
            public void onFinishPlayingTrack(Track track) {
                events.add("end " + track.getId());
            }

            @Override
            public void onFinishPlayingQueue() {
                queueFinished = true;
            }

            @Override
            public void onErrorHappened(PlayerService.PlayerError playerError) {
                error = playerError;
            }
        });
    }

    @After
    public void tearDown() {
        service.onDestroy();
        server.stop();
    }

    private static Track track(long id, String title) {
        return new Track(id, title, null, null, null, null, null, 0, null);
    }

    /**
     * Runs the main looper one task at a time, and lets the clock move on while it has none, until the
     * condition holds: the player's thread may post a song's start and its end together.
     */
    private static void playUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 40000 && !condition.call(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                Thread.sleep(2);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    @Test
    public void queuePlaysFromTheServerAndMovesToTheNextTrack() throws Exception {
        service.playNow(Arrays.asList(track(104, "Rain Dance"), track(102, "River Song")), 0);

        playUntil(() -> queueFinished);

        assertEquals(Arrays.asList("start 104 PLAYING 0", "end 104", "start 102 PLAYING 1", "end 102"), events);
        assertTrue(queueFinished);
        assertEquals(PlayerService.PlayerState.COMPLETED_QUEUE, service.getState());
    }

    /** A track that starts playing is reported as a stream start of a "track" with its id. */
    @Test
    public void startedTrackIsLoggedAsAStreamStart() throws Exception {
        service.playNow(Arrays.asList(track(104, "Rain Dance")), 0);

        playUntil(() -> streamStartLogged("104"));

        assertTrue(streamStartLogged("104"));
        assertEquals("start 104 PLAYING 0", events.get(0));
    }

    private static boolean streamStartLogged(String id) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("Event = [Stream Start]") && item.msg.contains("[track]")
                    && item.msg.contains("Content ID = [" + id + "]")) {
                return true;
            }
        }
        return false;
    }

    /** A song played to its end is reported to the server's stream log with its id. */
    @Test
    public void playedSongIsReportedAsAStream() throws Exception {
        service.playNow(Arrays.asList(track(104, "Rain Dance")), 0);

        playUntil(() -> queueFinished);

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= item.msg.contains("sendMediaStreamEvent :: cId = [104");
        }
        assertTrue(reported);
    }

    @Test
    public void trackTheServerDoesNotKnowEndsInAnError() throws Exception {
        service.playNow(Arrays.asList(track(999, "Unknown")), 0);

        playUntil(() -> error != null);

        assertEquals(PlayerService.PlayerError.DATA_ERROR, error);
        assertEquals(PlayerService.PlayerState.STOPPED, service.getState());
        assertTrue(events.isEmpty());
    }

    /** The song's stream is away at first (ExoPlayer reports a source error); once it is back, play plays the song. */
    @Test
    public void playAfterAPlayerErrorPlaysTheTrackAgain() throws Exception {
        Track song = track(104, "Rain Dance");
        song.setMediaUri(server.getBaseUrl() + "media/104.wav");
        int port = new URL(server.getBaseUrl()).getPort();
        server.stop();
        service.playNow(Arrays.asList(song), 0);
        playUntil(() -> error != null);
        assertEquals(PlayerService.PlayerError.SERVER_ERROR, error);

        server = ContentServer.start(new File(ContentServer.CATALOGUE_PATH), port);
        service.play();
        playUntil(() -> !events.isEmpty());

        // The song's short tone may have played out by now as well.
        assertEquals("start 104 PLAYING 0", events.get(0));
    }

    /** Headphones pulled out while a song plays: the song pauses. */
    @Test
    public void songPausesWhenTheHeadphonesArePulledOut() throws Exception {
        service.playNow(Arrays.asList(track(104, "Rain Dance")), 0);
        playUntil(() -> !events.isEmpty());

        new AudioBecomingNoisyReceiver(null).onReceive(RuntimeEnvironment.getApplication(),
                new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        assertEquals(PlayerService.PlayerState.PAUSED, service.getState());
    }

    /** A cast session starts while a song of the phone is current: the queue moves on to the next song from the server. */
    @Test
    public void castSessionOnALocalSongMovesToTheNextServerSong() throws Exception {
        Track local = track(1, "Phone Song");
        local.setLocal(true);
        service.queueTracks(Arrays.asList(local, track(102, "River Song")), 0);

        new CastResumeTask(new CastSessionListener(service)).run();

        assertEquals(1, service.getQueueIndex());
        // No cast device here: the loader starts it on the phone.
        playUntil(() -> !events.isEmpty());
        assertEquals("start 102 PLAYING 1", events.get(0));
    }

    /** The cast receiver is told each queued track's own stream type, not the current track's. */
    @Test
    public void queuedHlsTrackIsCastAsHls() throws Exception {
        Track hls = track(102, "River Song");
        hls.setMediaUri(server.getBaseUrl() + "media/102.m3u8");
        service.queueTracks(Arrays.asList(track(104, "Rain Dance"), hls), 0);

        MediaInfo info = new ChromeCastPlayback().createMediaInfo(hls, false, "102");

        assertEquals("application/x-mpegURL", info.getContentType());
    }

    /** Stores the server's audio of the track as a download: encrypted file and CACHED row. */
    private void storeDownload(long id) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] audio;
        try (InputStream in = new URL(server.getBaseUrl() + "media/" + id + ".wav").openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            audio = out.toByteArray();
        }
        new StreamCipher(StreamCipher.DOWNLOAD_KEY, true, false).encrypt(audio, 0, audio.length);
        SubscriptionChecker.initFolders(context);
        AudioCacheManager.reset();
        File file = new File(SubscriptionChecker.getTracksFolder(true), "audio_" + id + ".cache");
        Files.write(file.toPath(), audio);
        AudioCacheManager.insertTrack(context, String.valueOf(id), file.getAbsolutePath(), "",
                CacheStatus.CacheState.CACHED.toString(), "0", "0");
        // Nothing answers here any more: the track can only come from its file.
        ApiConfig.getInstance(context).setServerUrl("http://127.0.0.1:1/");
    }

    @Test
    public void downloadedTrackPlaysFromItsEncryptedFileWithoutTheServer() throws Exception {
        storeDownload(104);

        service.playNow(Arrays.asList(track(104, "Rain Dance")), 0);
        playUntil(() -> queueFinished || error != null);

        assertEquals(Arrays.asList("start 104 PLAYING 0", "end 104"), events);
        assertTrue(queueFinished);
        AudioCacheManager.reset();
    }

    @Test
    public void downloadedSongChosenInTheMediaSessionPlays() throws Exception {
        storeDownload(104);
        MusicService musicService = Robolectric.buildService(MusicService.class).create().get();
        MediaItem song = new MediaItem(104, "Rain Dance", null, null, null, null, "track", 0, 0, null);
        musicService.myMusicItems.add(song);
        musicService.mediaItemsById.put("song104", song);

        new MusicService.MediaSessionCallback(musicService).onPlayFromMediaId("song104", null);
        playUntil(() -> queueFinished || error != null);

        assertEquals(Arrays.asList("start 104 PLAYING 0", "end 104"), events);
        musicService.onDestroy();
        AudioCacheManager.reset();
    }
}
