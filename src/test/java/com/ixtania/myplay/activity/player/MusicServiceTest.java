/*
 * Drives MusicService through the same entry points an outside media client uses. setUp creates
 * the app harness and the service, reroutes the session token's binder so that controller commands
 * reach the session's callback, and only then builds a controller on that token. Each test sends
 * one command (play a media id, search, browse a folder, tap a notification action). It then waits
 * with AppUnderTest.idleUntil until the player service in app.service reaches the state under
 * test, and compares its play mode and queue ids as play() writes them. tearDown destroys the
 * service before stopping the harness.
 */
package com.ixtania.myplay.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Process;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import androidx.media.MediaBrowserServiceCompat;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.notification.MusicNotificationManager;
import com.ixtania.myplay.activity.ui.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A media client (Android Auto, the assistant) asks MusicService's media session, through a
 * MediaControllerCompat on the session's token, to play a media id: what it names is loaded from the
 * content server and played in its mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    /**
     * The harness owns the application and the player service (app.service) that MusicService
     * drives; every assertion reads the player's state from here.
     */
    private AppUnderTest app;
    private MusicService musicService;
    /**
     * The radio test replaces this with a controller built on the token that its browser received.
     */
    private MediaControllerCompat controller;

    @Before
    public void setUp() throws Exception {
        app = new AppUnderTest(true);
        musicService = Robolectric.buildService(MusicService.class).create().get();
        // The rerouting runs before the controller is built, so the controller picks up the
        // rerouted binder from the token.
        routeToSession(musicService.mediaSession);
        controller = new MediaControllerCompat(app.app, musicService.mediaSession.getSessionToken());
    }

    /**
     * Stands in for the system's media session service, which passes a controller's commands on to
     * the session (Robolectric's answers them with an inert proxy): the token's controller binder
     * hands each command (play, playFromMediaId, pause ...) to the session's callback stub, as onPlay,
     * onPlayFromMediaId, onPause ... with the caller's pid and uid; a media button (the notification's
     * actions) as onMediaButtonFromController.
     */
    private static void routeToSession(MediaSessionCompat session) throws Exception {
        // The compat token wraps a framework MediaSession.Token. Its mBinder field holds the
        // session-controller binder that controller commands are sent to.
        MediaSession.Token token = (MediaSession.Token) session.getSessionToken().getToken();
        Field binder = MediaSession.Token.class.getDeclaredField("mBinder");
        binder.setAccessible(true);
        // The original binder is kept so that calls with no matching callback can still be
        // answered by it.
        Object inert = binder.get(token);
        Field stubField = MediaSession.class.getDeclaredField("mCbStub");
        stubField.setAccessible(true);
        // mCbStub is the framework session's callback stub, whose on... methods pass commands on
        // to the session's callback.
        Object stub = stubField.get(session.getMediaSession());
        // mBinder is replaced by a dynamic proxy for ISessionController, so every controller call
        // lands in the handler below.
        binder.set(token, Proxy.newProxyInstance(MediaSession.class.getClassLoader(),
                new Class<?>[] {Class.forName("android.media.session.ISessionController")}, (proxy, method, args) -> {
                    // sendMediaButton carries a package name and a KeyEvent. The event is wrapped
                    // in an ACTION_MEDIA_BUTTON intent, the form in which
                    // onMediaButtonFromController receives it, and true is returned as the
                    // binder's result.
                    if (method.getName().equals("sendMediaButton")) {
                        stub.getClass().getMethod("onMediaButtonFromController", String.class, int.class, int.class, Intent.class)
                                .invoke(stub, args[0], Process.myPid(), Process.myUid(),
                                        new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]));
                        return true;
                    }
                    // The callback's name comes from the command's name: playFromMediaId becomes
                    // onPlayFromMediaId, and pause becomes onPause.
                    String name = "on" + Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1);
                    for (Method callback : stub.getClass().getMethods()) {
                        // A callback takes two more parameters than the command it matches, the
                        // caller's pid and uid, inserted after the first argument. For example,
                        // arguments (a, b, c) become (a, pid, uid, b, c). Commands with no
                        // arguments (args is null) never match here.
                        if (callback.getName().equals(name) && args != null && callback.getParameterCount() == args.length + 2) {
                            Object[] callArgs = new Object[args.length + 2];
                            callArgs[0] = args[0];
                            callArgs[1] = Process.myPid();
                            callArgs[2] = Process.myUid();
                            // All arguments after the first are shifted to start at index 3,
                            // behind the pid and uid.
                            System.arraycopy(args, 1, callArgs, 3, args.length - 1);
                            return callback.invoke(stub, callArgs);
                        }
                    }
                    // Any call that matches no callback falls through to the original binder, so
                    // it keeps Robolectric's answer.
                    return method.invoke(inert, args);
                }));
    }

    @After
    public void tearDown() {
        musicService.onDestroy();
        app.stop();
    }

    /** Plays the media id as a client does; the mode and the queue's ids once the first one plays. */
    private String play(String mediaId) throws Exception {
        // The command goes out with null extras, as a client that sends only an id does.
        controller.getTransportControls().playFromMediaId(mediaId, null);
        // The queue is read only once the first track plays, because the service loads the tracks
        // before playing.
        AppUnderTest.idleUntil(() -> app.service.isPlaying());
        // The result is the mode followed by the track ids, separated by spaces, for example
        // "MUSIC 103 104".
        StringBuilder queue = new StringBuilder(app.service.getPlayMode().toString());
        for (Track track : app.service.getPlayingQueue().getTracks()) {
            queue.append(' ').append(track.getId());
        }
        return queue.toString();
    }

    @Test
    public void albumPlaysItsTracks() throws Exception {
        assertEquals("MUSIC 103 104", play("album202"));
    }

    @Test
    public void playlistPlaysItsTracks() throws Exception {
        assertEquals("MUSIC 101 105 106", play("playlist301"));
    }

    /** A client browsing the radio folder gets the radio tab's stations and artists; a station plays as live radio. */
    @Test
    public void radioFolderOffersStationsAndArtistsAndAStationPlaysAsLiveRadio() throws Exception {
        ComponentName name = new ComponentName(app.app, MusicService.class);
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name);
        // This hands MusicService's own binder to any bindService call for the browser-service
        // intent, so that MediaBrowserCompat.connect can reach this service instance.
        shadowOf(app.app).setComponentNameAndServiceForBindServiceForIntent(intent, name, musicService.onBind(intent));
        MediaBrowserCompat browser = new MediaBrowserCompat(app.app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        AppUnderTest.idleUntil(browser::isConnected);
        List<String> ids = new ArrayList<>();
        // Every child of the radio folder is recorded by media id, in the order the service lists
        // them.
        browser.subscribe(MusicService.RADIO_ID, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                children.forEach(child -> ids.add(child.getMediaId()));
            }
        });
        // The wait ends at the first non-empty load, so the list holds exactly one delivery of
        // children.
        AppUnderTest.idleUntil(() -> !ids.isEmpty());
        assertEquals(Arrays.asList("live601", "live602", "artist901", "artist902"), ids);

        // A controller built on the browser's token drives the session as a connected client
        // would.
        controller = new MediaControllerCompat(app.app, browser.getSessionToken());
        // The first child, live601, plays in LIVE_STATION_RADIO mode with a queue of that station
        // alone.
        assertEquals("LIVE_STATION_RADIO 601", play(ids.get(0)));
        assertEquals("Radio Calm", app.service.getCurrentTrack().getTitle());
        browser.disconnect();
    }

    @Test
    public void artistRadioPlaysTheArtistsTracks() throws Exception {
        assertEquals("TOP_ARTISTS_RADIO 103 104", play("artist902"));
        // topArtistId keeps the numeric part of the media id "artist902".
        assertEquals(902, app.service.topArtistId);
    }

    @Test
    public void eraRadioPlaysTheTracksOfItsYears() throws Exception {
        assertEquals("TOP_ARTISTS_RADIO 103 104 105 106", play("era2020-2021"));
    }

    @Test
    public void moodPlaysItsDiscovery() throws Exception {
        assertEquals("DISCOVERY_MUSIC 101 102", play("moodcalm"));
    }

    @Test
    public void searchPlaysTheSongsItFinds() throws Exception {
        // Only the first track and the queue's size are checked; the search text is sent with null
        // extras.
        controller.getTransportControls().playFromSearch("asha rao", null);
        AppUnderTest.idleUntil(() -> app.service.isPlaying());
        assertEquals(101, app.service.getPlayingQueue().getTracks().get(0).getId());
        assertEquals(2, app.service.getPlayingQueue().getTracks().size());
    }

    /** Once the queue has played out the notification offers replay (not pause), and its action plays the last song again. */
    @Test
    public void notificationOffersReplayOnceTheQueueHasPlayedOut() throws Exception {
        ComponentName name = new ComponentName(app.app, MusicService.class);
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name);
        shadowOf(app.app).setComponentNameAndServiceForBindServiceForIntent(intent, name, musicService.onBind(intent));
        // Repeat is turned off so the queue ends instead of starting over, which is the only way
        // to reach COMPLETED_QUEUE.
        app.service.setRepeatMode(PlayerService.RepeatMode.OFF);
        play("album202");
        AppUnderTest.idleUntil(() -> app.service.getState() == PlayerService.PlayerState.COMPLETED_QUEUE);
        NotificationManager notifications = (NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The action at index 1 is the one this test expects to show replay in place of pause.
        Notification.Action action = shadowOf(notifications).getNotification(MusicNotificationManager.NOTIFICATION_ID).actions[1];
        assertEquals(R.drawable.icon_widget_player_repeat_white, action.getIcon().getResId());

        List<String> heard = new ArrayList<>();
        // The listener is added only after the queue has completed, so it records nothing but what
        // the action starts.
        app.service.addPlayerStateListener(new PlayerService.PlayerStateListener() {
            @Override
            public void onStartPlayingTrack(Track track) { heard.add("start " + track.getId()); }
        });
        // The action's PendingIntent is fired as a tap on the notification would fire it.
        action.actionIntent.send();
        AppUnderTest.idleUntil(() -> !heard.isEmpty());
        // 104 is the last track of album202, so replay starts that track again.
        assertEquals("[start 104]", heard.toString());
    }

    @Test
    public void albumTheServerDoesNotKnowPlaysNothing() throws Exception {
        controller.getTransportControls().playFromMediaId("album999", null);
        // The condition never holds, so the wait runs until idleUntil stops by itself, which gives
        // the failed load of album999 all the time it gets.
        AppUnderTest.idleUntil(() -> false);
        assertNull(app.service.getCurrentTrack());
    }
}
