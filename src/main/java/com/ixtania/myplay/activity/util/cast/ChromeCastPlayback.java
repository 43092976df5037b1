/*
 * Plays audio on a Cast receiver through the RemoteMediaClient taken from the player service. It
 * turns Track objects into MediaInfo loads and turns the receiver's status updates into android
 * PlaybackState codes, which it reports through a Callback. attachRemoteClient must run before
 * pause, stop, seekTo or any load, since those use remoteMediaClient without a null check. A load
 * either runs at once or, when the player service has a handler, is deferred to a MediaLoadTask; a
 * PlayingStateTask reports PLAYING after a queued next item starts. mediaId, currentPosition,
 * playbackState and listenMode are shared by the load path, the listener callbacks and those two
 * tasks.
 */
package com.ixtania.myplay.activity.util.cast;

import android.media.session.PlaybackState;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChromeCastPlayback implements CastPlayback {

    /**
     * Package-visible so MediaLoadTask and PlayingStateTask log under the same tag.
     */
    String logTag = "CastChromeCastPlayback";
    private RemoteMediaClient remoteMediaClient;
    private RemoteMediaClient.Listener remoteListener;
    /**
     * May be null; every notification in this class and in the two tasks checks it first.
     */
    Callback callback;
    /**
     * Start position passed to the next load, and the value returned when no cast session is
     * connected; it is written by loads, seeks, pauses and metadata syncs.
     */
    private volatile int currentPosition;
    /**
     * Id of the media believed to be on the receiver; it is compared with the remote itemId in
     * syncMetadata and with the requested id in startMediaToCast, where a mismatch resets the
     * start position to 0.
     */
    private volatile String mediaId;
    /**
     * Last PlaybackState constant set here or by the tasks; getPlaybackState returns it.
     */
    int playbackState;
    /**
     * Overwritten by every toMediaInfo call, so it holds the content type of the item built most
     * recently.
     */
    private String mimeType = "audio/mp3";
    /**
     * Key under which each built item carries its media id in customData; syncMetadata reads it
     * back from the remote item.
     */
    private String itemIdKey = "itemId";
    /**
     * Set by play before any load is built; it makes toMediaInfo turn non-cached URLs into live
     * streams and makes status handling treat a live stream that is idle or buffering as playing.
     */
    boolean listenMode = false;
    /**
     * Set when the receiver reports it is loading the next queue item; it is consumed by the next
     * idle update with no idle reason.
     */
    boolean nextPending = false;
    boolean pendingStart = false;

    public ChromeCastPlayback() {

    }

    /**
     * Returns null when there is no player service or it has no current track; callers then do
     * nothing.
     */
    private Track getCurrentTrack() {
        PlayerService service = MusicService.playerService;
        if (service != null && service.hasCurrentTrack()) {
            return service.getCurrentTrack();
        } else {
            return null;
        }
    }

    /**
     * Picks the content type from the URL alone: a URI containing ".m3u8" gives
     * application/x-mpegURL, while any other URI, a null URI or a null track gives audio/mp3.
     */
    private String getMimeType(Track track) {
        String mimeType="audio/mp3";
        if(track != null && track.getMediaUri() != null && track.getMediaUri().contains(".m3u8")){
            mimeType = "application/x-mpegURL";
        }
        return mimeType;
    }

    /**
     * Adopts the itemId stored in the remote item's customData as mediaId when it differs from the
     * local one, notifies onMediaIdChanged and refreshes currentPosition. It does nothing when the
     * receiver has no media or the item carries no itemId.
     */
    final void syncMetadata() {
        try {
            MediaInfo media = remoteMediaClient.getMediaInfo();
            if (null == media) {
                return;
            }
            JSONObject customData = media.getCustomData();
            if (customData != null && customData.has(itemIdKey)) {
                String remoteMediaId = customData.getString(itemIdKey);
                if (!TextUtils.equals(mediaId, remoteMediaId)) {
                    mediaId = remoteMediaId;
                    if (callback != null) {
                        callback.onMediaIdChanged(mediaId);
                    }
                    // Re-read after the id changes, so the cached position belongs to the new
                    // remote item.
                    currentPosition = getCurrentPosition();
                }
            }
        } catch (JSONException e) {
            // getString throws only if the itemId value cannot be read as a string; the id is then
            // left unchanged.
            AppLogger.log(logTag, "Exception processing update metadata");
        }
    }

    /**
     * Maps the receiver's player state and idle reason to a PlaybackState and a callback. PLAYING
     * and PAUSED set the matching state, sync metadata and notify. IDLE with FINISHED reports
     * completion. IDLE with no reason is handled by listen mode or by a pending next item.
     * BUFFERING is reported as buffering, except for a live stream in listen mode.
     */
    private void handleStatusUpdate() {
        int mediaStatus = remoteMediaClient.getPlayerState();
        int mediaStatusIdleReason = remoteMediaClient.getIdleReason();
        AppLogger.log(logTag,
                "onRemoteMediaPlayerStatusUpdatedNew " + mediaStatus + " ::idleReason:" + mediaStatusIdleReason + " ::IsPlaying::"
                        + remoteMediaClient.isPlaying() + " ::Next:" + remoteMediaClient.isLoadingNextItem() + "  ::PlayState:"
                        + (MusicService.playerService != null ? MusicService.playerService.getState() : null));
        // The flag is only set here; it stays set until an idle update with no reason clears it.
        if (remoteMediaClient.isLoadingNextItem()) {
            nextPending = true;
        }
        switch (mediaStatus) {
            case MediaStatus.PLAYER_STATE_IDLE:
                if (mediaStatusIdleReason == MediaStatus.IDLE_REASON_FINISHED) {
                    if (callback != null) {
                        // Completion is not reported when the player service is absent or in its
                        // INTIALIZED state.
                        if (MusicService.playerService != null && MusicService.playerService.getState() != PlayerService.PlayerState.INTIALIZED) {
                            AppLogger.log(logTag, "onRemoteMediaPlayerStatusUpdatedNew onComplete Called");
                            callback.onComplete();
                        }
                    }
                } else if (mediaStatusIdleReason == MediaStatus.IDLE_REASON_NONE) {
                    // In listen mode, an idle live stream is reported as PLAYING. A non-live
                    // stream is only logged, and its state is left unchanged.
                    if (listenMode) {
                        boolean is_play = false;
                        try {
                            is_play = remoteMediaClient.isPlaying();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        boolean is_live = false;
                        try {
                            is_live = remoteMediaClient.isLiveStream();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (is_live) {
                            playbackState = PlaybackState.STATE_PLAYING;
                            syncMetadata();
                            if (callback != null) {
                                callback.onStateChanged(playbackState);
                            }
                        }
                        AppLogger.log(logTag,
                                "onRemoteMediaPlayerStatusUpdatedNew " + mediaStatus + " :: idleReason:"
                                        + mediaStatusIdleReason + " :: IsPlaying:" + is_play + " ::  IsLive:"
                                        + is_live);
                    } else if (nextPending) {
                        // After the receiver has moved to the next item, PLAYING is reported 1000
                        // ms later by PlayingStateTask. The flag is cleared only when the task was
                        // posted, so without a handler it stays set for a later update.
                        if (MusicService.playerService != null && MusicService.playerService.handler != null) {
                            MusicService.playerService.handler.postDelayed(new PlayingStateTask(this),1000);

                            nextPending = false;
                        }
                    }
                }
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                playbackState = PlaybackState.STATE_PLAYING;
                syncMetadata();
                if (callback != null) {
                    callback.onStateChanged(playbackState);
                }
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                playbackState = PlaybackState.STATE_PAUSED;
                syncMetadata();
                if (callback != null) {
                    callback.onStateChanged(playbackState);
                }
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING: {
                boolean is_live = false;
                try {
                    is_live = remoteMediaClient.isLiveStream();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A live stream in listen mode is reported as PLAYING, and only once: if the state
                // is already PLAYING, no repeat callback is sent. Every other buffering update
                // reports BUFFERING each time.
                if (is_live && listenMode) {
                    if (playbackState != PlaybackState.STATE_PLAYING) {
                        playbackState = PlaybackState.STATE_PLAYING;
                        syncMetadata();
                        if (callback != null) {
                            callback.onStateChanged(playbackState);
                        }
                    }
                } else {
                    playbackState = PlaybackState.STATE_BUFFERING;
                    if (callback != null) {
                        callback.onStateChanged(playbackState);
                    }
                }
                break;
            }
            default:
                // Any other player state is only logged, and playbackState keeps its previous
                // value.
                AppLogger.log(logTag, "State default : " + mediaStatus);
                break;
        }
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * True only when the shared CastContext has a current cast session and it is connected.
     */
    public boolean isCastConnected() {
        CastSession cast = CastContext.getSharedInstance(IxtaniaApplication.getContext()).getSessionManager().getCurrentCastSession();
        if (cast != null && cast.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * With a remote media session, pauses the receiver and caches its approximate position.
     * Without one, loads the current track with autoPlay false, so the receiver holds it paused at
     * the position startMediaToCast chooses. Load errors go to onError.
     */
    public void pause() {
        try {
            if (remoteMediaClient.hasMediaSession()) {
                remoteMediaClient.pause();
                currentPosition = (int) remoteMediaClient.getApproximateStreamPosition();
            } else {
                Track track = getCurrentTrack();
                if (null == track) {
                    return;
                }
                // Uses the track id as the media id, so the stored position is kept only if this
                // id matches mediaId.
                startMediaToCast(track, false, track.getId() + "");
            }
        } catch (JSONException | IllegalArgumentException e) {
            AppLogger.log(logTag, "Exception pausing cast playback");
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    /**
     * Swaps listeners onto the service's current client. Removing the old listener first keeps
     * repeated calls from leaving a listener on a previous client. If there is no service, the
     * previous client stays attached.
     */
    public void attachRemoteClient() {
        try {
            if (remoteMediaClient != null && remoteListener != null) {
                remoteMediaClient.removeListener(remoteListener);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        PlayerService service = MusicService.playerService;
        if (service != null) {
            try {
                remoteMediaClient = service.getRemoteMediaClient();
                remoteListener = new RemoteListener();
                remoteMediaClient.addListener(remoteListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Detaches the listener and records STOPPED, optionally notifying the callback; no command is
     * sent to the receiver.
     */
    public void stop(boolean notifyListeners) {
        remoteMediaClient.removeListener(remoteListener);
        playbackState = PlaybackState.STATE_STOPPED;
        if (notifyListeners && callback != null) {
            callback.onStateChanged(playbackState);
        }

    }

    /**
     * listenMode is stored first in both branches because toMediaInfo reads it while building the
     * MediaInfo.
     */
    public void play(Track track, boolean listenMode) {
        if (MusicService.playerService == null || MusicService.playerService.handler == null) {
            try {
                this.listenMode = listenMode;
                AppLogger.log(logTag, " Cast::::::::::::::::::::::::::: CastPlayBack play:");
                // Without a handler, the load runs immediately. BUFFERING is reported only if
                // startMediaToCast returned without throwing.
                startMediaToCast(track, true, track.getId() + "");

                // Now that we are playing, we can update our state:
                playbackState = PlaybackState.STATE_BUFFERING;

                if (callback != null) {
                    callback.onStateChanged(playbackState);
                }
            } catch (JSONException | IllegalArgumentException e) {
                AppLogger.log(logTag, "Exception loading media ");
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            } catch (Exception ex) {
                AppLogger.log(logTag, "Exception loading media ");
                if (callback != null) {
                    callback.onError(ex.getMessage());
                }
            }
        } else {
            this.listenMode = listenMode;
            AppLogger.log(logTag, " Cast::::::::::::::::::::::::::: CastPlayBack play:");
            // With a handler, the load is deferred 1500 ms to a MediaLoadTask, which reports
            // BUFFERING or errors itself.
            MusicService.playerService.handler.postDelayed(new MediaLoadTask(this, track), 1500);
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * While connected, asks the receiver for its approximate stream position, truncated to int.
     * Otherwise returns the cached currentPosition.
     */
    public int getCurrentPosition() {
        if (!isCastConnected()) {
            return currentPosition;
        } else {
            return (int) remoteMediaClient.getApproximateStreamPosition();
        }
    }

    /**
     * The MediaInfo carries itemId=mediaId and isVideo "0" in its customData; toMediaInfo adds
     * more keys to that object.
     */
    public MediaInfo createMediaInfo(Track track, boolean autoPlay, String mediaId) throws JSONException {
        JSONObject customData = new JSONObject();
        customData.put(itemIdKey, mediaId);
        customData.put("isVideo", "0");
        return toMediaInfo(track, customData);
    }

    /**
     * Appends one track to the end of the receiver queue. This happens only when the player
     * service is absent or its queue is null or empty; an exception while reading the queue does
     * not stop the append.
     */
    public void loadMedia(Track track) {

        try {
            if (MusicService.playerService != null) {
                List<Track> tracks = MusicService.playerService.getQueue();
                if (tracks != null && tracks.size() > 0)
                    return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject customData = new JSONObject();
        String mediaId;
        try {
            // Any failure while building this customData abandons the append.
            mediaId = track.getId() + "";
            customData.put(itemIdKey, mediaId);
            customData.put("isVideo", "0");
        } catch (JSONException exp) {
            exp.printStackTrace();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        try {
            MediaInfo mediaInfo = createMediaInfo(track, false, mediaId);
            MediaQueueItem mediaItem = new MediaQueueItem.Builder(mediaInfo).build();
            remoteMediaClient.queueAppendItem(mediaItem, customData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one queue item per track, in list order, each with its own customData. If building
     * any item throws, an empty array is returned instead of a partial one.
     */
    private MediaQueueItem[] buildQueueItems(List<Track> tracks) {
        MediaQueueItem[] items = new MediaQueueItem[] {};
        try {

            MediaQueueItem[] built = new MediaQueueItem[tracks.size()];
            for (int i = 0; i < tracks.size(); i++) {
                JSONObject customData = new JSONObject();
                // Here the id is stored as the value returned by getId rather than as a string;
                // syncMetadata reads it with getString.
                customData.put(itemIdKey, tracks.get(i).getId());
                customData.put("isVideo", "0");
                MediaInfo mediaInfo = toMediaInfo(tracks.get(i), customData);
                built[i] = new MediaQueueItem.Builder(mediaInfo).build();
            }
            items = built;

        } catch (Exception ex) {

        }
        return items;
    }

    /**
     * Same guard as loadMedia: the receiver queue is replaced only when the service's queue is
     * null or empty.
     */
    public void loadQueue(List<Track> tracks) {
        try {
            if (MusicService.playerService != null) {
                List<Track> tracksloaded = MusicService.playerService.getQueue();
                if (tracksloaded != null && tracksloaded.size() > 0)
                    return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MediaQueueItem[] mediaItems = buildQueueItems(tracks);
        try {
            // Loads the whole array on the receiver, starting from its first item.
            remoteMediaClient.queueLoad(mediaItems, 0, 0, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requires a known mediaId; without one, onError is reported and nothing else happens.
     */
    public void seekTo(int position) {
        if (mediaId == null) {
            if (callback != null) {
                callback.onError("seekTo cannot be calling in the absence of mediaId.");
            }
            return;
        }
        try {
            if (remoteMediaClient.hasMediaSession()) {
                remoteMediaClient.seek(position);
                currentPosition = position;
            } else {
                // The position is cached before loading so startMediaToCast can start from it. For
                // example, seeking to 30000 keeps 30000 only when the current track's id equals
                // mediaId; otherwise the load resets it to 0.
                currentPosition = position;
                Track trackcu = getCurrentTrack();
                if (null == trackcu) {
                    return;
                }
                startMediaToCast(trackcu, false, trackcu.getId() + "");
            }
        } catch (JSONException | IllegalArgumentException e) {
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    public void setCallback(Callback callback) {
        AppLogger.log("PlayerService", "Player Service Casting: callback : " + callback);
        this.callback = callback;
    }

    /**
     * Chooses the start position, then loads the track. A pending resume from the player service
     * takes priority. Otherwise a new id starts at 0 and the same id keeps currentPosition. A null
     * track throws IllegalArgumentException.
     */
    public void startMediaToCast(Track track, boolean autoPlay, String mediaId) throws JSONException {
        if (null == track) {
            throw new IllegalArgumentException("Invalid mediaId " + mediaId);
        }

        // The resume applies only when both resume fields are set (not -1) and the service is not
        // playing radio.
        if (MusicService.playerService != null && MusicService.playerService.resumeTrackId != -1 && MusicService.playerService.resumePosition != -1 && !MusicService.playerService.isRadio()) {
            // Example: with resumeTrackId 42 and resumePosition 30000, a request for "42" while
            // the service has a current track loads from 30000.
            if (MusicService.playerService.getCurrentTrack() != null && TextUtils.equals(mediaId, "" + MusicService.playerService.resumeTrackId)) {
                this.mediaId = track.getId() + "";
                this.currentPosition = MusicService.playerService.resumePosition;
            } else {
                // A resume that does not match this track falls back to the same rule as the
                // non-resume branch.
                if (!TextUtils.equals(mediaId, this.mediaId)) {
                    AppLogger.log(logTag, " Cast::::::::::::::::::::::::::: StartMediaToCast1:");
                    this.mediaId = mediaId;
                    this.currentPosition = 0;
                } else {
                    if (MusicService.playerService != null && MusicService.playerService.getState() == PlayerService.PlayerState.INTIALIZED
                            && MusicService.playerService.getRepeatMode() != PlayerService.RepeatMode.OFF) {
                        this.mediaId = mediaId;
                        this.currentPosition = 0;
                        AppLogger.log(logTag, " Cast::::::::::::::::::::::::::: StartMediaToCast2:");
                    }
                }
            }
            // Both resume fields are cleared whichever sub-branch ran, so a resume is used at most
            // once.
            MusicService.playerService.resumeTrackId = -1;
            MusicService.playerService.resumePosition = -1;
        } else {
            // Example: asking for "7" while mediaId is "5" starts at 0. Asking for "7" again keeps
            // the cached position, unless the service is INTIALIZED and its repeat mode is not
            // OFF, in which case it restarts at 0.
            if (!TextUtils.equals(mediaId, this.mediaId)) {
                AppLogger.log(logTag, " Cast::::::::::::::::::::::::::: StartMediaToCast1:");
                this.mediaId = mediaId;
                this.currentPosition = 0;
            } else {
                if (MusicService.playerService != null && MusicService.playerService.getState() == PlayerService.PlayerState.INTIALIZED
                        && MusicService.playerService.getRepeatMode() != PlayerService.RepeatMode.OFF) {
                    this.mediaId = mediaId;
                    this.currentPosition = 0;
                    AppLogger.log(logTag, " Cast::::::::::::::::::::::::::: StartMediaToCast2:");
                }
            }
        }
        AppLogger.log(logTag, " Cast::::::::::::::::::::::::::: StartMediaToCast3: mCurrentPosition:" + this.currentPosition);


        // The load request gets its own customData with itemId and isVideo; the MediaInfo built
        // next carries a separate object.
        JSONObject customData = new JSONObject();
        customData.put(itemIdKey, mediaId);
        customData.put("isVideo", "0");
        MediaInfo media = createMediaInfo(track, autoPlay, mediaId);

        // Loads at currentPosition as chosen above; autoPlay false leaves the item paused there.
        remoteMediaClient.load(media, autoPlay, this.currentPosition, customData);

    }

    /**
     * Converts a track into music-track metadata and a MediaInfo for its media URI. It returns
     * null when the URI is null or empty. It also writes the chosen content type into the mimeType
     * field.
     */
    private MediaInfo toMediaInfo(Track track, JSONObject customData) {
        int mediaType = MediaMetadata.MEDIA_TYPE_MUSIC_TRACK;
        int streamType = MediaInfo.STREAM_TYPE_BUFFERED;

        MediaMetadata metadata = new MediaMetadata(mediaType);

        metadata.putString(MediaMetadata.KEY_TITLE, track.getTitle() == null ? "" : track.getTitle());
        metadata.putString(MediaMetadata.KEY_SUBTITLE, track.getAlbumName());
        metadata.putString(MediaMetadata.KEY_ALBUM_ARTIST, track.getAlbumName());
        metadata.putString(MediaMetadata.KEY_ALBUM_TITLE, track.getAlbumName());
        String trackImageUrl = null;
        // When the player service is playing radio, the track's own image URL is used; otherwise
        // the URL is resolved from the track's image data.
        if (MusicService.playerService != null && MusicService.playerService.isRadio()) {
            trackImageUrl = track.getImageUrl();
        } else {
            trackImageUrl = getImageUrl(track);
        }
        AppLogger.log("Cast Image :::::::::::::::::::::::: " + trackImageUrl);
        if (trackImageUrl != null) {
            metadata.addImage(new WebImage(Uri.parse(trackImageUrl)));
            metadata.addImage(new WebImage(Uri.parse(trackImageUrl)));
            metadata.addImage(new WebImage(Uri.parse(trackImageUrl)));
        }

        // Mutates the caller's customData by adding tag and DeviceId; a failure here is ignored
        // and the build continues.
        if (customData != null) {
            try {
                customData.put("isVideo", "0");
                customData.put("tag", "Music");
                customData.put("DeviceId", AppUtils.getDeviceId(IxtaniaApplication.getContext()));
            } catch (Exception ex) {

            }
        }

        String url = track.getMediaUri();

        AppLogger.log(logTag, " Cast::::::::::::::::::::::::::: toCastMediaMetadata :" + url);


        if (!TextUtils.isEmpty(url)) {

            // A cached track is always sent as audio/mp3, and listen mode does not affect it.
            if (track.isCached()) {
                mimeType = "audio/mp3";

            } else {
                mimeType = getMimeType(track);
                if (listenMode) {
                    // The suffix is added only if missing, so rebuilding the same track does not
                    // repeat it. For example, URL u becomes u;listen.mp3, sent as audio/mpeg with
                    // a live stream type.
                    if (!url.contains(";listen.mp3")) {
                        url += ";listen.mp3";
                    }
                    mimeType = "audio/mpeg";
                    streamType = MediaInfo.STREAM_TYPE_LIVE;
                }
            }

            AppLogger.log(logTag, " Cast::::::::::::::::::::::::::: toCastMediaMetadata :" + url);

            AppLogger.log(logTag, " Cast::::::::::::::::::::::::::: stream_type :" + streamType);

            MediaInfo.Builder builder = new MediaInfo.Builder(url);
            builder.setContentType(mimeType);
            builder.setStreamType(streamType);
            builder.setMetadata(metadata);
            builder.setCustomData(customData);

            return builder.build();
        }
        return null;
    }

    /**
     * Falls back to the image data of track.details only when the track has details and no images
     * of its own.
     */
    public static String getImageUrl(Track track) {
        if (track.details != null && track.getImages() == null) {
            return MediaUrlResolver.getImageUrl(track.details.getImages());
        } else
            return MediaUrlResolver.getImageUrl(track.getImages());
    }

    /**
     * Returns false for every track and flag value.
     */
    public boolean supportsTrack(Track currentTrack, boolean requireLiveUrl) {
        return false;
    }

    /**
     * Forwards metadata updates to syncMetadata and status updates to handleStatusUpdate; the
     * other receiver events are ignored.
     */
    private class RemoteListener implements RemoteMediaClient.Listener {
        @Override
        public void onMetadataUpdated() {
            Log.d(logTag, "RemoteMediaClient.onMetadataUpdated");
            syncMetadata();
        }

        @Override
        public void onPreloadStatusUpdated() {
        }

        @Override
        public void onQueueStatusUpdated() {
        }

        @Override
        public void onStatusUpdated() {
            Log.d(logTag, "RemoteMediaClient.onStatusUpdated");
            handleStatusUpdate();
        }

        @Override
        public void onSendingRemoteMediaRequest() {
        }

        @Override
        public void onAdBreakStatusUpdated() {
        }
    }

    /**
     * Changes the id that syncMetadata and startMediaToCast compare against. A later remote itemId
     * that differs triggers onMediaIdChanged, and a differing load resets the position to 0.
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

}
