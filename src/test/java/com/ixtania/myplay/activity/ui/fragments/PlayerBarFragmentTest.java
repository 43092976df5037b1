package com.ixtania.myplay.activity.ui.fragments;

import static com.ixtania.myplay.activity.ui.AppUnderTest.shows;
import static com.ixtania.myplay.activity.ui.fragments.FullMusicPlayerFragmentTest.drawFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.AdvertisingActivity;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A track tapped in an album plays: the mini bar shows its title and the media notification is
 * posted (the bar's media-browser connection starts MusicService). The tap runs through the ad step
 * before playback: with no ad the track plays; an ad given to the player plays first.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerBarFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private PlayerService player;
    private MusicService musicService;
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;
    /** What the player was heard to start, in order. */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /** Run once at the next track start (a tap as the song starts). */
    private Runnable atNextStart;

    private static void settleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
    }

    @Before
    public void setUp() throws Exception {
        AppPreferences.refresh(app);
        DataManager.getInstance(app).releaseInstance();
        server = ContentServer.start();
        ApiConfig.getInstance(app).setServerUrl(server.getBaseUrl());
        player = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), player.onBind(null));
        musicService = Robolectric.buildService(MusicService.class).create().get();
        ComponentName browser = new ComponentName(app, MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(browser), browser,
                musicService.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        settleUntil(() -> home.findViewById(R.id.home_browse_by_fragmant_container) != null);

        MediaItem album = new MediaItem(202, "Neon Nights", "Neon Nights", "The Night Shift", null, null, "album", 0, 202, "home");
        album.setMediaContentType(MediaContentType.MUSIC);
        home.onOpenAlbum(album, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("MediaDetailsActivity").getView()
                .findViewById(R.id.media_details_list);
        settleUntil(() -> list.getChildCount() > 0);
        // The first row: "City Lights", repeating (the stub's short tones play out at once here), with
        // the frames drawn only as the test moves the clock (FullMusicPlayerFragmentTest.fullPlayerOfFirstLight).
        ShadowChoreographer.setPaused(true);
        player.setRepeatMode(PlayerService.RepeatMode.REAPLAY_SONG);
        player.addPlayerStateListener(new PlayerService.PlayerStateListener() {
            @Override
            public void onAdStarted(PlayerService.AudioAd ad) { heard.add("ad " + ad.getText()); }

            @Override
            public void onStartPlayingTrack(Track track) {
                heard.add("start " + track.getId());
                Runnable tap = atNextStart;
                atNextStart = null;
                if (tap != null) {
                    tap.run();
                }
            }
        });
        list.getChildAt(0).performClick();
        settleUntil(() -> heard.contains("start 103"));
    }

    @After
    public void tearDown() {
        if (!home.isDestroyed()) {
            homeController.pause().stop().destroy();
        }
        musicService.onDestroy();
        player.onDestroy();
        server.stop();
    }

    @Test
    public void barShowsTheTitleOfTheTappedTrack() throws Exception {
        TextView title = home.findViewById(R.id.main_player_bar_text_title);
        settleUntil(() -> "City Lights".contentEquals(title.getText()));
        assertEquals("City Lights", title.getText().toString());
        assertTrue(title.isShown());
    }

    @Test
    public void playingPostsTheMediaNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        settleUntil(() -> shadowOf(manager).getAllNotifications().size() > 0);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("City Lights", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(notification.actions.length >= 3);
    }

    /** The tap ran through the ad step: no ad is served, so the track plays and no ad screen opens. */
    @Test
    public void tappedTrackPlaysPastTheAdStepWhenNoAdIsServed() {
        assertEquals("start 103", heard.get(0));
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(AdvertisingActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /** An ad the player is given plays first: the bar opens the ad screen, then the tapped track plays. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void givenAdPlaysBeforeTheTappedTrack() throws Exception {
        // The ad: a second of 8 kHz 8-bit mono WAV, written here (the content server is busy streaming).
        ByteBuffer wav = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8000);
        File adFile = File.createTempFile("advert", ".wav");
        Files.write(adFile.toPath(), wav.array());
        player.adCallback = new PlayerService.AudioAd() {
            public String getText() { return "Tune in"; }
            public String getCastText() { return ""; }
            public String getImageUrl() { return null; }
            public String getFilePath() { return adFile.getAbsolutePath(); }
        };
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("MediaDetailsActivity").getView()
                .findViewById(R.id.media_details_list);
        // The second row: "Rain Dance".
        heard.clear();
        list.getChildAt(1).performClick();
        settleUntil(() -> heard.contains("start 104"));

        assertEquals("ad Tune in", heard.get(0));
        assertEquals("start 104", heard.get(heard.size() - 1));
        assertEquals(AdvertisingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Gym mode's Play pauses the song; pressed again, it plays on from where the song stopped (not from its start). */
    @Test
    public void playAfterAPauseGoesOnWithTheSong() throws Exception {
        home.findViewById(R.id.main_player_bar_handle).performClick();
        settleUntil(() -> home.playerBar.getFullPlayer() != null && home.playerBar.getFullPlayer().getView() != null);
        View full = home.playerBar.getFullPlayer().getView();
        full.findViewById(R.id.main_player_bar_button_settings).performClick();
        drawFrame();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listview_hd_options);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        settleUntil(() -> full.findViewById(R.id.gym_mode_play) != null);
        View play = full.findViewById(R.id.gym_mode_play);
        atNextStart = play::performClick;
        settleUntil(() -> player.getState() == PlayerService.PlayerState.PAUSED);
        drawFrame();
        int stoppedAt = player.getCurrentPosition();
        player.setRepeatMode(PlayerService.RepeatMode.OFF);
        heard.clear();

        assertPlayPlaysOn(play, stoppedAt, "City Lights", 103);
    }

    /**
     * The bar's pause holds once the song's art has come to the bar: the service and the media
     * session say PAUSED while the clock runs on, and play goes on with the song (the art used to
     * start it again). The song is paused as it starts, so its art comes while it is paused.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void barPauseHoldsOnceTheSongsArtHasLoaded() throws Exception {
        View play = home.findViewById(R.id.main_player_bar_button_play_handle);
        atNextStart = play::performClick;
        // A home tile's song, with its own art.
        MediaItem song = new MediaItem(101, "Morning Raga", "First Light", "Asha Rao", server.getBaseUrl() + "image/101.png",
                null, "track", 0, 201, "home");
        song.setMediaContentType(MediaContentType.MUSIC);
        home.onPlayItem(song);
        // The server draws song 101's art as a square of one colour.
        int morningRaga = 0xff000000 | (int) ((101 * 2654435761L) & 0xffffff);
        ImageView art = home.findViewById(R.id.ivArtworkNew);
        settleUntil(() -> art.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) art.getDrawable()).getBitmap().getPixel(0, 0) == morningRaga);
        assertEquals(Integer.toHexString(morningRaga), Integer.toHexString(((BitmapDrawable) art.getDrawable()).getBitmap().getPixel(0, 0)));
        int stoppedAt = player.getCurrentPosition();
        heard.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(PlayerService.PlayerState.PAUSED, player.getState());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, musicService.mediaSession.getController().getPlaybackState().getState());
        assertTrue(heard.isEmpty());
        player.setRepeatMode(PlayerService.RepeatMode.OFF);
        assertPlayPlaysOn(play, stoppedAt, "Morning Raga", 101);
    }

    /** The play button's tap after a pause: the song plays on from where it stopped, not from its start. */
    private void assertPlayPlaysOn(View play, int stoppedAt, String title, long id) {
        play.performClick();
        for (int i = 0; i < 100 && heard.isEmpty() && player.getState() != PlayerService.PlayerState.PLAYING; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(PlayerService.PlayerState.PLAYING, player.getState());
        assertTrue(player.getCurrentPosition() >= stoppedAt);
        assertFalse(title + " is not started again", heard.contains("start " + id));
    }

    /** Add to queue once the queue has played out: the added song starts (not the last one again) and stands in the queue once. */
    @Test
    public void addToQueueAfterTheQueueEndedPlaysTheAddedSong() throws Exception {
        player.setRepeatMode(PlayerService.RepeatMode.OFF);
        settleUntil(() -> player.getState() == PlayerService.PlayerState.COMPLETED_QUEUE);
        heard.clear();

        home.playerBar.addToQueue(Collections.singletonList(new Track(101, "Morning Raga", "First Light", "Asha Rao",
                null, null, null, 201, "home")), "home", "home");
        settleUntil(() -> !heard.isEmpty());

        assertEquals("[start 101]", heard.toString());
        assertEquals(1, player.getQueue().stream().filter(track -> track.getId() == 101).count());
    }

    /** The home screen closed: the player service lets go of its bar. */
    @Test
    public void closedScreensBarIsLetGoByThePlayer() {
        PlayerBarFragment bar = home.playerBar;
        assertSame(bar, player.player);
        homeController.pause().stop().destroy();
        assertNotSame(bar, player.player);
    }

    /** Back on the home screen after leaving it, pulling the headset out is still told. */
    @Test
    public void headsetUnplugIsToldOnceTheScreenIsBack() throws Exception {
        homeController.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        settleUntil(() -> "Headset unplugged".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Headset unplugged", ShadowToast.getTextOfLatestToast());
    }

    /** The bar's heart saves the song played from the album as a favourite, says so, and My Favourites lists it. */
    @Test
    public void heartSavesTheSongAsAFavourite() throws Exception {
        View heart = home.playerBar.getView().findViewById(R.id.main_player_bar_button_add_to_favorites);
        // Paused, so the repeating song does not restart (and reload its details) while the answer comes;
        // with nothing restarting, the frames can be drawn on their own again.
        settleUntil(() -> player.getState() == PlayerService.PlayerState.PLAYING);
        player.pause();
        ShadowChoreographer.setPaused(false);
        settleUntil(() -> home.playerBar.trackDetails != null);
        heart.performClick();
        settleUntil(() -> ShadowToast.getTextOfLatestToast().contains("favorites"));
        assertEquals("Added to your favorites", ShadowToast.getTextOfLatestToast());
        settleUntil(heart::isSelected);
        assertTrue(heart.isSelected());

        View favourites = AppUnderTest.openFavourites(home);
        settleUntil(() -> shows(favourites, "City Lights"));
        assertTrue(shows(favourites, "Songs (1)"));
    }
}
