package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.AppUnderTest;
import com.ixtania.myplay.activity.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * While an album plays, the mini player bar shows; its click opens the full player with the playing
 * track's title, the full player's next button moves the player service to the next track, and Back closes it. Its
 * similar songs and album pages list their songs, a tapped one plays; a track with lyrics gets the pager's
 * lyrics page; a sleep timer set from its settings menu stops playback.
 */
@RunWith(RobolectricTestRunner.class)
public class FullMusicPlayerFragmentTest {

    /** Runs the main looper, moving the clock a millisecond each time (the player's own thread waits on it). */
    static void settleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(20);
        }
    }

    /** Moves the clock one frame on: with the frames held (fullPlayerOfFirstLight), the one asked for is drawn and what waited for it runs. */
    static void drawFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** The view's top on screen, or -1 where it has no size. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getHeight() > 0 ? at[1] : -1;
    }

    private static long playingId(PlayerService service) {
        return service.getCurrentTrack() == null ? 0 : service.getCurrentTrack().getId();
    }

    @Test
    public void barOpensFullPlayerOfThePlayingTrackAndNextMovesOn() throws Exception {
        AppUnderTest app = new AppUnderTest(true);
        try {
            FullMusicPlayerFragment full = fullPlayerOfFirstLight(app, PlayerService.RepeatMode.ON);
            PlayerService player = app.service;
            assertNotNull(full.getView());
            TextView title = full.getView().findViewById(R.id.main_player_content_info_bar_text_title_handle);
            assertEquals(player.getCurrentTrack().getTitle(), title.getText().toString());
            // Laid out one below the other: the title above the art, the art above the controls.
            assertTrue(top(title) < top(full.getView().findViewById(R.id.ivArtwork)));
            assertTrue(top(full.getView().findViewById(R.id.ivArtwork)) < top(full.getView().findViewById(R.id.main_player_bar_button_next)));

            // Next, pressed while the album is on its first track, loaded (while a track loads, the
            // full player asks to wait); the looper stands still between.
            settleUntil(() -> playingId(player) == 101 && !full.isAdShown);
            full.getView().findViewById(R.id.main_player_bar_button_next).performClick();
            assertEquals(102, playingId(player));

            // Back closes the full player.
            HomeActivity home = (HomeActivity) full.getActivity();
            home.onBackPressed();
            settleUntil(() -> !home.playerBar.isFullPlayerVisible());
            assertFalse(home.playerBar.isFullPlayerVisible());
        } finally {
            app.stop();
        }
    }

    /** The full player, opened from the bar, over the playing album "First Light" (101 "Morning Raga", 102 "River Song"). */
    static FullMusicPlayerFragment fullPlayerOfFirstLight(AppUnderTest app, PlayerService.RepeatMode repeat) throws Exception {
        HomeActivity home = app.home();
        MediaItem album = new MediaItem(201, "First Light", "First Light", "Asha Rao", null, null, "album", 0, 201, "home");
        album.setMediaContentType(MediaContentType.MUSIC);
        home.onOpenAlbum(album, false);
        shadowOf(Looper.getMainLooper()).idle();
        View details = home.getSupportFragmentManager().findFragmentByTag("MediaDetailsActivity").getView();
        // Play is tapped once the album's songs are listed and the bar has the player service.
        RecyclerView songs = details.findViewById(R.id.media_details_list);
        AppUnderTest.idleUntil(() -> songs.getChildCount() > 0 && home.playerBar.hasPlayerService());
        // The stub's short tracks play out at once under Robolectric: with the album or the song
        // repeating, a known track is always the playing one while the screens are checked. The
        // frames are drawn only as the test moves the clock: a frame drawn on its own moves it on
        // (Robolectric's default), and the art's crossfade and turn, started again by each track,
        // would keep the repeating queue going inside one run of the looper, for as long as the
        // machine takes.
        ShadowChoreographer.setPaused(true);
        app.service.setRepeatMode(repeat);
        details.findViewById(R.id.media_details_play).performClick();
        settleUntil(() -> playingId(app.service) != 0 && home.findViewById(R.id.mini_music_player).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.main_player_bar_handle).performClick();
        settleUntil(() -> home.playerBar.getFullPlayer() != null && home.playerBar.getFullPlayer().getView() != null
                && home.playerBar.getFullPlayer().getView().getHeight() > 0);
        return home.playerBar.getFullPlayer();
    }

    /**
     * The page, opened while a song plays on repeat, lists the songs (and its closing row); the one not playing, tapped,
     * plays (the song repeating, only the tap makes it the playing one).
     */
    private static void pageListsAndPlaysTheTappedSong(FullMusicPlayerFragment full, Runnable open, String... songs) throws Exception {
        // The page takes the full player's current track (between two tracks it has none for a moment).
        settleUntil(() -> full.playerService != null && full.playerService.getCurrentTrack() != null);
        PlayerService player = full.playerService;
        open.run();
        settleUntil(() -> full.getChildFragmentManager().findFragmentByTag("drawer_content_action_button_fragment_tag") != null);
        RecyclerView list = (RecyclerView) full.getChildFragmentManager().findFragmentByTag("drawer_content_action_button_fragment_tag").getView();
        AppUnderTest.idleUntil(() -> list.getChildCount() > songs.length);
        String playing = player.getCurrentTrack().getTitle();
        View row = null;
        for (int i = 0; i < songs.length; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.playlist_result_line_top_text);
            assertEquals(songs[i], title.getText().toString());
            row = songs[i].equals(playing) ? row : list.getChildAt(i);
        }
        String song = ((TextView) row.findViewById(R.id.playlist_result_line_top_text)).getText().toString();
        row.findViewById(R.id.linearlayout_playlist_result_line).performClick();
        settleUntil(() -> player.getCurrentTrack() != null && song.equals(player.getCurrentTrack().getTitle()));
        assertEquals(song, player.getCurrentTrack().getTitle());
    }

    @Test
    public void similarSongsListTheArtistsSongsAndATappedOnePlays() throws Exception {
        AppUnderTest app = new AppUnderTest(true);
        try {
            FullMusicPlayerFragment full = fullPlayerOfFirstLight(app, PlayerService.RepeatMode.REAPLAY_SONG);
            pageListsAndPlaysTheTappedSong(full, full::onSimilarClicked, "Morning Raga", "River Song");
        } finally {
            app.stop();
        }
    }

    @Test
    public void albumSongsListTheAlbumAndATappedOnePlays() throws Exception {
        AppUnderTest app = new AppUnderTest(true);
        try {
            FullMusicPlayerFragment full = fullPlayerOfFirstLight(app, PlayerService.RepeatMode.REAPLAY_SONG);
            pageListsAndPlaysTheTappedSong(full, full::onAlbumClicked, "Morning Raga", "River Song");
        } finally {
            app.stop();
        }
    }

    /** The action row shows under the art; More's "Video" opens the videos of the song's artist. */
    @Test
    public void actionRowShowsMoreWhoseVideoEntryOpensTheSongsVideos() throws Exception {
        AppUnderTest app = new AppUnderTest(true);
        try {
            FullMusicPlayerFragment full = fullPlayerOfFirstLight(app, PlayerService.RepeatMode.ON);
            View more = full.getView().findViewById(R.id.main_player_content_actions_bar_button_more);
            assertTrue(more.isShown() && more.getHeight() > 0);
            // The entry is offered once the song's details tell it has videos.
            settleUntil(() -> full.isCoverLoaded && app.service.getState() != PlayerService.PlayerState.INTIALIZED);
            // Tapped again if a restart of the repeating song came first (the player ignores taps while it starts).
            settleUntil(() -> {
                if (ShadowDialog.getLatestDialog() == null) {
                    more.performClick();
                }
                return ShadowDialog.getLatestDialog() != null;
            });
            drawFrame();
            ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listview_hd_options);
            int row = 0;
            while (!"Video".contentEquals(((TextView) menu.getChildAt(row).findViewById(R.id.tv_option_item)).getText())) {
                row++;
            }
            menu.performItemClick(menu.getChildAt(row), row, row);
            settleUntil(() -> full.getView().findViewById(R.id.grid_media_title) != null);
            assertEquals("Morning Raga Live", ((TextView) full.getView().findViewById(R.id.grid_media_title)).getText().toString());
        } finally {
            app.stop();
        }
    }

    /** Add to playlist in the action row: while open it counts as an open dialog; a playlist named there gets the song; the dialog then lists it, and a tap adds the next song. */
    @Test
    public void addToPlaylistNamesAPlaylistWithTheSongThenAddsTheNextOne() throws Exception {
        AppUnderTest app = new AppUnderTest(true);
        try {
            FullMusicPlayerFragment full = fullPlayerOfFirstLight(app, PlayerService.RepeatMode.ON);
            View add = full.getView().findViewById(R.id.main_player_content_actions_bar_button_playlist);
            settleUntil(() -> playingId(app.service) != 0);
            long first = playingId(app.service);
            add.performClick();
            drawFrame();
            Dialog named = ShadowDialog.getLatestDialog();
            assertTrue("the open panel counts as an open dialog", full.isAnyDialogOpen);
            ((EditText) named.findViewById(R.id.play_list_edit_text)).setText("Road Trip");
            named.findViewById(R.id.save_button).performClick();
            AppUnderTest.idleUntil(() -> !named.isShowing() && playingId(app.service) != first && playingId(app.service) != 0);
            long second = playingId(app.service);
            add.performClick();
            AppUnderTest.idleUntil(() -> ShadowDialog.getLatestDialog() != named
                    && ShadowDialog.getLatestDialog().findViewById(R.id.list_view).getHeight() > 0);
            Dialog pick = ShadowDialog.getLatestDialog();
            ListView playlists = pick.findViewById(R.id.list_view);
            assertEquals("Road Trip", ((TextView) playlists.getChildAt(0)).getText().toString());
            playlists.performItemClick(playlists.getChildAt(0), 0, 0);
            AppUnderTest.idleUntil(() -> !pick.isShowing());
            String url = app.server.getBaseUrl() + "user/playlist/tracks?playlist_id=" + AudioCacheManager.getPlaylists(app.app, null).get(0).getId()
                    + "&user_id=" + AppPreferences.getInstance(app.app).getUserId();
            try (InputStream in = new URL(url).openStream()) {
                String answer = new String(in.readAllBytes());
                assertTrue(answer, answer.contains("\"tracks\":[{\"id\":\"" + first + "\"},{\"id\":\"" + second + "\"}]"));
            }
        } finally {
            app.stop();
        }
    }

    /** "Morning Raga" (101) has lyrics: the pager gets the lyrics page before the player page, showing them. */
    @Test
    public void lyricsPageShowsThePlayingTracksLyrics() throws Exception {
        AppUnderTest app = new AppUnderTest(true);
        try {
            FullMusicPlayerFragment full = fullPlayerOfFirstLight(app, PlayerService.RepeatMode.REAPLAY_SONG);
            PlayerService player = app.service;
            ViewPager pager = full.getView().findViewById(R.id.viewpager1);
            Callable<TextView> lyrics = () -> full.pagerAdapter.getFirstFragment() == null || full.pagerAdapter.getFirstFragment().getView() == null
                    ? null : full.pagerAdapter.getFirstFragment().getView().findViewById(R.id.tvLyrics);
            // The song restarts at once here, and each start takes the page off until its details are
            // back: the page is checked, and turned to, while the looper stands still.
            AppUnderTest.idleUntil(() -> lyrics.call() != null && lyrics.call().getText().toString().contains("The raga starts again")
                    && lyrics.call().getHeight() > 0);
            assertEquals(101, playingId(player));
            pager.setCurrentItem(0, false);
            assertEquals(0, pager.getCurrentItem());
            assertTrue(lyrics.call().getText().toString().contains("Morning light on the river"));
            assertTrue(lyrics.call().isShown());
            assertTrue(lyrics.call().getHeight() > 0);
        } finally {
            app.stop();
        }
    }

    /** Settings menu, "Sleep Mode", start (15 minutes): when the time is up, playback stops and stays stopped. */
    @Test
    public void sleepTimerSetInSleepModeStopsPlaybackWhenItsTimeIsUp() throws Exception {
        AppUnderTest app = new AppUnderTest(true);
        try {
            FullMusicPlayerFragment full = fullPlayerOfFirstLight(app, PlayerService.RepeatMode.ON);
            PlayerService player = app.service;
            // Set while the song plays, not while it loads.
            settleUntil(player::isPlaying);
            full.getView().findViewById(R.id.main_player_bar_button_settings).performClick();
            drawFrame();
            ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listview_hd_options);
            String sleepMode = full.getString(R.string.full_player_setting_menu_Sleep_Mode);
            int row = 0;
            while (!sleepMode.contentEquals(((TextView) menu.getChildAt(row).findViewById(R.id.tv_option_item)).getText())) {
                row++;
            }
            menu.performItemClick(menu.getChildAt(row), row, row);
            drawFrame();
            DialogFragment dialog = (DialogFragment) full.getParentFragmentManager().findFragmentByTag("ShareDialogFragment");
            dialog.getDialog().findViewById(R.id.start_timer_button).performClick();
            drawFrame();
            assertTrue(player.getState() != PlayerService.PlayerState.STOPPED && player.getState() != PlayerService.PlayerState.PAUSED);

            // The timer runs on the looper's clock: the reopened dialog counts down, then the time is up.
            TextView remaining = ((DialogFragment) full.getParentFragmentManager().findFragmentByTag("ShareDialogFragment"))
                    .getDialog().findViewById(R.id.remaining_time_text);
            ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(remaining.getText().toString(), remaining.isShown() && remaining.getText().toString().matches("0[0-5]:\\d\\d"));
            ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(remaining.isShown());
            // The queue does not go on (the clock moves on for a while).
            AppUnderTest.idleUntil(player::isPlaying);
            assertFalse(player.isPlaying());
            assertTrue(player.getState() == PlayerService.PlayerState.STOPPED || player.getState() == PlayerService.PlayerState.PAUSED);
        } finally {
            app.stop();
        }
    }
}
