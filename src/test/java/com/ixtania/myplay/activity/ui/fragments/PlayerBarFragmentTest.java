package com.ixtania.myplay.activity.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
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

import java.time.Duration;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * A track tapped in an album plays: the mini bar shows its title and the media notification is
 * posted (the bar's media-browser connection starts MusicService).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerBarFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private PlayerService player;
    private MusicService musicService;
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    private static void settleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The catalogue, with "City Lights" (103) 1000 s long: it plays through the sleep timer's 15 minutes.
        File catalogue = File.createTempFile("catalogue", ".json");
        Files.write(catalogue.toPath(), new String(Files.readAllBytes(Paths.get("stubs/com/ixtania/myplay/server/catalogue.json")), StandardCharsets.UTF_8)
                .replaceFirst("(\\{\"id\": 103,[^}]*\"seconds\": )5", "$11000").getBytes(StandardCharsets.UTF_8));
        server = ContentServer.start(catalogue, 0);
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
        // The first row: "City Lights".
        list.getChildAt(0).performClick();
        settleUntil(() -> player.isPlaying() && player.getCurrentTrack().getId() == 103);
    }

    @After
    public void tearDown() {
        homeController.pause().stop().destroy();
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
}
