package com.ixtania.myplay.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.AppUnderTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A media client (Android Auto, the assistant) asks MusicService's media session to play a media
 * id: what it names is loaded from the content server and played in its mode. (Robolectric's
 * MediaController does not pass transport controls on to the session, so the session's callback is
 * called as the session would.)
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private AppUnderTest app;
    private MusicService musicService;

    @Before
    public void setUp() throws Exception {
        app = new AppUnderTest(true);
        musicService = Robolectric.buildService(MusicService.class).create().get();
    }

    @After
    public void tearDown() {
        musicService.onDestroy();
        app.stop();
    }

    /** Plays the media id as a client does; the mode and the queue's ids once the first one plays. */
    private String play(String mediaId) throws Exception {
        new MusicService.MediaSessionCallback(musicService).onPlayFromMediaId(mediaId, null);
        AppUnderTest.idleUntil(() -> app.service.isPlaying());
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

    @Test
    public void liveStationPlaysAsLiveRadio() throws Exception {
        assertEquals("LIVE_STATION_RADIO 601", play("live601"));
        assertEquals("Radio Calm", app.service.getCurrentTrack().getTitle());
    }

    @Test
    public void artistRadioPlaysTheArtistsTracks() throws Exception {
        assertEquals("TOP_ARTISTS_RADIO 103 104", play("artist902"));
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
    public void albumTheServerDoesNotKnowPlaysNothing() throws Exception {
        new MusicService.MediaSessionCallback(musicService).onPlayFromMediaId("album999", null);
        AppUnderTest.idleUntil(() -> false);
        assertNull(app.service.getCurrentTrack());
    }
}
