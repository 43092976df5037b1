/*
 * Exposes the player to media browsers such as Android Auto, the lock screen and headset buttons.
 * onCreate builds a MediaSessionCompat whose MediaSessionCallback turns transport controls into
 * calls on the static playerService, and it starts the binding whose MediaBrowserConnection fills
 * playerService and runs any command that arrived too early. Browse requests are answered from a
 * root, a downloads folder listed on a single worker thread, and a radio folder fetched through
 * DataManager. Media ids that are not downloaded songs go through loadAndPlay to a TracksCallback
 * subclass; that subclass stores the loaded tracks in tracks and hands its playback command to
 * runWhenConnected. PlayerCallback mirrors the player's state into the session and the
 * notification.
 */
package com.ixtania.myplay.activity.player;

import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.Glide;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.Era;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Mood;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.notification.MusicNotificationManager;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.mediabrowser.AllowedCallerValidator;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.music.songs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The media browser front of the player (Android Auto, lock screen, headset buttons): it holds the
 * MediaSession, offers the downloaded songs and the radio to browse, turns session commands into
 * calls on the PlayerService it binds to, and shows the playback notification. The PlayerService it
 * reaches is kept in the static playerService, which the rest of the app uses as well.
 */
public class MusicService extends MediaBrowserServiceCompat {

    /**
     * Also used as the media session's tag.
     */
    private static final String TAG = "MusicService";
    /**
     * Ids of the browse tree. onGetRoot hands out ROOT_ID, onLoadChildren answers for it and for
     * the two folder ids, and any other parent gets an empty list.
     */
    static final String ROOT_ID = "__ROOT__";
    static final String DOWNLOADS_ID = "__DOWNLOADS__";
    static final String RADIO_ID = "__RADIO__";

    /** The player service while it runs. */
    public static PlayerService playerService;
    /** This service while it runs. */
    public static MusicService instance;

    /**
     * Created in onCreate and released in onDestroy without a null check, so onDestroy relies on
     * onCreate having run.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Bound to the main looper, so anything posted through it runs on the main thread whatever
     * thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The tracks a session command is about to play. */
    public List<Track> tracks = new ArrayList<>();
    /** The browsable downloaded songs by media id ("song<id>"). */
    public final Map<String, MediaItem> mediaItemsById = new HashMap<>();
    /** The downloaded songs, in browse order. */
    public final List<MediaItem> myMusicItems = new ArrayList<>();
    /**
     * Created in onCreate after mediaSession, which its state and metadata updates write to.
     */
    PlayerCallback playerCallback;
    MusicNotificationManager notificationManager;
    /**
     * Token of the binding started in onCreate; onDestroy unbinds only when a token was obtained.
     */
    private ServiceBinder.ServiceToken serviceToken;
    /**
     * Lists the downloaded songs off the main thread, one browse request at a time. onDestroy
     * stops it with shutdownNow.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * True when the device runs in car mode (Android Auto).
     */
    public static boolean isCarMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A null UiModeManager counts as not being in car mode.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mediaSession = new MediaSessionCompat(this, TAG);
        mediaSession.setCallback(new MediaSessionCallback(this));
        // These flags ask for media button and transport control events, which both reach
        // MediaSessionCallback.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Hands the session to MediaBrowserServiceCompat for connected browsers, so the session
        // must be built first.
        setSessionToken(mediaSession.getSessionToken());
        playerCallback = new PlayerCallback(this);
        notificationManager = new MusicNotificationManager(this);
        // The binding starts last, once the session, PlayerCallback and notification manager
        // exist. MediaBrowserConnection then sets playerService and runs any waiting command.
        serviceToken = ServiceBinder.bindServiceWithContext(this, new MediaBrowserConnection(this));
    }

    /**
     * Media buttons (headset, notification actions) arrive here and go to the media session.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaButtonReceiver.handleIntent(mediaSession, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (serviceToken != null) {
            ServiceBinder.unbindService(serviceToken);
        }
        if (notificationManager != null) {
            notificationManager.onDestroy();
        }
        mediaSession.release();
        // shutdownNow drops any waiting downloads listing and interrupts one that is running.
        worker.shutdownNow();
        // Cleared only while it still points at this service, so an instance created in the
        // meantime stays published.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // A caller the validator rejects gets null, which MediaBrowserServiceCompat treats as a
        // refused connection. Every other caller gets ROOT_ID with no extras.
        if (!new AllowedCallerValidator(this).isCallerAllowed(this, clientPackageName, clientUid)) {
            return null;
        }
        return new BrowserRoot(ROOT_ID, null);
    }

    /**
     * The root holds two folders: the downloaded songs, which BrowseMediaItemsTask lists, and the
     * radio tab's stations and artists, which RadioListCallback lists.
     */
    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        if (ROOT_ID.equals(parentId)) {
            // The root answers at once with two folders, both browsable and neither playable.
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId(DOWNLOADS_ID).setTitle("Downloaded Songs").build();
            items.add(new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            items.add(new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder().setMediaId(RADIO_ID)
                    .setTitle(getString(R.string.home_section_radio)).build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            result.sendResult(items);
        } else if (DOWNLOADS_ID.equals(parentId)) {
            // detach must come before returning when the answer is sent later. The result is
            // handed to BrowseMediaItemsTask on the worker thread.
            result.detach();
            worker.execute(new BrowseMediaItemsTask(this, result));
        } else if (RADIO_ID.equals(parentId)) {
            result.detach();
            // The result is detached here too. RadioListCallback sends the items on success and an
            // empty list on failure.
            DataManager.getInstance(this).fetchRadio(new RadioListCallback(this, result), true, null, null);
        } else {
            // Unknown parent ids get an empty list so the browser is not left waiting.
            sendEmptyResult(result);
        }
    }

    /**
     * A playable item of the browse tree.
     */
    public MediaBrowserCompat.MediaItem buildItem(String mediaId, String title, Uri iconUri, String subtitle) {
        // Each playable item carries an empty extras bundle. Its media id is what
        // onPlayFromMediaId receives when the item is played.
        Bundle extras = new Bundle();
        MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                .setMediaId(mediaId).setTitle(title).setSubtitle(subtitle).setIconUri(iconUri)
                .setExtras(extras).build();
        return new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * An empty list also ends a detached request that has no items to give.
     */
    public void sendEmptyResult(Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    /**
     * Runs the command's "ready" group once the player service is there; until then it is held
     * and run on connection.
     */
    void runWhenConnected(PlaybackCallback command) {
        // With a player service present the command runs at once, onReady first and then execute.
        if (playerService != null) {
            command.onReady();
            command.execute();
        } else {
            // Only one command can wait: a later one replaces an earlier one that has not run yet.
            pendingCommand = command;
        }
    }

    /**
     * Set by runWhenConnected while playerService is null; MediaBrowserConnection takes it and
     * clears it on connection.
     */
    PlaybackCallback pendingCommand;

    /**
     * Loads what a media id other than a downloaded song names; the kind's callback plays it:
     * "album<id>", "playlist<id>", "live<id>" (a live station), "artist<id>" (the artist's radio),
     * "era<from>-<to>" (the era's radio) and "mood<name>" (discovery by mood).
     */
    void loadAndPlay(String mediaId) {
        DataManager dataManager = DataManager.getInstance(this);
        // The regex removes a kind prefix once, at the start, and the kind is the removed part.
        // "album123" gives value "123" and kind "album", and "era1980-1989" gives "1980-1989" and
        // "era". An id with none of these prefixes leaves value whole, so kind is empty and no
        // branch runs.
        String value = mediaId.replaceFirst("^(album|playlist|live|artist|era|mood)", "");
        String kind = mediaId.substring(0, mediaId.length() - value.length());
        Discover discover = new Discover();
        if (kind.equals("album") || kind.equals("playlist") || kind.equals("live")) {
            // The kind text also serves as the media type of the stub item, and album, playlist
            // and live each get their own callback. value must parse as a long, or Long.parseLong
            // throws.
            dataManager.fetchMediaDetails(new MediaItem(Long.parseLong(value), null, null, null, null, null, kind, 0, 0, null),
                    kind.equals("album") ? new AlbumDetailsCallback(this)
                            : kind.equals("playlist") ? new PlaylistTracksCallback(this) : new LiveStationCallback(this));
        } else if (kind.equals("artist")) {
            // The artist id is wrapped in a stub Track and the "radio" action is requested;
            // ArtistRadioCallback plays the tracks that come back.
            dataManager.performTrackAction(new Track(Long.parseLong(value), null, null, null, null, null, null, 0, null),
                    "radio", null, null, new ArtistRadioCallback(this));
        } else if (kind.equals("era")) {
            // The value must be two integers joined by "-"; "1980-1989" gives the era from 1980 to
            // 1989.
            String[] years = value.split("-");
            discover.setEra(new Era(Integer.parseInt(years[0]), Integer.parseInt(years[1])));
            dataManager.searchDiscover(discover, null, new EraRadioCallback(this));
        } else if (kind.equals("mood")) {
            // The mood is identified by its name, with id 0.
            discover.setMood(new Mood(0, value, null, null));
            dataManager.searchDiscover(discover, null, new MoodCallback(this));
        }
    }

    /**
     * Builds the tracks of downloaded songs for the queue.
     */
    static List<Track> toTracks(List<MediaItem> items) {
        // Each downloaded MediaItem becomes a Track marked cached, with "Downloaded Songs" as its
        // source text. The output keeps the input order, so indexes into myMusicItems still match.
        List<Track> result = new ArrayList<>();
        for (MediaItem item : items) {
            Track track = new Track(item.getId(), item.getTitle(), item.getAlbumName(), item.getArtistName(),
                    item.getImageUrl(), item.getBigImageUrl(), item.getImages(), item.getAlbumId(), "Downloaded Songs");
            track.setCached(true);
            result.add(track);
        }
        return result;
    }

    // ------------------------------------------------------------------ player -> session

    /**
     * Publishes the player's state and metadata on the media session and in the notification.
     */
    public static class PlayerCallback extends PlaybackUpdateListener {
        final MusicService service;
        /**
         * The last state and metadata are kept because a notification needs both, and each arrives
         * through its own callback.
         */
        private PlaybackStateCompat lastState;
        private MediaMetadataCompat lastMetadata;

        PlayerCallback(MusicService service) {
            this.service = service;
        }

        @Override
        public void onMetadataUpdate(MediaMetadataCompat metadata, long duration) {
            // Null metadata is ignored and leaves the last metadata in place.
            if (metadata == null) {
                return;
            }
            lastMetadata = metadata;
            service.mediaSession.setMetadata(metadata);
            String art = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
            // Album art is fetched only for http or https URIs, and MetadataArtSetTarget gets the
            // metadata the art belongs to. The notification is refreshed right away without
            // waiting for the image.
            if (!TextUtils.isEmpty(art) && (art.startsWith("http://") || art.startsWith("https://"))) {
                try {
                    Glide.with(service.getApplicationContext()).asBitmap().load(art)
                            .into(new MetadataArtSetTarget(this, metadata));
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
            updateNotification();
        }

        @Override
        public void onPlaybackStateUpdate(PlaybackStateCompat state) {
            lastState = state;
            service.mediaSession.setPlaybackState(state);
            // The session stays active in every state except STOPPED.
            service.mediaSession.setActive(state.getState() != PlaybackStateCompat.STATE_STOPPED);
            updateNotification();
        }

        private void updateNotification() {
            // No notification is posted until both a state and metadata have been seen; a missing
            // notification manager also skips the update.
            if (lastState == null || lastMetadata == null || service.notificationManager == null) {
                return;
            }
            try {
                service.notificationManager.getNotificationManager().notify(MusicNotificationManager.NOTIFICATION_ID,
                        service.notificationManager.createNotification(lastMetadata, lastState,
                                service.mediaSession.getSessionToken()));
                // Marks the notification as shown on the player. If posting fails, the error is
                // logged and the flag is left as it was.
                if (playerService != null) {
                    playerService.isNotificationVisible = true;
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    // ------------------------------------------------------------------ session -> player

    /**
     * Transport controls and "play from media id" of the media session.
     */
    public static class MediaSessionCallback extends MediaSessionCompat.Callback {
        final MusicService musicService;

        MediaSessionCallback(MusicService musicService) {
            this.musicService = musicService;
        }

        @Override
        public void onPlay() {
            // Each transport command is dropped while no player service is bound.
            if (playerService != null) playerService.play();
        }

        @Override
        public void onPause() {
            if (playerService != null) playerService.pausePlayback();
        }

        @Override
        public void onStop() {
            if (playerService != null) playerService.stopPlayback();
        }

        @Override
        public void onSkipToNext() {
            if (playerService != null) playerService.moveToNextTrack();
        }

        @Override
        public void onSkipToPrevious() {
            if (playerService != null) playerService.moveToPreviousTrack();
        }

        @Override
        public void onSeekTo(long pos) {
            // The position is narrowed to int for the player.
            if (playerService != null) playerService.seekToPosition((int) pos);
        }

        /**
         * A downloaded song: the downloaded songs become the queue, starting at it. Any other media
         * id is loaded and played by loadAndPlay.
         */
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // Only downloaded songs are in mediaItemsById. Any other id, such as those for albums,
            // stations or moods, goes to loadAndPlay.
            MediaItem item = musicService.mediaItemsById.get(mediaId);
            if (item == null) {
                musicService.loadAndPlay(mediaId);
                return;
            }
            // indexOf gives -1 when the item is not in myMusicItems, and Math.max turns that into
            // 0, the first song.
            int index = musicService.myMusicItems.indexOf(item);
            // tracks is replaced with the whole downloads list, which matches the index computed
            // above, before the command is handed on.
            musicService.tracks = toTracks(musicService.myMusicItems);
            musicService.runWhenConnected(new ServiceLoadCommand(this, Math.max(index, 0)));
        }

        /**
         * A spoken or typed "play ...": the songs the search finds are played.
         */
        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            // SearchCallback handles the reply, and TracksCallback reads the found songs from the
            // "response_key_search" entry.
            DataManager.getInstance(musicService).search(query, "track", "1", "30",
                    new SearchCallback(musicService), null, false);
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            // Custom actions do nothing until a player service is bound.
            if (playerService == null) {
                return;
            }
            if ("custom.action.SHUFFLE".equals(action)) {
                // Shuffle turns the alternate queue on when it is off and off when it is on.
                if (playerService.isAlternateQueueActive()) {
                    playerService.disableAlternateQueue();
                } else {
                    playerService.enableAlternateQueue();
                }
            } else if ("custom.action.REPEAT".equals(action)) {
                // Repeat cycles from OFF to ON to REAPLAY_SONG and back to OFF; any mode other
                // than OFF or ON goes to OFF.
                PlayerService.RepeatMode mode = playerService.getRepeatMode();
                playerService.setRepeatMode(mode == PlayerService.RepeatMode.OFF ? PlayerService.RepeatMode.ON
                        : mode == PlayerService.RepeatMode.ON ? PlayerService.RepeatMode.REAPLAY_SONG
                        : PlayerService.RepeatMode.OFF);
            }
            // The player's onResume runs after any action name, known or not, once a player
            // service is bound.
            if (playerService.musicPlayer != null) {
                playerService.musicPlayer.onResume();
            }
        }
    }

    /**
     * The binding to the player service; runs a command that waited for it.
     */
    public static class MediaBrowserConnection implements ServiceConnection {
        final MusicService service;

        MediaBrowserConnection(MusicService service) {
            this.service = service;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder must be a PlayerService.LocalBinder. The service it returns becomes the
            // shared static playerService used by every session command.
            playerService = ((PlayerService.LocalBinder) binder).getService();
            new QueueAddUpdateCallback(this).onQueueUpdated();
            // The waiting command is taken and cleared before it runs, so runWhenConnected, which
            // now sees playerService set, runs it instead of storing it again.
            PlaybackCallback pending = service.pendingCommand;
            service.pendingCommand = null;
            if (pending != null) {
                service.runWhenConnected(pending);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    // ------------------------------------------------------------------ loaded content

    /**
     * The radio folder's items: each item of the radio listing, played by its media id ("live<id>"
     * a station, "artist<id>" an artist's radio).
     */
    static class RadioListCallback implements ResponseListener {
        final MusicService service;
        final Result<List<MediaBrowserCompat.MediaItem>> result;

        RadioListCallback(MusicService service, Result<List<MediaBrowserCompat.MediaItem>> result) {
            this.service = service;
            this.result = result;
        }

        @Override
        public void onStart(int requestId) {
        }

        @Override
        public void onSuccess(int requestId, Map<String, Object> data) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            // The reply map must hold a HomeListingResponse under "response". Each content of each
            // listing becomes one item, in listing order.
            for (HomeListingData listing : ((HomeListingResponse) data.get("response")).getListings()) {
                for (HomeListingContent content : listing.getContents()) {
                    MediaItem item = AppUtils.toMediaItem(content);
                    // The media id is the lower-cased media type followed by the id. A type whose
                    // text is "Live" with id 42 gives "live42", which loadAndPlay then parses; the
                    // listing title becomes the subtitle.
                    items.add(service.buildItem(item.getMediaType().toString().toLowerCase() + item.getId(), item.getTitle(),
                            Uri.parse(item.getImageUrl()), listing.getTitle()));
                }
            }
            result.sendResult(items);
        }

        @Override
        public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
            // On failure the browser gets an empty folder instead of waiting.
            service.sendEmptyResult(result);
        }
    }

    /**
     * Receives the tracks a browse or search request loaded and plays them through its command.
     */
    abstract static class TracksCallback implements ResponseListener {
        final MusicService service;

        TracksCallback(MusicService service) {
            this.service = service;
        }

        @Override
        public void onStart(int requestId) {
        }

        /**
         * The tracks of the answer: a set's details, a live station's details, a radio's tracks, the
         * items discovery found or the songs a search found.
         */
        @Override
        public void onSuccess(int requestId, Map<String, Object> data) {
            // The tracks under "result_key_object_tracks" are the default, and later checks
            // replace them in this order: set details, station details, discovery media items,
            // then search results.
            Object details = data.get("response_key_media_details");
            List<Track> loaded = (List<Track>) data.get("result_key_object_tracks");
            if (details instanceof MediaSetDetails) {
                loaded = ((MediaSetDetails) details).getTracks(null);
            } else if (details instanceof MediaTrackDetails) {
                MediaTrackDetails station = (MediaTrackDetails) details;
                // A live station becomes a single track whose media URI is the station's media
                // URL, with no source text.
                Track track = new Track(station.getId(), station.getTitle(), station.getAlbumName(), station.getSingers(),
                        station.getImageUrl(), station.getBigImageUrl(), station.getImages(), station.getAlbumId(), null);
                track.setMediaUri(station.getMediaUrl());
                loaded = new ArrayList<>();
                loaded.add(track);
            } else if (data.containsKey("result_key_media_items")) {
                loaded = HomeActivity.toTracks((List<MediaItem>) data.get("result_key_media_items"));
            } else if (data.containsKey("response_key_search")) {
                // Search items are tagged with the search section name as they become tracks.
                loaded = AppUtils.tagMediaItems(((SearchResponse) data.get("response_key_search")).getItems(),
                        SourceSection.search.toString());
            }
            onTracksLoaded(loaded);
        }

        /**
         * Failures are dropped: tracks stays as it was and nothing plays.
         */
        @Override
        public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        }

        public void onTracksLoaded(List<Track> loaded) {
            // A null list is stored as empty, and an empty list plays nothing. The command is
            // built from service.tracks, which is the same list just stored.
            service.tracks = loaded != null ? loaded : new ArrayList<Track>();
            if (!service.tracks.isEmpty()) {
                service.runWhenConnected(command(service.tracks));
            }
        }

        /**
         * Each subclass picks the playback command for its kind of content.
         */
        abstract PlaybackCallback command(List<Track> loaded);
    }

    public static class AlbumDetailsCallback extends TracksCallback {
        AlbumDetailsCallback(MusicService service) {
            super(service);
        }

        @Override
        PlaybackCallback command(List<Track> loaded) {
            // The queue command gets only this callback, not the loaded list.
            return new MusicServiceQueueCallback(this);
        }
    }

    public static class PlaylistTracksCallback extends TracksCallback {
        PlaylistTracksCallback(MusicService service) {
            super(service);
        }

        @Override
        PlaybackCallback command(List<Track> loaded) {
            // The playlist command gets this callback and the service, but not the loaded list.
            return new MusicServiceTrackCallback(this, service);
        }
    }

    public static class SearchCallback extends TracksCallback {
        final MusicService musicService;

        SearchCallback(MusicService service) {
            super(service);
            this.musicService = service;
        }

        @Override
        PlaybackCallback command(List<Track> loaded) {
            // The search command gets only this callback; the found songs are already in
            // service.tracks.
            return new PlayWithFallbackCommand(this);
        }
    }

    public static class MoodCallback extends TracksCallback {
        MoodCallback(MusicService service) {
            super(service);
        }

        @Override
        PlaybackCallback command(List<Track> loaded) {
            return new DiscoveryMusicCommand(this, loaded);
        }
    }

    public static class LiveStationCallback extends TracksCallback {
        LiveStationCallback(MusicService service) {
            super(service);
        }

        @Override
        PlaybackCallback command(List<Track> loaded) {
            // The station's single track goes to the live-station radio command.
            return new LiveStationRadioCommand(this, loaded);
        }
    }

    public static class ArtistRadioCallback extends TracksCallback {
        ArtistRadioCallback(MusicService service) {
            super(service);
        }

        /**
         * The radio's artist and favourite state go to the player bar before it plays, as when the
         * radio is started in the app.
         */
        @Override
        public void onSuccess(int requestId, Map<String, Object> data) {
            // Both values are set before super.onSuccess, so they are in place before the radio
            // command is built and run. The map must hold the artist's MediaItem and its favourite
            // value.
            PlayerBarFragment.setTopArtistId(((MediaItem) data.get("result_key_object_media_item")).getId());
            PlayerBarFragment.setPlayMode((Integer) data.get("result_key_object_user_favorite"));
            super.onSuccess(requestId, data);
        }

        @Override
        PlaybackCallback command(List<Track> loaded) {
            return new TopArtistsRadioCommand(this, loaded);
        }
    }

    public static class EraRadioCallback extends TracksCallback {
        EraRadioCallback(MusicService service) {
            super(service);
        }

        @Override
        PlaybackCallback command(List<Track> loaded) {
            // Era radio uses the top-artists radio fallback command with the loaded tracks.
            return new TopArtistsRadioFallbackCommand(this, loaded);
        }
    }
}
