package com.ixtania.myplay.activity.player;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.config.ApiConfig;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.dao.ixtania.ContentPingIxtania;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStationDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ResultCallback2;
import com.ixtania.myplay.activity.util.ValueMatcher;
import com.ixtania.myplay.activity.util.cast.CastPlayback;
import com.ixtania.myplay.activity.util.cast.ChromeCastPlayback;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The service that plays: it keeps the audio queue (PlayQueue), plays its tracks on a MusicPlayer
 * (ExoPlayer) or hands them to a cast device, and tells the registered listeners (player bar, full
 * player, lists) what happens. Activities bind to it through ServiceBinder (LocalBinder); the rest of
 * the app reaches it as MusicService.playerService, which is set while the service lives.
 */
public class PlayerService extends Service {

    private static final String TAG = "PlayerService";
    public static final String ACTION_PLAY_STATE_CHANGED = "com.ixtania.myplay.activity.intent.action.play_state_changed";
    /**
     * Milliseconds of a track that count as a play (ProgressUpdateTask).
     */
    static final int PLAY_THRESHOLD_MS = 120000;

    public enum PlayerState {
        INTIALIZED, IDLE, PREPARED, PLAYING, PAUSED, STOPPED, COMPLETED, COMPLETED_QUEUE
    }

    public enum RepeatMode {
        OFF, ON, REAPLAY_SONG
    }

    public enum PlayerError {
        SERVER_ERROR, NO_CONNECTIVITY, DATA_ERROR
    }

    /**
     * Progress of the playing track: percent played and the elapsed time text.
     */
    public interface ErrorListener {
        void onError(int progress, String elapsed);
    }

    /**
     * Events of the queue as lists show them.
     */
    public interface PlaybackListener {
        default void onTrackLoaded(Track track) {
        }

        default void onTrackCached(Track track) {
        }

        default void onTrackStarted(Track track) {
        }

        default void onTrackProgress(Track track, int progress) {
        }

        default void onTrackChanged(Track track) {
        }

        default void onLoadCancelled() {
        }

        default void onPlaybackError(PlayerError error) {
        }

        default void onPlaybackStopped() {
        }

        default void onPlaybackChanged() {
        }

        default void onAdError(com.ixtania.myplay.activity.ads.playback.errors.AdError error) {
        }

        default void onAdStarted(com.ixtania.myplay.activity.ads.playback.errors.AdError error) {
        }
    }

    /**
     * Events of the player as the player bar shows them.
     */
    public interface PlayerStateListener {
        default void onStartLoadingTrack(Track track) {
        }

        default void onStartPlayingTrack(Track track) {
        }

        default void onFinishPlayingTrack(Track track) {
        }

        default void onFinishPlayingQueue() {
        }

        default void onErrorHappened(PlayerError error) {
        }

        default void onTrackUpdated(Track track) {
        }

        default void onTrackProgress(Track track, int progress) {
        }

        default void onPlayRequested(int requestCode) {
        }

        default void onAdCompletion() {
        }

        default void onTrackPrepared() {
        }

        default void onAdStarted(AudioAd ad) {
        }
    }

    public interface OnQueueChangeListener {
        default void onQueueChanged() {
        }
    }

    public interface QueueListener {
        default void onQueueUpdated() {
        }
    }

    public interface LiveStationListener {
        default void onLiveStationUpdated(LiveStationDetails details) {
        }

        default void onStationDetails(LiveStationDetails details) {
        }
    }

    public interface LyricsCallback {
        void onLyricsLoaded(String songId, LyricsResult result, long trackId);

        void onLyricsUnavailable(String songId);
    }

    /**
     * An audio advertisement: its text, its text on a cast device, its image and its file.
     */
    public interface AudioAd {
        String getText();

        String getCastText();

        String getImageUrl();

        String getFilePath();
    }

    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    // ------------------------------------------------------------------ state

    final IBinder binder = new LocalBinder();
    public Handler handler;
    public Handler mainHandler;
    public MusicPlayer musicPlayer;
    public PlayerState playerState = PlayerState.INTIALIZED;
    PlayQueue playQueue = new PlayQueue(null, 0, this);
    PlaybackMode playMode = PlaybackMode.MUSIC;
    RepeatMode repeatMode = RepeatMode.OFF;
    public Track currentTrack;
    /** The live radio station as a track. */
    public Track liveStationTrack;
    /** The advertisement shown in place of the track while an ad plays. */
    public Track pendingTrack;
    private com.ixtania.myplay.activity.ads.playback.errors.AdError adError;
    public boolean autoPlay;
    public MediaTrackDetails mediaTrackDetails;
    public Closeable cacheStream;
    /** The load task of the playing track. */
    public LocalPlayer playbackSession;
    public PlayerStateListener player;
    public AppPreferences preferences;
    public AudioAd adCallback;
    public Discover discoverData;
    public Discover discoverPlaylist;
    /** The discover playlist that played before the current one. */
    public Discover previousDiscoverPlaylist;
    public long resumeTrackId;
    public int resumePosition;
    public LiveStationDetails liveRadioStation;
    public boolean isNotificationVisible;
    public boolean inCall;
    public boolean isBuffering;
    public boolean pausedForCall;
    public boolean isSeeking;
    public boolean castFallback;
    public boolean castingActive;
    public CastSession castSession;
    public RemoteMediaClient castMediaClient;
    public CastUpdater castUpdater;
    ChromeCastPlayback castPlayback;
    CastSessionListener castSessionListener;
    public LiveRadioUpdater liveRadioUpdater;
    public Runnable liveRadioTask;
    public LyricsCallback mLyricsCallback;
    boolean alternateQueueActive;
    boolean playbackHeld;
    boolean heldStart;
    boolean playThresholdReported;
    boolean resumeOnFocusGain;
    private final Runnable refreshTask = new ServiceRefreshTask(this);
    String analyticsScreen;
    String analyticsSection;

    public final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    final List<PlaybackListener> stateListeners = new CopyOnWriteArrayList<>();
    final List<PlayerStateListener> playerStateListeners = new CopyOnWriteArrayList<>();
    final List<OnQueueChangeListener> loadListeners = new CopyOnWriteArrayList<>();
    final List<QueueListener> queueListeners = new CopyOnWriteArrayList<>();

    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private Future<?> loadFuture;
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            new ProgressUpdateTask(null, PlayerService.this).run();
            if (playerState == PlayerState.PLAYING && mainHandler != null) {
                mainHandler.postDelayed(this, 1000);
            }
        }
    };
    private final PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver(this);
    /** The artist of the top-artist radio and its play mode, saved with the queue. */
    public long topArtistId;
    public int topArtistPlayMode;

    /**
     * The screen that plays video (the home activity's draggable video player), when one is open.
     */
    public interface VideoPlayerHost {
        boolean isVideoOpen();

        void onAudioFocusChanged(int focusChange);

        void handleAudioBecomingNoisy(String action);

        void stopVideo();

        /** Opens the video of the intent's "extra_media_item_video" and plays it. */
        void openVideo(Intent intent);
    }

    public static VideoPlayerHost videoHost;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        mainHandler = handler;
        preferences = AppPreferences.getInstance(getApplicationContext());
        MusicService.playerService = this;
        musicPlayer = new MusicPlayer(this, new SessionUpdater());
        new ExoPlayerInitTask(this).run();
        registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        initCast();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopProgressUpdates();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        loader.shutdownNow();
        try {
            unregisterReceiver(phoneStateReceiver);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        if (castSessionListener != null) {
            try {
                CastContext.getSharedInstance(this).getSessionManager()
                        .removeSessionManagerListener(castSessionListener, CastSession.class);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            castSessionListener = null;
        }
        if (MusicService.playerService == this) {
            MusicService.playerService = null;
        }
        super.onDestroy();
    }

    /**
     * Forwards the player's session updates to the media session of MusicService, when it runs.
     */
    class SessionUpdater extends PlaybackUpdateListener {
        @Override
        public void onMetadataUpdate(MediaMetadataCompat metadata, long duration) {
            MusicService service = MusicService.instance;
            if (service != null && service.playerCallback != null) {
                service.playerCallback.onMetadataUpdate(metadata, duration);
            }
        }

        @Override
        public void onPlaybackStateUpdate(PlaybackStateCompat state) {
            MusicService service = MusicService.instance;
            if (service != null && service.playerCallback != null) {
                service.playerCallback.onPlaybackStateUpdate(state);
            }
        }
    }

    /**
     * Wires the player's ready, end and error callbacks to the service.
     */
    void attachPlayerCallbacks() {
        musicPlayer.setOnCompletionListener(new ResultCallback2() {
            @Override
            public void consume(Object o) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the end of what plays goes on: not one after a pause or stop (the sleep
                        // timer's), nor a replaced source's while the next track loads.
                        if (playerState == PlayerState.PLAYING) {
                            onTrackCompleted();
                        }
                    }
                });
            }
        });
        musicPlayer.setMetadataListener(new ValueMatcher() {
            @Override
            public boolean matches(Object view, int viewType, int position) {
                onPlayerError(viewType);
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ load task

    /**
     * One start of the track at the queue index: run by MusicTrackLoaderTask on the loader thread.
     * State codes: 2 loading, 3 playing, 4 failed, 5 cancelled.
     */
    public class LocalPlayer {
        public final PlayerService service = PlayerService.this;
        public final ResultCallback2 listener;
        public volatile boolean cancelled;
        int state;

        LocalPlayer(ResultCallback2 listener) {
            this.listener = listener;
        }

        public void setState(final int state) {
            this.state = state;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadStateChanged(LocalPlayer.this, state);
                }
            });
        }
    }

    void onLoadStateChanged(LocalPlayer task, int state) {
        if (task != playbackSession) {
            return;
        }
        Track track = getCurrentTrack();
        switch (state) {
            case 2:
                // A start cancelled by then (playback stopped meanwhile) loads nothing.
                if (task.cancelled) {
                    break;
                }
                playerState = PlayerState.PREPARED;
                for (PlayerStateListener l : playerStateListeners) l.onStartLoadingTrack(track);
                for (PlaybackListener l : stateListeners) l.onTrackLoaded(track);
                break;
            case 3:
                if (playerState != PlayerState.PLAYING && !task.cancelled) {
                    playerState = PlayerState.PLAYING;
                    playThresholdReported = false;
                    for (PlayerStateListener l : playerStateListeners) l.onStartPlayingTrack(track);
                    for (PlaybackListener l : stateListeners) l.onTrackStarted(track);
                    loader.submit(new PlaybackAnalyticsTask(this, AppUtils.toMediaItem(track), track));
                    sendBroadcast(new Intent(ACTION_PLAY_STATE_CHANGED));
                    startProgressUpdates();
                }
                break;
            case 4:
                playerState = PlayerState.STOPPED;
                for (PlayerStateListener l : playerStateListeners) l.onErrorHappened(PlayerError.DATA_ERROR);
                for (PlaybackListener l : stateListeners) l.onPlaybackError(PlayerError.DATA_ERROR);
                break;
            case 5:
                for (PlaybackListener l : stateListeners) l.onLoadCancelled();
                break;
            default:
                break;
        }
    }

    /**
     * Raises the volume to full in the given number of steps, 100 ms apart, then reports the load
     * as playing.
     */
    void fadeIn(final LocalPlayer task, final int steps) {
        for (int i = 1; i <= steps; i++) {
            final float volume = (float) i / steps;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (musicPlayer != null) {
                        musicPlayer.setVolume(volume);
                    }
                }
            }, (i - 1) * 100L);
        }
        if (task != null) {
            task.setState(3);
        }
    }

    // ------------------------------------------------------------------ queue

    public PlayQueue getPrimaryQueue() {
        return playQueue;
    }

    public PlayQueue getPlayingQueue() {
        return playQueue;
    }

    public List<Track> getQueue() {
        return playQueue.getTracks();
    }

    public List<Track> getActiveQueue() {
        return playQueue.getTracks();
    }

    public int getQueueSize() {
        return playQueue.size();
    }

    public boolean isQueueEmpty() {
        return playQueue.isEmpty();
    }

    public boolean isQueueLoaded() {
        return !playQueue.isEmpty();
    }

    public int getQueueIndex() {
        return playQueue.getPosition();
    }

    public int getCurrentIndex() {
        return playQueue.getPosition();
    }

    public int getQueuePosition() {
        return playQueue.getPosition();
    }

    public boolean hasNext() {
        return playQueue.hasNext();
    }

    public boolean hasPrevious() {
        return playQueue.hasPrevious();
    }

    public boolean hasCurrentTrack() {
        return getCurrentTrack() != null;
    }

    public Track getNextTrack() {
        return playQueue.getTrack(playQueue.getPosition() + 1);
    }

    /**
     * The advertisement while one plays, else the live station in live radio, else the queue's
     * current track.
     */
    public Track getCurrentTrack() {
        if (pendingTrack != null && isAdPlaying()) {
            return pendingTrack;
        }
        if (playMode == PlaybackMode.LIVE_STATION_RADIO && liveStationTrack != null) {
            return liveStationTrack;
        }
        Track track = playQueue.getCurrentTrack();
        return track != null ? track : currentTrack;
    }

    public void setCurrentTrack(Track track) {
        int index = indexOf(track);
        if (index >= 0) {
            playQueue.setPosition(index);
        }
        currentTrack = track;
    }

    private int indexOf(Track track) {
        if (track == null) {
            return -1;
        }
        List<Track> tracks = playQueue.getTracks();
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i) != null && tracks.get(i).getId() == track.getId()) {
                return i;
            }
        }
        return -1;
    }

    /** The queue set-up handed in by prepare, until its callback has run. */
    public PlaybackCallback pendingQueueCallback;

    /**
     * Takes a queue set-up of the player bar: the callback's ready steps run now that the service
     * is there; the callback clears pendingQueueCallback when it takes over.
     */
    public void prepare(PlaybackCallback callback) {
        pendingQueueCallback = callback;
        callback.onReady();
        callback.execute();
    }

    /** Drops a queue set-up that is still waiting for its callback (the player bar reconnected). */
    public void cancelPendingPlayback() {
        pendingQueueCallback = null;
    }

    /**
     * Stops what plays and hands the queue set-up back to the caller: the callback's queue methods
     * then put the new queue in (usually through playNow).
     */
    public void setQueueAndPlay(List<Track> tracks, int index, PlaybackCallback callback) {
        if (tracks == null || tracks.isEmpty()) {
            if (callback != null) callback.onPlayerError();
            return;
        }
        if (isAdPlaying()) {
            queueWhileAd(tracks, PlaybackMode.MUSIC);
            return;
        }
        stopLocalPlayback(false);
        playMode = PlaybackMode.MUSIC;
        if (callback != null) {
            callback.onQueueUpdated();
            callback.fallback();
            callback.onPlayerReady();
        }
    }

    /**
     * Replaces the queue with the tracks and plays the one at the index (music mode).
     */
    public void playNow(List<Track> tracks, int index) {
        playInMode(tracks, index, PlaybackMode.MUSIC);
    }

    public void playInMode(List<Track> tracks, int index, PlaybackMode mode) {
        if (tracks == null || tracks.isEmpty()) {
            return;
        }
        synchronized (PlayQueue.lock) {
            playQueue = new PlayQueue(tracks, Math.max(0, Math.min(index, tracks.size() - 1)), this);
        }
        playMode = mode;
        notifyQueueChanged();
        mainHandler.post(new TrackPlaybackTask(this, getCurrentTrack()));
    }

    public void playRadio(List<Track> tracks, PlaybackMode mode) {
        playInMode(tracks, 0, mode);
    }

    public void playDiscovery(List<Track> tracks, PlaybackMode mode) {
        playInMode(tracks, 0, mode);
    }

    /**
     * While an advertisement plays, the tracks are put in the queue to play after it. Returns
     * whether they were held back.
     */
    public boolean queueWhileAd(List<Track> tracks, PlaybackMode mode) {
        if (!isAdPlaying()) {
            return false;
        }
        synchronized (PlayQueue.lock) {
            playQueue = new PlayQueue(tracks, 0, this);
        }
        playMode = mode;
        notifyQueueChanged();
        return true;
    }

    public void queueTracks(List<Track> tracks, int startIndex) {
        synchronized (PlayQueue.lock) {
            playQueue = new PlayQueue(tracks, startIndex, this);
        }
        notifyQueueChanged();
    }

    public void appendToQueue(List<Track> tracks) {
        playQueue.addAll(tracks);
        notifyQueueChanged();
    }

    /**
     * Puts the tracks right after the current one.
     */
    public void addNext(List<Track> tracks) {
        if (tracks == null) {
            return;
        }
        int at = playQueue.isEmpty() ? 0 : playQueue.getPosition() + 1;
        for (int i = 0; i < tracks.size(); i++) {
            playQueue.insert(tracks.get(i), at + i);
        }
        notifyQueueChanged();
    }

    /**
     * Puts the track at the index, unless it stands there already (the append or addNext just put
     * it there), and makes it the current track, so play() starts it after a finished queue or a
     * stop. While the player is still initializing, the track being prepared stays current.
     */
    public void insertTrack(Track track, int index) {
        if (playQueue.getTrack(index) != track) {
            playQueue.insert(track, index);
        }
        if (playerState != PlayerState.INTIALIZED) {
            playQueue.setPosition(index);
        }
        notifyQueueChanged();
    }

    /**
     * Removes the track at the index; removing the playing track plays the one that takes its place.
     */
    public void removeFromQueue(int index) {
        boolean wasCurrent = index == playQueue.getPosition();
        playQueue.remove(index);
        notifyQueueChanged();
        if (wasCurrent && isPlayingOrPaused()) {
            if (playQueue.isEmpty()) {
                stopPlayback();
            } else {
                startQueueTrack(getQueueIndex());
            }
        }
    }

    public void clearQueue() {
        stopPlayback();
        playQueue.clear();
        currentTrack = null;
        notifyQueueChanged();
    }

    public void refreshQueue() {
        notifyQueueChanged();
    }

    void notifyQueueChanged() {
        for (OnQueueChangeListener l : loadListeners) l.onQueueChanged();
        for (QueueListener l : queueListeners) l.onQueueUpdated();
        for (PlaybackListener l : stateListeners) l.onPlaybackChanged();
    }

    public void saveLastPlayed() {
        if (!playQueue.isEmpty()) {
            playQueue.saveQueue();
        }
    }

    /**
     * Music mode only: plays the queue in a shuffled order (the alternate queue) or back in its
     * own order, keeping the current track current.
     */
    public void enableAlternateQueue() {
        if (playMode != PlaybackMode.MUSIC || alternateQueueActive || playQueue.isEmpty()) {
            return;
        }
        Track current = playQueue.getCurrentTrack();
        playQueue.alternateQueue = new ArrayList<>(playQueue.getTracks());
        List<Track> shuffled = new ArrayList<>(playQueue.getTracks());
        shuffled.remove(current);
        Collections.shuffle(shuffled);
        shuffled.add(0, current);
        playQueue.getTracks().clear();
        playQueue.getTracks().addAll(shuffled);
        playQueue.setPosition(0);
        alternateQueueActive = true;
        notifyQueueChanged();
    }

    public void disableAlternateQueue() {
        if (!alternateQueueActive || playQueue.alternateQueue == null) {
            alternateQueueActive = false;
            return;
        }
        Track current = playQueue.getCurrentTrack();
        playQueue.getTracks().clear();
        playQueue.getTracks().addAll(playQueue.alternateQueue);
        playQueue.alternateQueue = null;
        alternateQueueActive = false;
        int index = indexOf(current);
        playQueue.setPosition(Math.max(index, 0));
        notifyQueueChanged();
    }

    public boolean isAlternateQueueActive() {
        return alternateQueueActive;
    }

    /** Whether the player bar still runs a queue (false once it finished playing it). */
    boolean queueActive;
    /** Whether the player shows as the mini player bar rather than the full screen player. */
    boolean miniPlayerMode;

    public void setQueueActive(boolean active) {
        queueActive = active;
    }

    public void setMiniPlayerMode(boolean mini) {
        miniPlayerMode = mini;
    }

    // ------------------------------------------------------------------ playback

    /**
     * Plays the current queue track, or resumes a paused one.
     */
    public void play() {
        if (playerState == PlayerState.PAUSED) {
            if (isCastPlayback()) {
                castPlayback.play(getCurrentTrack(), false);
            } else if (musicPlayer != null) {
                // MusicPlayer.stop resumes: its onStop posts a PlayTask while the player is not playing.
                musicPlayer.stop();
            }
            playerState = PlayerState.PLAYING;
            startProgressUpdates();
            sendBroadcast(new Intent(ACTION_PLAY_STATE_CHANGED));
        } else if (playerState != PlayerState.PLAYING) {
            startPlayback();
        }
    }

    /** Plays on: a paused track goes on from where it stopped, else the current queue track starts. */
    public void startPlayback() {
        if (playerState == PlayerState.PAUSED) {
            play();
            return;
        }
        startQueueTrack(getQueueIndex());
    }

    public void startPlayback2() {
        startPlayback();
    }

    public void playFromPosition(int index) {
        startQueueTrack(index);
    }

    public void playAtPosition(int index) {
        startQueueTrack(index);
    }

    public void jumpToIndex(int index) {
        startQueueTrack(index);
    }

    public void selectTrack(Track track) {
        setCurrentTrack(track);
    }

    /**
     * Plays the queued track (same id).
     */
    public void playTrack(Track track) {
        int index = indexOf(track);
        if (index >= 0) {
            startQueueTrack(index);
        }
    }

    /**
     * Marks every queued copy of the track as favourite or not.
     */
    public void updateFavorite(boolean favorite, long trackId) {
        for (Track track : playQueue.getTracks()) {
            if (track != null && track.getId() == trackId) {
                track.setFavorite(favorite);
            }
        }
    }

    /**
     * Cancels a load in progress and starts the track at the index on the loader thread.
     */
    void startQueueTrack(int index) {
        if (playQueue.isEmpty() || index < 0 || index >= playQueue.size()) {
            return;
        }
        playQueue.setPosition(index);
        currentTrack = playQueue.getCurrentTrack();
        for (PlaybackListener l : stateListeners) l.onTrackChanged(currentTrack);
        if (playbackSession != null) {
            playbackSession.cancelled = true;
        }
        if (loadFuture != null) {
            loadFuture.cancel(true);
        }
        stopProgressUpdates();
        LocalPlayer task = new LocalPlayer(null);
        playbackSession = task;
        heldStart = playbackHeld;
        if (!playbackHeld) {
            loadFuture = loader.submit(new MusicTrackLoaderTask(task));
        }
    }

    /**
     * Runs on the loader thread: finds where the track plays from (cached file, its own url or the
     * stream url the server gives) and loads it into the player.
     */
    void startPlayback(int index, boolean resume, LocalPlayer task, ResultCallback2 listener) {
        final Track track = playQueue.getTrack(index);
        if (track == null || task.cancelled) {
            return;
        }
        currentTrack = track;
        task.setState(2);
        final String url = resolveSourceUrl(track);
        if (task.cancelled) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            task.setState(4);
            return;
        }
        final LocalPlayer playTask = task;
        final boolean reset = !resume;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playTask.cancelled || musicPlayer == null) {
                    return;
                }
                musicPlayer.setListener(new PreparedHandler(PlayerService.this, playTask));
                MediaMetadataCompat metadata = MediaMetadataBuilder.createMediaMetadata(String.valueOf(track.getId()),
                        track.getTitle(), track.getArtistName(), track.getAlbumName(), "", 0, TimeUnit.SECONDS,
                        url, -1, track.getImageUrl());
                if (reset) {
                    musicPlayer.setMetadata(metadata);
                } else {
                    musicPlayer.metadata = metadata;
                    musicPlayer.load(url, false);
                }
            }
        });
    }

    /**
     * A cached track plays from its file; otherwise from the track's media url, which is asked
     * from the server (MediaStreamUrlRequest) when the track has none.
     */
    String resolveSourceUrl(Track track) {
        try {
            if (AudioCacheManager.getTrackCacheState(this, String.valueOf(track.getId())) == CacheStatus.CacheState.CACHED) {
                String path = AudioCacheManager.getTrackFilePath(this, String.valueOf(track.getId()));
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        if (!TextUtils.isEmpty(track.getMediaUri())) {
            return track.getMediaUri();
        }
        mediaTrackDetails = null;
        new TrackDetailsLoader(this, track, 0).run();
        return mediaTrackDetails != null ? mediaTrackDetails.getMediaUrl() : null;
    }

    void onTrackCompleted() {
        if (isAdPlaying()) {
            resumeAfterAd();
            return;
        }
        Track finished = getCurrentTrack();
        stopProgressUpdates();
        playerState = PlayerState.COMPLETED;
        reportSongStream(finished);
        for (PlayerStateListener l : playerStateListeners) l.onFinishPlayingTrack(finished);
        for (PlaybackListener l : stateListeners) l.onTrackCached(finished);
        if (repeatMode == RepeatMode.REAPLAY_SONG) {
            startQueueTrack(getQueueIndex());
        } else if (hasNext()) {
            startQueueTrack(getQueueIndex() + 1);
        } else if (repeatMode == RepeatMode.ON && !playQueue.isEmpty()) {
            startQueueTrack(0);
        } else {
            playerState = PlayerState.COMPLETED_QUEUE;
            // The player said PAUSED while this was still PLAYING: said again, the notification offers replay.
            if (musicPlayer != null) musicPlayer.onPause2();
            for (PlayerStateListener l : playerStateListeners) l.onFinishPlayingQueue();
            for (PlaybackListener l : stateListeners) l.onPlaybackStopped();
            sendBroadcast(new Intent(ACTION_PLAY_STATE_CHANGED));
        }
    }

    void onPlayerError(int type) {
        AppLogger.log(TAG, "Player error type " + type);
        // STOPPED first, so the notification built as the failed player goes offers play; the
        // player goes (the session says STOPPED) and its start is cancelled, as a stop does: the
        // next play loads the track again.
        playerState = PlayerState.STOPPED;
        stopLocalPlayback(false);
        for (PlayerStateListener l : playerStateListeners) l.onErrorHappened(PlayerError.SERVER_ERROR);
        for (PlaybackListener l : stateListeners) l.onPlaybackError(PlayerError.SERVER_ERROR);
        sendBroadcast(new Intent(ACTION_PLAY_STATE_CHANGED));
    }

    /**
     * Starts the next track of the queue (the first again when the whole queue repeats); returns
     * it, or null when there is none.
     */
    public Track moveToNextTrack() {
        if (hasNext()) {
            startQueueTrack(getQueueIndex() + 1);
        } else if (repeatMode == RepeatMode.ON && !playQueue.isEmpty()) {
            startQueueTrack(0);
        } else {
            return null;
        }
        return currentTrack;
    }

    public Track moveToPreviousTrack() {
        if (hasPrevious()) {
            startQueueTrack(getQueueIndex() - 1);
            return currentTrack;
        }
        return null;
    }

    public void replay() {
        startQueueTrack(getQueueIndex());
    }

    /**
     * The track's art is at hand (the player bar): its metadata goes to the media session and the
     * notification again; the playing track is not started again.
     */
    public void replayCurrentTrack() {
        if (musicPlayer != null && musicPlayer.metadata != null) {
            musicPlayer.sessionSink.onMetadataUpdate(musicPlayer.metadata, musicPlayer.getDuration());
        }
    }

    public void restart() {
        seekToPosition(0);
    }

    public void fastForward() {
        seekToPosition(getCurrentPosition() + 15000);
    }

    public void rewind() {
        seekToPosition(Math.max(0, getCurrentPosition() - 15000));
    }

    public void seekToPosition(int position) {
        if (isCastPlayback()) {
            castPlayback.seekTo(position);
        } else if (musicPlayer != null) {
            musicPlayer.seekTo(position);
        }
    }

    /**
     * Seeks once the player has the track (TrackDetailsLoader).
     */
    public void seekAndUpdate(final int position) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                seekToPosition(position);
            }
        });
    }

    public void pausePlayback() {
        if (playerState != PlayerState.PLAYING) {
            return;
        }
        if (isCastPlayback()) {
            castPlayback.pause();
        } else if (musicPlayer != null) {
            musicPlayer.pause();
        }
        playerState = PlayerState.PAUSED;
        stopProgressUpdates();
        sendBroadcast(new Intent(ACTION_PLAY_STATE_CHANGED));
    }

    public void pause() {
        pausePlayback();
    }

    public void pauseAudio() {
        pausePlayback();
    }

    public void stopAudio() {
        stopPlayback();
    }

    public void stop() {
        stopPlayback();
    }

    public void stopPlayback() {
        stopLocalPlayback(true);
        if (isCastPlayback()) {
            castPlayback.stop(true);
        }
    }

    /**
     * Stops the local player; with notify, listeners hear that playback stopped.
     */
    public void stopLocalPlayback(boolean notify) {
        if (playbackSession != null) {
            playbackSession.cancelled = true;
        }
        stopProgressUpdates();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        if (playerState != PlayerState.INTIALIZED) {
            playerState = PlayerState.STOPPED;
        }
        if (notify) {
            for (PlaybackListener l : stateListeners) l.onPlaybackStopped();
            sendBroadcast(new Intent(ACTION_PLAY_STATE_CHANGED));
        }
    }

    public void reset() {
        stopPlayback();
        playQueue.clear();
        currentTrack = null;
        playMode = PlaybackMode.MUSIC;
        playerState = PlayerState.IDLE;
    }

    /**
     * Holds track starts back (e.g. while video plays); releasing the hold starts the track that
     * waited.
     */
    public void setPlaybackHeld(boolean held) {
        playbackHeld = held;
        if (!held && heldStart && playbackSession != null && !playbackSession.cancelled) {
            heldStart = false;
            loadFuture = loader.submit(new MusicTrackLoaderTask(playbackSession));
        }
    }

    /** Track starts are held back: play/pause taps are not taken now. */
    public boolean isBlocked() {
        return playbackHeld;
    }

    /**
     * A track start waits: held back, or still loading.
     */
    public boolean isPlayPending() {
        return playbackSession != null && !playbackSession.cancelled
                && (heldStart || playerState == PlayerState.PREPARED);
    }

    /**
     * Plays the finished queue again from its first track.
     */
    public void repeatQueue() {
        startQueueTrack(0);
    }

    public void setRepeatMode(RepeatMode mode) {
        repeatMode = mode;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    // ------------------------------------------------------------------ state queries

    public PlayerState getState() {
        return playerState;
    }

    public PlaybackMode getPlayMode() {
        return playMode;
    }

    public boolean isPlaying() {
        return playerState == PlayerState.PLAYING;
    }

    public boolean isPaused() {
        return playerState == PlayerState.PAUSED;
    }

    public boolean isPlayingOrPaused() {
        return playerState == PlayerState.PLAYING || playerState == PlayerState.PAUSED;
    }

    /** The service is up: created with its player and not yet destroyed. */
    public boolean isReady() {
        return musicPlayer != null && !loader.isShutdown();
    }

    public boolean isPrepared() {
        return playerState == PlayerState.PREPARED;
    }

    public boolean isLoading() {
        return playerState == PlayerState.PREPARED;
    }

    public boolean isBuffering() {
        return isBuffering;
    }

    /**
     * Nothing plays or waits to play: the service may stop (ServiceBinder).
     */
    public boolean isIdle() {
        return playerState != PlayerState.PLAYING && playerState != PlayerState.PAUSED
                && playerState != PlayerState.PREPARED;
    }

    public boolean isRadio() {
        return playMode == PlaybackMode.LIVE_STATION_RADIO || playMode == PlaybackMode.TOP_ARTISTS_RADIO;
    }

    /** The queue the user put together (songs, albums, playlists, favourites) is in the player. */
    public boolean isFavoritesPlaying() {
        return playMode == PlaybackMode.MUSIC;
    }

    public boolean isDiscoveryMusicPlaying() {
        return playMode == PlaybackMode.DISCOVERY_MUSIC;
    }

    public boolean isAdPlaying() {
        return pendingTrack != null && autoPlay;
    }

    /** The error the current audio ad reported, or null. */
    public com.ixtania.myplay.activity.ads.playback.errors.AdError getAdError() {
        return adError;
    }

    public boolean isAdActive() {
        return isAdPlaying();
    }

    public int getDuration() {
        if (isCastPlayback() && castMediaClient != null) {
            return (int) castMediaClient.getStreamDuration();
        }
        return musicPlayer != null ? musicPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        if (isCastPlayback()) {
            return castPlayback.getCurrentPosition();
        }
        return musicPlayer != null ? musicPlayer.getCurrentPosition() : 0;
    }

    public LiveStationDetails getLiveStationDetails() {
        return liveRadioStation;
    }

    public void setAnalyticsSource(String screen, String section) {
        analyticsScreen = screen;
        analyticsSection = section;
    }

    // ------------------------------------------------------------------ progress

    public void startProgressUpdates() {
        mainHandler.removeCallbacks(progressTicker);
        mainHandler.post(progressTicker);
        scheduleUpdate();
    }

    public void stopProgressUpdates() {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(progressTicker);
            mainHandler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Stores the played song as the last song ping and has DataManager report it.
     */
    void reportSongStream(Track track) {
        if (track == null) {
            return;
        }
        ContentPingIxtania ping = new ContentPingIxtania();
        ping.setContentId(String.valueOf(track.getId()));
        ping.setTitle(track.getTitle());
        ping.setAlbumId(String.valueOf(track.getAlbumId()));
        ping.setSource(track.getSource());
        ping.setMediaType("audio");
        ping.setPlayType("stream");
        ping.setStreamMode(track.isCached() ? "offline_stream" : "stream");
        ping.setStreamType(playMode == PlaybackMode.TOP_ARTISTS_RADIO ? "demand_radio" : "music");
        ping.setDuration(getCurrentPosition() / 1000);
        ping.setTimestamp(System.currentTimeMillis());
        ping.setTrack(track);
        preferences.setLastSongPing(GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(ping));
        DataManager.getInstance(this).reportSongStream();
    }

    /**
     * Remembers the playing track and its position, where playback resumes (ServiceRefreshTask).
     */
    void reportPlayDuration() {
        if (playerState == PlayerState.PLAYING && currentTrack != null) {
            resumeTrackId = currentTrack.getId();
            resumePosition = getCurrentPosition();
        }
    }

    /**
     * Runs ServiceRefreshTask again in ten seconds while playing.
     */
    void scheduleUpdate() {
        mainHandler.removeCallbacks(refreshTask);
        if (playerState == PlayerState.PLAYING) {
            mainHandler.postDelayed(refreshTask, 10000);
        }
    }

    /**
     * Called on each tick past two minutes of a track; the play is recorded once per track.
     */
    public void onPlayThresholdReached() {
        if (playThresholdReported) {
            return;
        }
        playThresholdReported = true;
        AppLogger.log(TAG, "Play threshold reached " + (currentTrack != null ? currentTrack.getId() : 0));
    }

    /**
     * Ad progress: the ad is over once it has played to the end.
     */
    public void handleAdEvent(int progress) {
        if (progress >= 100) {
            resumeAfterAd();
        }
    }

    public void resumeAfterAd() {
        autoPlay = false;
        pendingTrack = null;
        for (PlayerStateListener l : playerStateListeners) l.onAdCompletion();
        startQueueTrack(getQueueIndex());
    }

    /**
     * Plays the advertisement's file before the track, when one is given; else the track itself.
     */
    public void downloadAdvertisement(Track track, AudioAd ad) {
        if (ad == null || TextUtils.isEmpty(ad.getFilePath())) {
            autoPlay = false;
            startQueueTrack(getQueueIndex());
            return;
        }
        autoPlay = true;
        LocalPlayer task = new LocalPlayer(null);
        playbackSession = task;
        loader.submit(new AdTrackLoaderTask(task, ad.getFilePath()));
    }

    void playAdTrack(Track ad) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                musicPlayer.load(musicPlayer.sourceUrl, true);
                for (PlayerStateListener l : playerStateListeners) l.onAdStarted(adCallback);
            }
        });
    }

    void playLoadedTrack() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                musicPlayer.load(musicPlayer.sourceUrl, false);
            }
        });
    }

    // ------------------------------------------------------------------ audio focus and calls

    /**
     * Focus lost: pause (and remember to resume on a transient loss); focus gained: resume.
     */
    public void handleAudioFocus(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlaying()) {
                    pausePlayback();
                    resumeOnFocusGain = true;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (musicPlayer != null) musicPlayer.setVolume(0.2f);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (musicPlayer != null) musicPlayer.setVolume(1f);
                if (resumeOnFocusGain && playerState == PlayerState.PAUSED) {
                    play();
                }
                resumeOnFocusGain = false;
                break;
            default:
                break;
        }
    }

    public void releaseAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
    }

    // ------------------------------------------------------------------ listeners

    public void addStateListener(PlaybackListener listener) {
        if (listener != null && !stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public void removeStateListener(PlaybackListener listener) {
        stateListeners.remove(listener);
    }

    public void addPlayerStateListener(PlayerStateListener listener) {
        if (listener != null && !playerStateListeners.contains(listener)) playerStateListeners.add(listener);
    }

    public void removePlayerStateListener(PlayerStateListener listener) {
        playerStateListeners.remove(listener);
    }

    public void addErrorListener(ErrorListener listener) {
        if (listener != null && !errorListeners.contains(listener)) errorListeners.add(listener);
    }

    public void removeErrorListener(ErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addLoadListener(OnQueueChangeListener listener) {
        if (listener != null && !loadListeners.contains(listener)) loadListeners.add(listener);
    }

    public void addQueueListener(QueueListener listener) {
        if (listener != null && !queueListeners.contains(listener)) queueListeners.add(listener);
    }

    public void removeQueueListener(QueueListener listener) {
        queueListeners.remove(listener);
    }

    public void clearMediaListener() {
        stateListeners.clear();
        loadListeners.clear();
    }

    public void setPlayerBar(PlayerStateListener bar) {
        player = bar;
    }

    public void notifyTrackChanged() {
        Track track = getCurrentTrack();
        for (PlaybackListener l : stateListeners) l.onTrackChanged(track);
        for (PlayerStateListener l : playerStateListeners) l.onTrackUpdated(track);
    }

    // ------------------------------------------------------------------ lyrics

    /**
     * Lyrics of a track: the text, and whether it is plain text (no time tags to follow the song).
     */
    public static class LyricsResult {
        public final String dataSource;
        public final boolean fromTxtFile;

        public LyricsResult(String dataSource) {
            this.dataSource = dataSource;
            this.fromTxtFile = dataSource == null || !dataSource.matches("(?s).*\\[\\d+:\\d+.*");
        }
    }

    /**
     * Fetches the lyrics text of a track from the url and hands it to mLyricsCallback on the main
     * thread, if that track still plays (PlayCompletionTask / SongFailCheckTask).
     */
    public static class LyricsFetchThread extends Thread {
        final PlayerService service;
        final long mTrackId;
        final String mUrl;

        LyricsFetchThread(PlayerService service, long trackId, String url) {
            this.service = service;
            this.mTrackId = trackId;
            this.mUrl = url;
        }

        @Override
        public void run() {
            java.net.HttpURLConnection connection = null;
            try {
                connection = (java.net.HttpURLConnection) new java.net.URL(mUrl).openConnection();
                java.io.InputStream in = connection.getInputStream();
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                service.mainHandler.post(new PlayCompletionTask(this, new LyricsResult(out.toString("UTF-8"))));
            } catch (Exception e) {
                AppLogger.logException(e);
                service.mainHandler.post(new SongFailCheckTask(this));
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
    }

    /**
     * Fetches the track's lyrics from the content server; the callback hears of them if the track
     * still plays then.
     */
    public void fetchLyricsForTrack(LyricsCallback callback, long trackId) {
        mLyricsCallback = callback;
        String url = ApiConfig.getInstance(this).getServerUrl() + "content/lyrics?content_id=" + trackId;
        new LyricsFetchThread(this, trackId, url).start();
    }

    // ------------------------------------------------------------------ live radio

    /**
     * Polls the live station while live radio plays (ProgressUpdater, StateRunnable).
     */
    public class LiveRadioUpdater {
        public void postUpdate() {
            if (playMode == PlaybackMode.LIVE_STATION_RADIO && mainHandler != null && liveRadioTask != null) {
                mainHandler.postDelayed(liveRadioTask, 1000);
            }
        }
    }

    /** Stops the live radio's periodic update (the service keeps running). */
    public void stopLiveRadioUpdater() {
        if (mainHandler != null && liveRadioTask != null) {
            mainHandler.removeCallbacks(liveRadioTask);
        }
        liveRadioUpdater = null;
        liveRadioTask = null;
    }

    void createLiveRadioUpdater() {
        liveRadioUpdater = new LiveRadioUpdater();
        liveRadioTask = new StateRunnable(liveRadioUpdater);
        liveRadioUpdater.postUpdate();
    }

    /**
     * Load of a live radio url (SourcePrepareTask): status codes as LocalPlayer's.
     */
    public class LiveRadioLoadTask {
        public volatile boolean cancelled;

        public void reportErrorCode(int code) {
            AppLogger.log(TAG, "Live radio load ended with code " + code);
            if (code == 4) {
                reportError(PlayerError.DATA_ERROR);
            }
        }

        public void reportError(final PlayerError error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    playerState = PlayerState.STOPPED;
                    for (PlayerStateListener l : playerStateListeners) l.onErrorHappened(error);
                }
            });
        }

        public void onStatusChanged(int status) {
            if (status == 3) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerState = PlayerState.PLAYING;
                        for (PlayerStateListener l : playerStateListeners) l.onStartPlayingTrack(getCurrentTrack());
                    }
                });
            }
        }
    }

    /**
     * Plays a live radio stream url (live station mode).
     */
    public void playLiveRadio(Track station, String url) {
        playMode = PlaybackMode.LIVE_STATION_RADIO;
        liveStationTrack = station;
        loader.submit(new SourcePrepareTask(this, url, new LiveRadioLoadTask()));
    }

    /**
     * The live radio source is set: load it.
     */
    void onSourceReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                musicPlayer.load(musicPlayer.sourceUrl, true);
                if (liveRadioUpdater == null) {
                    createLiveRadioUpdater();
                }
            }
        });
    }

    // ------------------------------------------------------------------ cast

    /**
     * The track the cast queue was last updated for (ServiceQueueUpdateTask).
     */
    public static class CastUpdater {
        public Track track;

        public CastUpdater(Track track) {
            this.track = track;
        }
    }

    /**
     * Registers for cast sessions when the Cast framework is available.
     */
    public void initCast() {
        if (castPlayback == null) {
            castPlayback = new ChromeCastPlayback();
            castPlayback.setCallback(new CastCallback());
        }
        if (castSessionListener != null) {
            return;
        }
        try {
            CastContext context = CastContext.getSharedInstance(this);
            castSessionListener = new CastSessionListener(this);
            context.getSessionManager().addSessionManagerListener(castSessionListener, CastSession.class);
        } catch (Exception e) {
            AppLogger.log(TAG, "Cast not available: " + e);
        }
    }

    class CastCallback implements CastPlayback.Callback {
        @Override
        public void onError(String error) {
            onPlayerError(-1);
        }

        @Override
        public void onComplete() {
            onTrackCompleted();
        }

        @Override
        public void onStateChanged(int state) {
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                playerState = PlayerState.PLAYING;
            } else if (state == PlaybackStateCompat.STATE_PAUSED) {
                playerState = PlayerState.PAUSED;
            }
            sendBroadcast(new Intent(ACTION_PLAY_STATE_CHANGED));
        }

        @Override
        public void onMediaIdChanged(String mediaId) {
        }
    }

    public boolean isCastConnected() {
        return castSession != null && castSession.isConnected();
    }

    public boolean isCastActiveOnUi() {
        return castingActive;
    }

    public boolean isCastingActive() {
        return castingActive;
    }

    public boolean isCastPlayback() {
        return castingActive && isCastConnected() && castPlayback != null;
    }

    public boolean isCastPlaying() {
        return isCastPlayback() && castMediaClient != null && castMediaClient.isPlaying();
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return castMediaClient;
    }

    /**
     * Moves playback of the queue to the cast device.
     */
    public void startCasting() {
        if (!isCastConnected()) {
            return;
        }
        stopLocalPlayback(false);
        castingActive = true;
        castPlayback.attachRemoteClient();
        castPlayback.loadQueue(getQueue());
        playCastSong();
    }

    public void playCastSong() {
        Track track = getCurrentTrack();
        if (track == null || !isCastConnected()) {
            return;
        }
        castingActive = true;
        castUpdater = new CastUpdater(track);
        castPlayback.play(track, playMode == PlaybackMode.LIVE_STATION_RADIO);
        playerState = PlayerState.PLAYING;
    }

    /**
     * Ends cast playback; with fallback the local player takes over from the same track.
     */
    public void stopCasting(boolean fallback) {
        if (!castingActive) {
            return;
        }
        int position = castPlayback != null ? castPlayback.getCurrentPosition() : 0;
        castingActive = false;
        if (castPlayback != null) {
            castPlayback.stop(false);
        }
        if (fallback && playerState == PlayerState.PLAYING && !playQueue.isEmpty()) {
            resumePosition = position;
            startPlayback();
        }
    }

    public void resumeOnCast(boolean seek, Track track) {
        startCasting();
        if (seek && resumePosition > 0) {
            castPlayback.seekTo(resumePosition);
        }
    }

    public void updateCastQueue(Track track) {
        if (isCastPlayback() && track != null) {
            castUpdater = new CastUpdater(track);
            castPlayback.loadMedia(track);
        }
    }

    public void updateCastState() {
        if (isCastPlayback() && castMediaClient != null) {
            playerState = castMediaClient.isPlaying() ? PlayerState.PLAYING : PlayerState.PAUSED;
        }
    }

    // ------------------------------------------------------------------ video

    /**
     * A video player (the linear TV screen's): an ExoPlayer shown in the screen's player view.
     * Starting a video pauses the music.
     */
    public class PlayerController {
        private final boolean repeat;
        private SimpleExoPlayer videoPlayer;
        private boolean paused;

        public PlayerController(boolean repeat) {
            this.repeat = repeat;
        }

        /**
         * Builds the player and shows it in the view.
         */
        public void attach(StyledPlayerView view, Activity activity, View container) {
            if (videoPlayer == null) {
                videoPlayer = new SimpleExoPlayer.Builder(activity).build();
                videoPlayer.setRepeatMode(repeat ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            }
            view.setPlayer(videoPlayer);
        }

        public void play(String url, boolean playWhenReady) {
            if (videoPlayer == null || TextUtils.isEmpty(url)) {
                return;
            }
            pausePlayback();
            videoPlayer.setMediaItem(com.google.android.exoplayer2.MediaItem.fromUri(url));
            videoPlayer.prepare();
            videoPlayer.setPlayWhenReady(playWhenReady);
            paused = !playWhenReady;
        }

        public void pause() {
            if (videoPlayer != null) {
                videoPlayer.setPlayWhenReady(false);
                paused = true;
            }
        }

        public void resume() {
            if (videoPlayer != null) {
                pausePlayback();
                videoPlayer.setPlayWhenReady(true);
                paused = false;
            }
        }

        public void stop() {
            if (videoPlayer != null) {
                videoPlayer.stop();
                paused = false;
            }
        }

        /**
         * Stops and forgets the video, ready for another.
         */
        public void reset() {
            if (videoPlayer != null) {
                videoPlayer.stop();
                videoPlayer.clearMediaItems();
                paused = false;
            }
        }

        public void seekTo(long position) {
            if (videoPlayer != null) {
                videoPlayer.seekTo(position);
            }
        }

        public boolean isReady() {
            return videoPlayer != null && videoPlayer.getPlaybackState() == Player.STATE_READY;
        }

        public boolean isPlaying() {
            return videoPlayer != null && videoPlayer.isPlaying();
        }

        public boolean isPaused() {
            return paused;
        }

        /**
         * Frees the player; the reason is only logged.
         */
        public void release(int reason) {
            AppLogger.log(TAG, "Video player released (" + reason + ")");
            if (videoPlayer != null) {
                videoPlayer.release();
                videoPlayer = null;
            }
        }
    }

    // ------------------------------------------------------------------ misc

    public void updateWidget() {
        sendBroadcast(new Intent(ACTION_PLAY_STATE_CHANGED));
    }

    public void syncPlaybackState() {
        if (musicPlayer != null) {
            musicPlayer.onResume();
        }
    }

    public boolean useTrackImage() {
        return !isAdPlaying();
    }

    public void disablePlayerFlag() {
        autoPlay = false;
    }

    public void setupConnection() {
        initCast();
    }

    /**
     * Opens the video player (the home screen's draggable video player when it is set up, else
     * the activity of the intent); audio is paused first.
     */
    public static void startVideoActivity(Activity activity, Intent intent) {
        if (MusicService.playerService != null) {
            MusicService.playerService.pausePlayback();
        }
        if (videoHost != null) {
            videoHost.openVideo(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Video plays when the video player screen is open.
     */
    public static boolean isVideoPlaying() {
        return videoHost != null && videoHost.isVideoOpen();
    }

    /**
     * Stops the video that plays, e.g. when music starts.
     */
    public static void stopVideoPlayback() {
        if (videoHost != null) {
            videoHost.stopVideo();
        }
    }

    /**
     * The source a track is played from, for analytics: the track's own source, else the section
     * it was started from.
     */
    public static String getSourceName(Track track, String section) {
        return track != null && !TextUtils.isEmpty(track.getSource()) ? track.getSource() : section;
    }

    public void setTopArtist(long artistId, int playMode) {
        topArtistId = artistId;
        topArtistPlayMode = playMode;
    }
}
