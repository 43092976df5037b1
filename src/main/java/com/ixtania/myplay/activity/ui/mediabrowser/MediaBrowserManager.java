/*
 * Connects to a given MediaBrowserServiceCompat and relays its media session to any number of
 * client callbacks. connect builds the browser; once the service answers, ConnectionCallback
 * creates the controller, registers ControllerCallback on it, replays the current state, calls
 * onControllerConnected and subscribes to the root. ControllerCallback wraps each session event in
 * a small notifier object that notifyCallbacks applies to every registered client callback. The
 * queue helpers go through getController, so they work only between onConnected and disconnect.
 * The static methods turn a Track into a browser item or into session metadata.
 */
package com.ixtania.myplay.activity.ui.mediabrowser;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.cast.ChromeCastPlayback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MediaBrowserManager {
    private static final String TAG = "b";

    private final Context context;
    private final Class<? extends MediaBrowserServiceCompat> serviceClass;
    private final ConnectionCallback connectionCallback;
    private final ControllerCallback controllerCallback;
    private final SubscriptionCallback subscriptionCallback;
    /**
     * Client callbacks added by registerCallback; there is no removal, and a callback added twice
     * is notified twice.
     */
    private final List<MediaControllerCompat.Callback> controllerCallbacks = new ArrayList<>();

    /**
     * browser is set by connect and controller by onConnected; disconnect sets both back to null.
     */
    private MediaBrowserCompat browser;
    private MediaControllerCompat controller;

    public MediaBrowserManager(Context context, Class<? extends MediaBrowserServiceCompat> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
        this.connectionCallback = new ConnectionCallback();
        this.controllerCallback = new ControllerCallback();
        this.subscriptionCallback = new SubscriptionCallback();
    }

    private void resetState() {
        // Clients receive a null playback state; nothing else is reset here.
        notifyCallbacks(new PlaybackStateResetNotifier(this));
        Log.d(TAG, "resetState: ");
    }

    protected final MediaControllerCompat getController() {
        if (controller == null) {
            // Thrown before onConnected has built the controller and after disconnect, so the
            // queue helpers must not run then.
            throw new IllegalStateException("MediaController is null!");
        }

        return controller;
    }

    public int getQueueSize(){
        List<MediaSessionCompat.QueueItem> queueItems = getController().getQueue();
        // A session with no queue returns null, counted as 0.
        if (queueItems != null) {
            return queueItems.size();
        }
        return 0;
    }

    public class SubscriptionCallback extends MediaBrowserCompat.SubscriptionCallback {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            // Passes the loaded children to the overridable hook, whose base body does nothing.
            MediaBrowserManager.this.onChildrenLoaded(parentId, children);
        }
    }

    private class ConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnected() {
            try {
                // The session token is only available once the browser is connected, which is why
                // the controller is built here.
                controller = new MediaControllerCompat(context, browser.getSessionToken());
                controller.registerCallback(controllerCallback);

                // Sync existing MediaSession state to the UI.
                controllerCallback.onMetadataChanged(controller.getMetadata());
                controllerCallback.onPlaybackStateChanged(controller.getPlaybackState());

                onControllerConnected(controller);
            } catch (Exception e){
                // Any exception is only logged, and the subscription still runs.
                Log.d(TAG, String.format("onConnected: Problem: %s", e.toString()));
                AppLogger.logException(e);
            }

            // Runs even when the controller setup above failed.
            browser.subscribe(browser.getRoot(), subscriptionCallback);
        }
    }

    protected void onControllerConnected(MediaControllerCompat controller) {
        throw null;
    }

    /**
     * Empty hooks that subclasses may override; onReset runs when the session is destroyed.
     */
    protected void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {};

    protected void onReset() {};

    public void connect() {
        // A second call while a browser exists builds nothing and doesn't reconnect; only
        // disconnect clears it.
        if (browser == null) {
            // The null extras bundle sends no root hints to the service.
            browser = new MediaBrowserCompat(context, new ComponentName(context, serviceClass), connectionCallback, null);
            browser.connect();
        }
        Log.d(TAG, "onStart: Creating MediaBrowser, and connecting");
    }

    /**
     * The controller callback is removed first so no events arrive during teardown. The browser is
     * released whether or not it connected, so the next connect() builds a new one.
     * Callbacks get a null state even if nothing was connected.
     */
    public void disconnect() {
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
            controller = null;
        }
        if (browser != null) {
            browser.disconnect();
            browser = null;
        }
        resetState();

        Log.d(TAG, "onStop: Releasing MediaController, Disconnecting from MediaBrowser");
    }

    /**
     * Registered on the controller in onConnected and removed in disconnect; each event is
     * forwarded to all client callbacks.
     */
    class ControllerCallback extends MediaControllerCompat.Callback {
        @Override
        public void onMetadataChanged(MediaMetadataCompat compat) {
            notifyCallbacks(new MetadataChangedNotifier(this, compat));
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat compat) {
            notifyCallbacks(new PlaybackStateChangedNotifier(this, compat));
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> list) {
            notifyCallbacks(new QueueChangedNotifier(this, list));
        }

        @Override
        public void onSessionDestroyed() {
            // Clients get a null playback state twice, once from resetState and once from this
            // call, and then onReset runs. The controller field stays set until disconnect.
            resetState();
            onPlaybackStateChanged(null);
            onReset();
        }
    }

    /**
     * One event packed as an object, so notifyCallbacks can apply it to each client callback in
     * turn.
     */
    interface MetadataChangeListener {
        void notifyCallback(MediaControllerCompat.Callback callback);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Each track is inserted at playerService's queue position + 1 + its index in the list, so the
     * tracks keep the input order. MusicService.playerService must be non-null.
     */
    public List<MediaSessionCompat.QueueItem> queueTracksNext(List<Track> tracks) {
        List<MediaSessionCompat.QueueItem> mQueueItems = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            MediaBrowserCompat.MediaItem mediaItem = toMediaItem(tracks.get(i));
            // The queue item id is the description's hashCode; the returned list mirrors what was
            // sent, not the queue the session keeps.
            mQueueItems.add(new MediaSessionCompat.QueueItem(mediaItem.getDescription(), mediaItem.getDescription().hashCode()));
            AppLogger.info("MusicService", "MediaSessionCallback::: onAddQueueItem::");
            // Example: with the current queue position at 4 and three tracks, they go to positions
            // 5, 6 and 7.
            addToQueueAt(mediaItem, MusicService.playerService.getQueuePosition() + 1 + i);
        }

        return mQueueItems;
    }

    private static String drawableUri(String resName) {
        return "android.resource://com.ixtania.music.songs/drawable/" + resName;
    }

    /**
     * Builds the metadata used for cast playback; unlike toMetadata it has no advertisement key.
     */
    public static MediaMetadataCompat toCastMetadata(Track track) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "" + track.getId());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.getAlbumName());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getArtistName());
        // Every track gets the same fixed duration, 297 seconds converted to 297000 milliseconds.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, TimeUnit.MILLISECONDS.convert(297, TimeUnit.SECONDS));
        builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Soundtrack");
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, drawableUri("background_home_tile_album_default"));
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, drawableUri("background_home_tile_album_default"));
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTitle());
        // Stores the content type id under the custom key "110", or an empty string when the id is
        // null.
        builder.putString("110", track.getContentTypeId() != null ? track.getContentTypeId() : "");
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, track.getMediaUri());

        String cover_image_cast = null;

        // The default drawable set above stays unless a non-null URL is chosen: the track image
        // when playerService exists and useTrackImage is true, otherwise ChromeCastPlayback's URL.
        // A content type of "110" replaces either with the podcast image.
        if (MusicService.playerService != null && MusicService.playerService.useTrackImage()) {
            cover_image_cast = track.getImageUrl();
        } else {
            cover_image_cast = ChromeCastPlayback.getImageUrl(track);
        }
        if(track.getContentTypeId()!=null) {
            if (track.getContentTypeId().equalsIgnoreCase("110")) {
                cover_image_cast = track.getPodcastImageUrl();
            }
        }

        AppLogger.log("Cast Image :::::::::::::::::::::::: " + cover_image_cast);

        if (cover_image_cast != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover_image_cast);
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, cover_image_cast);
        }

        return builder.build();
    }

    public void registerCallback(MediaControllerCompat.Callback callback) {
        // A null callback is ignored. When already connected, the current metadata and playback
        // state are replayed at once, each only if non-null, so a late client starts in sync.
        if (callback != null) {
            controllerCallbacks.add(callback);
            if (controller != null) {
                MediaMetadataCompat mediaMetadata = controller.getMetadata();
                if (mediaMetadata != null) {
                    callback.onMetadataChanged(mediaMetadata);
                }
                PlaybackStateCompat playbackState = controller.getPlaybackState();
                if (playbackState != null) {
                    callback.onPlaybackStateChanged(playbackState);
                }
            }
        }
    }

    private void notifyCallbacks(MetadataChangeListener listener) {
        for (MediaControllerCompat.Callback callback : controllerCallbacks) {
            // Null entries are skipped.
            if (callback != null) {
                listener.notifyCallback(callback);
            }
        }
    }

    public static MediaBrowserCompat.MediaItem toMediaItem(Track track) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "" + track.getId());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.getAlbumName());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getArtistName());
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, TimeUnit.MILLISECONDS.convert(297, TimeUnit.SECONDS));
        builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Soundtrack");
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, drawableUri("background_home_tile_album_default"));
        builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, drawableUri("background_home_tile_album_default"));
        // The display icon comes from the track's own image passed through MediaUrlResolver, while
        // both art URIs use the default drawable.
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, MediaUrlResolver.resolve(track.getImageUrl()));
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTitle());

        MediaMetadataCompat metadata = builder.build();
        // Only the description derived from the metadata is kept, flagged as playable.
        return new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    public void addToQueue(MediaBrowserCompat.MediaItem item) {
        // Appends at the end of the session's queue; needs a connected controller.
        getController().addQueueItem(item.getDescription());
    }

    public void addToQueueAt(MediaBrowserCompat.MediaItem item, int position) {
        getController().addQueueItem(item.getDescription(), position);
    }

    public List<MediaSessionCompat.QueueItem> queueTracks(List<Track> tracks) {
        List<MediaSessionCompat.QueueItem> mQueueItems = new ArrayList<>();
        for (int i = 0; i < tracks.size(); i++) {
            MediaBrowserCompat.MediaItem mediaItem = toMediaItem(tracks.get(i));
            mQueueItems.add(new MediaSessionCompat.QueueItem(mediaItem.getDescription(), mediaItem.getDescription().hashCode()));
            AppLogger.info("MusicService", "MediaSessionCallback::: onAddQueueItem::");
            // Each track is appended in list order, unlike queueTracksNext.
            addToQueue(mediaItem);
        }

        return mQueueItems;
    }
    /**
     * Same image rules as toCastMetadata, but every track gets the advertisement key set to 0 and
     * no "110" key.
     */
    public static MediaMetadataCompat toMetadata(Track track) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "" + track.getId());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.getAlbumName());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getArtistName());
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, TimeUnit.MILLISECONDS.convert(297, TimeUnit.SECONDS));
        builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Soundtrack");
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, drawableUri("background_home_tile_album_default"));
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, drawableUri("background_home_tile_album_default"));
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getTitle());
        // Marks every track as not an advertisement.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT, 0L);
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, track.getMediaUri());

        String cover_image_cast = null;

        // playerService may be null here, in which case the ChromeCastPlayback URL is used.
        if (MusicService.playerService != null && MusicService.playerService.useTrackImage()) {
            cover_image_cast = track.getImageUrl();
        } else {
            cover_image_cast = ChromeCastPlayback.getImageUrl(track);
        }

        if(track.getContentTypeId()!=null) {
            if (track.getContentTypeId().equalsIgnoreCase("110")) {
                cover_image_cast = track.getPodcastImageUrl();
            }
        }
        AppLogger.log("Cast Image :::::::::::::::::::::::: " + cover_image_cast);

        if (cover_image_cast != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, cover_image_cast);
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, cover_image_cast);
        }

        return builder.build();
    }


}
