/*
 * Drives audio playback for the media service and keeps the media session informed. load compares
 * the requested url with sourceUrl, releases the old player when the media changed or a stop is
 * pending, and posts a PlaybackStartTask on progressHandler. prepareSource builds the player, its
 * track selector and its data source factory, and collects event attributes for the current track.
 * createMediaSource relies on the data source factory and on eventLogger, so prepareSource has to
 * run before it. Each state change passes through updatePlaybackState, which combines the state, a
 * position (pendingSeek while one is held) and an action set chosen from car mode and the play
 * mode of MusicService.playerService. onPause and onStop from the focus controller hand their work
 * to tasks posted on progressHandler.
 */
package com.ixtania.myplay.activity.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.CachedTrackDataSource;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.playlist.ContentType;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.PlaybackCallback;
import com.ixtania.myplay.activity.util.ResultCallback;
import com.ixtania.myplay.activity.util.ValueMatcher;
import com.ixtania.myplay.activity.util.ResultCallback2;
import com.ixtania.myplay.activity.util.AppUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Wraps one ExoPlayer instance behind the audio focus controller and publishes media-session
 * playback state through sessionSink. The player is created lazily in prepareSource and dropped in
 * releasePlayer. While it is null, position and duration fall back to lastPosition.
 */
public final class MusicPlayer extends AudioFocusController {


    /**
     * Created on the constructing thread's looper. createMediaSource passes it to each media
     * source so that source events reach eventLogger on that thread.
     */
    private Handler mainHandler;
    /**
     * Holds the application context, so keeping this player alive does not keep the caller's
     * context alive.
     */
    private final Context context;

    /**
     * This will contain the active rendition url.
     */
    String sourceUrl;

    /**
     * Null before the first prepareSource and after releasePlayer, so most methods check it before
     * use.
     */
    SimpleExoPlayer exoPlayer;
    /**
     * The last state passed to updatePlaybackState. getAvailableActions reads it, and so do the
     * republishes in onResume, onPause2 and seekTo.
     */
    private int playbackState;
    /**
     * Written only by setSeekPosition, and only while a player exists.
     */
    long seekPosition = 0L;
    MediaMetadataCompat metadata;
    /**
     * Position in ms from a seekTo made while not playing; -1 means no seek is held.
     * updatePlaybackState reports this value instead of the player position and clears it on the
     * first PLAYING update. load also clears it when the media changes.
     */
    private int pendingSeek = -1;

    /**
     * Bound to the constructing thread's looper. Every task this class posts runs on it one at a
     * time, in the order posted.
     */
    Handler progressHandler = new Handler();
    /**
     * Posted by startProgressUpdates and removed by stopProgressUpdates and releasePlayer.
     */
    Runnable progressRunnable = new BufferingProgressTask(this);
    private DefaultBandwidthMeter bandwidthMeter;
    private DefaultDataSourceFactory dataSourceFactory;
    /**
     * lastPosition holds the position in ms saved by releasePlayer or onPause. getCurrentPosition
     * answers from it while there is no player.
     */
    long lastPosition = 0, lastUpdate = 0;
    /**
     * onPause sets wasPlaying when it pauses live playback, and load clears it. postProgressUpdate
     * posts only while it is true. released goes back to false whenever a new player is built.
     */
    boolean wasPlaying, autoPlay, released = false;
    /**
     * Receives every PlaybackStateCompat built by updatePlaybackState. It is called without a null
     * check, so the constructor must be given a non-null sink.
     */
    PlaybackUpdateListener sessionSink;
    /**
     * Both setListener and setListener2 write this field, so the later call wins.
     */
    ResultCallback2 playerListener;
    /** Told when a source has played to its end. */
    ResultCallback2 listener;
    ResultCallback errorListener;
    ValueMatcher metadataListener;
    /**
     * Set when STOPPED is published. The next load then treats the media as changed even if the
     * url matches, and clears the flag.
     */
    private boolean pendingReset;

    /**
     * prepareSource removes it and then adds it again, so it is registered at most once on the
     * current player.
     */
    private Player.EventListener playerEventListener = new PlayerEventListener(this);

    /**
     * Rebuilt with each new player and shared with eventLogger.
     */
    private MappingTrackSelector trackSelector;
    /**
     * createMediaSource attaches it to every media source it returns, as that source's event
     * listener.
     */
    private TrackSelectionHelper eventLogger;
    /**
     * Shared by the whole process. prepareSource makes it the default CookieHandler, so HTTP loads
     * in the process store and send cookies through it.
     */
    static final CookieManager cookieManager = new CookieManager();

    static {
        // ACCEPT_ORIGINAL_SERVER rejects cookies whose domain does not match the host that set
        // them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * The calling thread must have a Looper, because both mainHandler and the progressHandler
     * field initializer use the no-argument Handler constructor.
     */
    public MusicPlayer(Context context, PlaybackUpdateListener sessionSink) {
        super(context);
        this.context = context.getApplicationContext();
        this.sessionSink = sessionSink;
        mainHandler = new Handler();
    }


    public void onStopped() {

    }


    /**
     * Removes only queued progressRunnable posts. Start, play, pause and toggle tasks already
     * posted stay queued.
     */
    final void stopProgressUpdates() {
        if (progressHandler != null)
            progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Builds the session action bitmask from playbackState. Outside car mode, every state gets
     * search and media-id play, rating and both skips, and seeking is offered only while PLAYING.
     * In car mode the set is smaller: only skip-to-next is offered, it is dropped for live station
     * radio, and seeking appears only while PLAYING in MUSIC mode. Example: car mode, PAUSED and
     * MUSIC give PLAY | STOP | SKIP_TO_NEXT.
     */
    private long getAvailableActions() {
        long actions = 0;
        if (!MusicService.isCarMode(context)) {
            switch (playbackState) {
                case PlaybackStateCompat.STATE_STOPPED:
                    actions =
                            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                                    | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                                    | PlaybackStateCompat.ACTION_SET_RATING
                                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                    | PlaybackStateCompat.ACTION_PLAY
                                    | PlaybackStateCompat.ACTION_PAUSE;
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    actions =
                            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                                    | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                                    | PlaybackStateCompat.ACTION_SET_RATING
                                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                    | PlaybackStateCompat.ACTION_PLAY
                                    | PlaybackStateCompat.ACTION_STOP;
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    actions =
                            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                                    | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                                    | PlaybackStateCompat.ACTION_SEEK_TO
                                    | PlaybackStateCompat.ACTION_SET_RATING
                                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                    | PlaybackStateCompat.ACTION_PAUSE
                                    | PlaybackStateCompat.ACTION_STOP;
                    break;
                // Any other state, such as buffering or none, gets the widest set, which also
                // includes PLAY_PAUSE.
                default:
                    actions =
                            PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                                    | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                                    | PlaybackStateCompat.ACTION_PLAY_PAUSE
                                    | PlaybackStateCompat.ACTION_SET_RATING
                                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                    | PlaybackStateCompat.ACTION_PLAY
                                    | PlaybackStateCompat.ACTION_PAUSE
                                    | PlaybackStateCompat.ACTION_STOP;
                    break;
            }
        } else {

            //----------------In car mode----------------
            long skipActions = PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
            PlayerService playerService = MusicService.playerService;
            // Live station radio offers no skipping, so nothing is merged in below.
            if (playerService != null && playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
                skipActions = 0;
            }

            switch (this.playbackState) {
                case PlaybackStateCompat.STATE_STOPPED:
                    actions = PlaybackStateCompat.ACTION_PLAY |
                            PlaybackStateCompat.ACTION_PAUSE;
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    actions = PlaybackStateCompat.ACTION_PLAY |
                            PlaybackStateCompat.ACTION_STOP;
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    actions = PlaybackStateCompat.ACTION_PAUSE |
                            PlaybackStateCompat.ACTION_STOP;
                    actions |= skipActions;
                    if (MusicService.playerService != null && MusicService.playerService.getPlayMode() == PlaybackMode.MUSIC) {
                        actions |= PlaybackStateCompat.ACTION_SEEK_TO;
                    }
                    // Returns early because skipActions is already merged in. The merge after the
                    // switch covers only the other states.
                    return actions;
                default:
                    actions = PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_PLAY |
                            PlaybackStateCompat.ACTION_PAUSE |
                            PlaybackStateCompat.ACTION_STOP;
                    break;
            }
            actions |= skipActions;
        }
        return actions;
    }

    /**
     * Builds metadata for the current track with zero duration, an empty artist, the track's
     * title, and its album name in the album slot. It returns null when there is no player service
     * or when building throws, for example when there is no current track. Because title and
     * description start empty, the isEmpty checks always pick the track's own values.
     */
    private MediaMetadataCompat buildMetadata() {

        try {
            if (MusicService.playerService != null) {


                Track track = MusicService.playerService.getCurrentTrack();
                final String mediaUri = track.getMediaUri();
                String title = "";

                String description = "";

                title = TextUtils.isEmpty(title) ? track.getTitle() : "";
                description = TextUtils.isEmpty(description) ? track.getAlbumName() : "";


                return MediaMetadataBuilder.createMediaMetadata(
                        track.getId() + "",
                        title,
                        "",
                        description,
                        "Genre",
                        0,
                        TimeUnit.SECONDS,
                        mediaUri,
                        -1, "");
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return null;
    }

    /**
     * Adaptive selection for a new player: three duration thresholds in ms (10 s, 25 s, 25 s),
     * then bandwidth fraction 0.7, buffered fraction 0.75 and the default clock.
     */
    private DefaultTrackSelector createTrackSelector() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(10000, 25000, 25000, 0.7f, 0.75f, Clock.DEFAULT);
        return new DefaultTrackSelector(videoTrackSelectionFactory);
    }

    /**
     * Creates the ExoPlayer on first use, collects the playback event attributes of the
     * current track and registers the player event listener.
     */
    final void prepareSource() {
        // Every failure is logged and swallowed, so the caller gets no signal about whether the
        // player or the listener was set up.
        try {


            // The player and its data source factory are built once and reused across tracks until
            // releasePlayer nulls exoPlayer.
            if (exoPlayer == null) {

                // Makes the shared cookie manager the process-wide default. It replaces only a
                // different handler, so repeated calls change nothing.
                if (CookieHandler.getDefault() != cookieManager) {
                    CookieHandler.setDefault(cookieManager);
                }
                released = false;
                // Trimming allocator with 64 KiB allocation units for the load buffer.
                DefaultAllocator allocator = new DefaultAllocator(true, 64 * 1024);


                final DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator).build();

                trackSelector = createTrackSelector();
                eventLogger = new TrackSelectionHelper(trackSelector);

                exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
                // One meter is given to both factories as the transfer listener, so bandwidth is
                // measured on the network reads.
                DefaultBandwidthMeter meter = new DefaultBandwidthMeter();
                // HTTP sources use a user agent built from the app name, 60 s connect and read
                // timeouts, and follow redirects between http and https.
                dataSourceFactory = new DefaultDataSourceFactory(
                        context,
                        meter,
                        new DefaultHttpDataSourceFactory(
                                Util.getUserAgent(context, context.getString(R.string.app_name)),
                                meter /* listener */, 60000,
                                60000,
                                true /* allowCrossProtocolRedirects */));
            }
            // Removing first means a second prepareSource on the same player does not register the
            // listener twice.
            exoPlayer.removeListener(playerEventListener);
            // Needs MusicService.playerService. If it is null, the exception is logged by the
            // outer catch.
            Track track = MusicService.playerService.getCurrentTrack();
            // Attributes are gathered only for a track whose isPlayable is false. A null or
            // playable track goes straight to listener registration.
            if (track != null && !track.isPlayable()) {
                String.valueOf(track.getId());
                final ContentType type = ContentType.track;
                HashMap<String, String> firebaseEvents = new HashMap<String, String>();
                final AppPreferences appPreferences = AppPreferences.getInstance(context.getApplicationContext());
                final PlaybackMode playMode = MusicService.playerService.getPlayMode();
                // In live station radio mode the attributes come from liveStationTrack rather than
                // from the current track.
                if (playMode == PlaybackMode.LIVE_STATION_RADIO) {
                    final String stationId = MusicService.playerService.liveStationTrack != null ? String.valueOf(MusicService.playerService.liveStationTrack.getId()) : null;
                    final ContentType contentType = ContentType.track;
                    if (MusicService.playerService.liveStationTrack != null) {
                        firebaseEvents.put("channel_index", stationId);
                        firebaseEvents.put("channel_name", MusicService.playerService.liveStationTrack.getTitle());
                        firebaseEvents.put("source", MusicService.playerService.liveStationTrack.getSource());
                    }
                } else {


                    // A zero album id counts as no album.
                    if (track.getAlbumId() != 0) {
                        firebaseEvents.put("album_id", String.valueOf(track.getAlbumId()));
                    }
                    // The casts below throw ClassCastException for a source item of any other
                    // type. The catch logs it and carries on with the cache and source attributes.
                    try {

                        if (playMode == PlaybackMode.MUSIC) {
                            // Both playlist types report their name as user_playlist_name. Any
                            // other source item is taken as a MediaItem and gives a playlist id
                            // and name, or, for a non-zero album id, an album_id that overwrites
                            // the one put above.
                            if (track.getSourceItem() instanceof PlaylistItem) {
                                firebaseEvents.put("user_playlist_name", ((PlaylistItem) track.getSourceItem()).getName());
                            } else if (track.getSourceItem() instanceof PlaylistCM) {
                                firebaseEvents.put("user_playlist_name", ((PlaylistCM) track.getSourceItem()).getName());
                            } else {
                                MediaItem mediaItem = (MediaItem) track.getSourceItem();
                                if (mediaItem != null && mediaItem.getMediaType() == MediaType.PLAYLIST) {

                                    firebaseEvents.put("playlist_id", String.valueOf(mediaItem.getId()));
                                    firebaseEvents.put("playlist_name", mediaItem.getTitle());
                                } else if (mediaItem != null && mediaItem.getMediaType() == MediaType.ALBUM && mediaItem.getId() != 0) {
                                    firebaseEvents.put("album_id", String.valueOf(mediaItem.getId()));
                                }
                            }
                        } else if (playMode == PlaybackMode.TOP_ARTISTS_RADIO) {

                            MediaItem mediaItem = (MediaItem) track.getSourceItem();
                            if (mediaItem != null) {
                                AppLogger.log("Media type :::::::::::::::::: " + mediaItem.getMediaType());
                                // ARTIST_OLD items are recorded as an artist id. Any other type is
                                // recorded as an on-demand radio with its id, plus its title when
                                // that is not empty.
                                if (mediaItem.getMediaType() == MediaType.ARTIST_OLD) {
                                    firebaseEvents.put("artist_id", String.valueOf(mediaItem.getId()));
                                } else {
                                    firebaseEvents.put("on_demand_radio_id", String.valueOf(mediaItem.getId()));
                                    if (!TextUtils.isEmpty(mediaItem.getTitle())) {
                                        firebaseEvents.put("on_demand_radio_name", mediaItem.getTitle());
                                    }

                                }
                            }
                        } else if (playMode == PlaybackMode.DISCOVERY_MUSIC) {
                            // A discover playlist takes precedence over discoverData. With neither
                            // set, type is plain Discover.
                            if (MusicService.playerService.discoverPlaylist != null) {
                                firebaseEvents.put("type", "Discover_hashtag");
                                firebaseEvents.put("name", MusicService.playerService.discoverPlaylist.getTitle());
                            } else if (MusicService.playerService.discoverData != null) {
                                firebaseEvents.put("type", "Discover_hashtag");
                                firebaseEvents.put("name", MusicService.playerService.discoverData.getTitle());
                            } else {
                                firebaseEvents.put("type", "Discover");
                            }
                        }

                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    try {
                        // With audio caching enabled, the cache manager's state for the track id
                        // decides. Otherwise the track's own cached flag decides. Only the cached
                        // case adds an entry.
                        if (appPreferences.isAudioCachingEnabled()) {
                            CacheStatus.CacheState audioCachingStatus = AudioCacheManager.getTrackCacheState(
                                    context, String.valueOf(track.getId()));
                            if (audioCachingStatus == CacheStatus.CacheState.CACHED) {
                                firebaseEvents.put("playing_source_type", "cached");
                            }
                        } else {
                            if (track.isCached()) {
                                firebaseEvents.put("playing_source_type", "cached");
                            }
                        }


                        // Source resolution: the track's source, else its source link. Discovery
                        // mode always uses discovery, and top artists radio uses the track's
                        // source or on_demand_radio. Example: empty source, link set and MUSIC
                        // mode give the link.
                        String source = "";

                        if (!TextUtils.isEmpty(track.getSource())) {
                            source = track.getSource();
                        }
                        if (TextUtils.isEmpty(source) && !TextUtils.isEmpty(track.getSourceLink())) {
                            source = track.getSourceLink();
                        }
                        if (playMode == PlaybackMode.DISCOVERY_MUSIC) {
                            source = "discovery";
                        } else if (playMode == PlaybackMode.TOP_ARTISTS_RADIO) {
                            if (!TextUtils.isEmpty(track.getSource())) {
                                source = track.getSource();
                            } else {
                                source = "on_demand_radio";
                            }
                        }
                        if (!TextUtils.isEmpty(source)) {
                            firebaseEvents.put("source", source);
                        }

                    } catch (Exception e) {
                        AppLogger.logException(e);
                        // Returning here skips the listener registration below, so it is done here.
                        exoPlayer.addListener(playerEventListener);
                        return;
                    }
                }
                try {
                    // Common attributes, added for every non-playable track in every play mode,
                    // including live radio.
                    String networkType = AppUtils.getNetworkType(context.getApplicationContext());
                    if (!TextUtils.isEmpty(networkType)) {
                        firebaseEvents.put("network_type", networkType);
                    }
                    firebaseEvents.put("user_type", SubscriptionChecker.isSubscribed(context) ? "subscribed" : "free");
                    if (!TextUtils.isEmpty(appPreferences.getHubMean())) {
                        firebaseEvents.put("hub_mean", appPreferences.getHubMean());
                    }
                    // Hub type free maps to fta, and renew or new map to r. Any other value, or
                    // null, adds nothing.
                    if (appPreferences.getHubType() != null && appPreferences.getHubType().equals("free")) {
                        firebaseEvents.put("hub_type_active", "fta");
                    } else if (appPreferences.getHubType() != null && (appPreferences.getHubType().equals("renew") || appPreferences.getHubType().equals("new"))) {
                        firebaseEvents.put("hub_type_active", "r");
                    }
                    String phoneNumber = appPreferences.getPhoneNumber();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        firebaseEvents.put("hun_phone", phoneNumber);
                    }
                    AppLogger.log("onPlayerStateChanged :::::::::: Listener");
                    exoPlayer.addListener(playerEventListener);
                    AppLogger.log("onPlayerStateChanged :::::::::: Listener registered");
                } catch (Exception e) {
                    AppLogger.logException(e);
                }


            } else {
                // Null or playable track: only the listener is registered again.
                exoPlayer.addListener(playerEventListener);
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private boolean hasPlayer() {
        return exoPlayer != null;
    }


    /**
     * Removes any queued progressRunnable first, so at most one is pending. The loop starts only
     * in MUSIC mode.
     */
    final void startProgressUpdates() {
        stopProgressUpdates();
        if (MusicService.playerService != null && MusicService.playerService.getPlayMode() == PlaybackMode.MUSIC)
            if (progressHandler != null)
                progressHandler.post(progressRunnable);
    }

    /**
     * Duration in ms as an int. C.TIME_UNSET and any exception from the player both give 0.
     */
    public int getDuration() {
        if (hasPlayer()) {
            long duration = 0;
            try {
                duration = exoPlayer.getDuration();
            } catch (Exception e) {
                return 0;
            }
            return duration == C.TIME_UNSET ? 0 : (int) duration;
        } else
            return (int) lastPosition > 0 ? (int) lastPosition : 0;
    }

    /**
     * Buffering with playWhenReady set counts as playing, so a stall mid-track still reads as
     * playing. Idle and ended never do.
     */
    public boolean isPlaying() {
        return exoPlayer != null && (exoPlayer.getPlaybackState() == Player.STATE_READY || exoPlayer.getPlaybackState() == Player.STATE_BUFFERING) && exoPlayer.getPlayWhenReady();
    }

    /**
     * Does nothing without a player. Otherwise it releases and prints any exception instead of
     * throwing.
     */
    public void releaseSafely() {
        if (hasPlayer()) {
            try {

                releasePlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the position into lastPosition before release so getCurrentPosition keeps answering.
     * Clearing exoPlayer makes the next prepareSource build a new player. The progress loop is
     * cancelled even when there was no player.
     */
    public void releasePlayer() {
        if (exoPlayer != null) {
            lastPosition = exoPlayer.getCurrentPosition();
            exoPlayer.release();
            exoPlayer = null;
            AppLogger.log("MusicPlayer", "MusicPlayer Logs: Player Ended");
        }
        bandwidthMeter = null;
        progressHandler.removeCallbacks(progressRunnable);

    }

    /**
     * Calls postProgressUpdate and prints any exception instead of throwing it.
     */
    public void safeUpdate() {
        hasPlayer();
        try {

            postProgressUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Republishes the current state, so the session gets a fresh position and the current custom
     * action icons.
     */
    public void onResume() {
        updatePlaybackState(playbackState);
    }

    public void onPause2() {
        updatePlaybackState(playbackState);
    }

    /**
     * Publishes STOPPED first, which also sets pendingReset so the next load reloads, and then
     * releases the player.
     */
    @Override
    public void onRelease() {
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
        releaseSafely();
    }

    /**
     * Posts a PlayPauseToggleTask only when onPause paused live playback, a player exists and the
     * handler is set.
     */
    public void postProgressUpdate() {
        if (wasPlaying && exoPlayer != null && progressHandler != null)
            progressHandler.post(new PlayPauseToggleTask(this));
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getAudioSessionId() {
        return exoPlayer != null ? exoPlayer.getAudioSessionId() : 0;
    }

    /**
     * Built once and cached until setMetadata replaces it. A null result from buildMetadata is not
     * cached, so the next call tries again.
     */
    public MediaMetadataCompat getMetadata() {
        if (metadata == null) {
            metadata = this.buildMetadata();
        }
        return metadata;
    }

    public int getCurrentPosition() {
        return (int) (exoPlayer == null ? lastPosition : exoPlayer.getCurrentPosition());
    }

    /**
     * Whole seconds, truncated: 59999 ms gives 59.
     */
    public int getPositionInSeconds() {
        return getCurrentPosition() / 1000;
    }

    public int getDurationInSeconds() {
        return getDuration() / 1000;
    }

    public void setListener2(ResultCallback2 playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Stored only while a player exists; otherwise the value is discarded.
     */
    public void setSeekPosition(long seekPosition) {
        if (hasPlayer()) {

            try {

                this.seekPosition = seekPosition;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    PlaybackCallback progressListener;

    public void setProgressListener(PlaybackCallback progressListener) {
        this.progressListener = progressListener;
    }

    public void setErrorListener(ResultCallback errorListener) {
        this.errorListener = errorListener;
    }

    public void setListener(ResultCallback2 playerListener) {
        this.playerListener = playerListener;
    }

    public void setOnCompletionListener(ResultCallback2 listener) {
        this.listener = listener;
    }

    /**
     * The source is prepared and set to play: take the audio focus and publish PLAYING.
     */
    void onPrepared() {
        notifyPlayerState();
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Before playback is resumed or paused by a toggle: take the audio focus.
     */
    void prepareToggle() {
        notifyPlayerState();
    }

    /**
     * If the player is not playing when the controller calls onStop, a PlayTask is posted on
     * progressHandler. Any exception is logged.
     */
    @Override
    protected void onStop() {

        try {

            if (!isPlaying()) {
                if (progressHandler != null)
                    progressHandler.post(new PlayTask(this));


            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void setMetadataListener(ValueMatcher metadataListener) {
        this.metadataListener = metadataListener;
    }

    public void setSourceUrl(final String url) {
        this.sourceUrl = !url.contains("http") && !url.contains("file://")
                ? "file://" + url : url;
    }


    public void onAudioFocusChange2(int focusChange) {

    }

    /**
     * Publishes to sessionSink the new state with its position, speed 1.0 and an elapsed-realtime
     * timestamp, which lets the session extrapolate the position while playing. The actions come
     * from getAvailableActions for the new state. MUSIC mode adds shuffle and repeat custom
     * actions, and every mode except live station radio adds favourite, each with an icon for its
     * current setting.
     */
    public void updatePlaybackState(int state) {
        this.playbackState = state;
        if (state == PlaybackStateCompat.STATE_STOPPED)
            pendingReset = true;

        long position = 0L;
        // A held seek takes precedence over the player position, so the session shows the target
        // while paused, and it is cleared only once PLAYING is published. Example: seekTo(30000)
        // while paused reports 30000 until the next PLAYING update.
        if (pendingSeek >= 0) {
            position = pendingSeek;
            if (this.playbackState == PlaybackStateCompat.STATE_PLAYING)

                pendingSeek = -1;
        } else {
            try {
                if (exoPlayer != null) {
                    position = exoPlayer.getCurrentPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());

        stateBuilder.setState(playbackState, position, 1.0f, SystemClock.elapsedRealtime());

        if (MusicService.playerService != null && MusicService.playerService.getPlayMode() == PlaybackMode.MUSIC) {
            int actionShackRes;
            // The shuffle icon shows whether the alternate queue is active.
            if (MusicService.playerService.isAlternateQueueActive()) {
                actionShackRes = R.drawable.ic_auto_shuffle_on;
            } else {
                actionShackRes = R.drawable.ic_auto_shuffle_off;
            }
            stateBuilder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(
                    "custom.action.SHUFFLE", "Shuffle", actionShackRes).build());
        }


        if (MusicService.playerService != null && MusicService.playerService.getPlayMode() != PlaybackMode.LIVE_STATION_RADIO) {
            int actionFavIcon;

            // The favourite icon is blue for a favourite current track, and white otherwise or
            // when there is no current track.
            if (MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null && MusicService.playerService.getCurrentTrack().isFavorite() ) {

                actionFavIcon = R.drawable.icon_main_player_favorites_blue;
            } else {
                actionFavIcon = R.drawable.icon_main_player_favorites_white;
            }

            stateBuilder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(
                    "custom.action.FAVOURITE", "Favourite", actionFavIcon)
                    .build());
        }
        if (MusicService.playerService != null && MusicService.playerService.getPlayMode() == PlaybackMode.MUSIC) {
            int repeatIcon;
            // Repeat icon: ON shows loop-all, REAPLAY_SONG shows loop-one, and anything else shows
            // the plain loop icon.
            if (MusicService.playerService.getRepeatMode() == PlayerService.RepeatMode.ON) {
                repeatIcon = R.drawable.ic_auto_loop_all;
            } else if (MusicService.playerService.getRepeatMode() == PlayerService.RepeatMode.REAPLAY_SONG) {
                repeatIcon = R.drawable.ic_auto_loop_one;
            } else {
                repeatIcon = R.drawable.ic_auto_loop;
            }
            stateBuilder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(
                    "custom.action.REPEAT", "Repeat", repeatIcon).build());
        }

        // This local shadows the int field. Only the built state goes to the sink.
        PlaybackStateCompat playbackState = stateBuilder.build();

        sessionSink.onPlaybackStateUpdate(playbackState);
    }

    /**
     * Replaces the cached metadata and loads its media URI with reset set. Metadata without a
     * media URI throws NullPointerException here.
     */
    public void setMetadata(MediaMetadataCompat currentMedia) {
        this.metadata = currentMedia;
        load(this.metadata.getDescription().getMediaUri().toString(), true);
    }

    /**
     * Loads only when needed. A different url, no previous url, or a reset pending after STOPPED
     * counts as changed. mediaId is dereferenced, so it must not be null. Example: a second load
     * of the same url while playing returns without doing anything.
     */
    public void load(String mediaId, boolean reset) {
        boolean mediaChanged = (sourceUrl == null || !mediaId.equals(sourceUrl));
        if (pendingReset) {
            mediaChanged = true;
            pendingReset = false;
        }
        // Cleared on every load, so postProgressUpdate posts nothing until onPause sets it again.
        wasPlaying = false;
        // Same media item with a live player: no reload needed.
        if (!mediaChanged && (exoPlayer != null)) {
            if (!isPlaying()) {
                stop();
            }
            return;
        } else {

            // Changed media: any held seek belongs to the old item, so it is dropped before the
            // old player is released.
            pendingSeek = -1;
            releaseSafely();
        }

        sourceUrl = mediaId;

        // The new url is recorded before the start task is posted, so that task and later load
        // calls see it.
        if (progressHandler != null)
            progressHandler.post(new PlaybackStartTask(this, reset));
    }

    /**
     * Returns a new MediaSource for the given url.
     * <p>
     * `@throws` IllegalStateException if the content type is neither HLS nor a plain media file.
     */
    MediaSource createMediaSource(Uri uri, String overrideExtension) {
        String lastPathSegment;
        // An override extension decides the type instead of the url's last path segment: an
        // override of m3u8 tests .m3u8, which is inferred as HLS.
        if (!TextUtils.isEmpty(overrideExtension)) {
            lastPathSegment = "." + overrideExtension;
        } else {
            lastPathSegment = uri.getLastPathSegment();
        }
        int type = Util.inferContentType(TextUtils.isEmpty(lastPathSegment) ? "" : lastPathSegment);

        switch (type) {

            case C.TYPE_HLS:
                // Uses dataSourceFactory and eventLogger, which only prepareSource creates, so
                // prepareSource must have run first.
                MediaSource hlsSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
                hlsSource.addEventListener(mainHandler, eventLogger);
                return hlsSource;

            case C.TYPE_OTHER:
                // Downloaded tracks are stored encrypted and are read through the decrypting source.
                ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(
                        CachedTrackDataSource.isCachedTrack(uri) ? new CachedTrackDataSource.Factory() : dataSourceFactory);
                // Default extractors let the progressive source detect the container format from
                // the data.
                factory.setExtractorsFactory(new DefaultExtractorsFactory());
                MediaSource source = factory.createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(uri));
                source.addEventListener(mainHandler, eventLogger);
                return source;

            // DASH and SmoothStreaming also reach this branch and throw.
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * When the controller calls onPause during live playback, it records wasPlaying and the
     * position in ms, then posts a PauseTask. Any exception is logged.
     */
    @Override
    protected void onPause() {

        try {

            if (isPlaying()) {
                wasPlaying = true;

                lastPosition = exoPlayer.getCurrentPosition();
                if (progressHandler != null)
                    progressHandler.post(new PauseTask(this));


            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * While not playing, the target is held in pendingSeek so the published position matches it.
     * The player always seeks, and the state is republished unchanged. Only positions up to
     * Integer.MAX_VALUE ms survive the int cast.
     */
    public void seekTo(long position) {

        if (exoPlayer != null) {

            if (!isPlaying()) {
                pendingSeek = (int) position;
            }
            exoPlayer.seekTo((int) position);
            updatePlaybackState(playbackState);

        }

    }

    /**
     * Passed straight to the player, where 0 is silent and 1 is full volume. Ignored when there is
     * no player.
     */
    public void setVolume(float volume) {
        if (exoPlayer != null) {
            exoPlayer.setVolume(volume);

        }
    }


}
