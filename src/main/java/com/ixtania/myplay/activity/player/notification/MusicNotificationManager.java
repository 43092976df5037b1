/*
 * Builds and refreshes the media-style player notification, choosing its title, subtitle, artwork
 * and transport buttons from the stored metadata, playback state and the static
 * MusicService.playerService. createNotification saves its metadata, state and session token in
 * fields. It then calls createBuilder, which reads the player's mode and state to pick the text,
 * icons and button order, and keeps the new builder in notificationBuilder. updateNotification
 * reuses those saved fields, so it does nothing until createNotification has run once; it then
 * rebuilds and posts a PositionUpdater on the handler. Artwork comes from an in-memory cache keyed
 * by track id; on a miss the default tile drawable is shown and a background task is started to
 * fetch the image.
 */
package com.ixtania.myplay.activity.player.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;
import androidx.palette.graphics.Palette;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.util.AppLogger;

import java.util.HashMap;

public class MusicNotificationManager {

    /**
     * Supplies the context, strings, resources and PendingIntents for every action built here.
     */
    final MusicService service;
    final NotificationManager notificationManager;
    /**
     * Last playback state given to createNotification; updateNotification reuses it with metadata
     * and sessionToken and returns early while any of them is null.
     */
    private PlaybackStateCompat playbackState;
    
    // We need to keep references to these between updates
    private MediaSessionCompat.Token sessionToken;
    private MediaMetadataCompat metadata;
    
    // Transport control actions in the notification
    private NotificationCompat.Action
        playAction,
        pauseAction,
        nextAction,
        previousAction,
        fastForwardAction;
        
    /**
     * The download started by loadArtwork, kept so that a newer request or onDestroy can cancel it
     * with interruption.
     */
    private AsyncTask artworkTask;

    private static final String TAG = "d";

    /**
     * The constructor cancels any active notification carrying this id.
     */
    public static final int NOTIFICATION_ID = 412;

    /**
     * Bitmaps keyed by track id, filled by cacheArtwork and read by getCachedArtwork for the
     * current track, so a track whose image was fetched once shows it at once on later rebuilds.
     */
    private HashMap<Long, Bitmap> artworkCache = new HashMap<>();
    NotificationCompat.Builder notificationBuilder;
    /**
     * Holds the last PositionUpdater posted, so it can be removed before a new one is posted and
     * in onDestroy.
     */
    Runnable updateTask;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager, and
     * posted updaters run on that thread.
     */
    Handler handler = new Handler();

    /**
     * Builds the default transport actions and clears a leftover notification. Each action wraps a
     * MediaButtonReceiver PendingIntent, so a tap reaches the media session as a media button
     * event and not as a direct method call.
     */
    public MusicNotificationManager(MusicService service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(
            Context.NOTIFICATION_SERVICE);
        
        // Cache the transport control actions so they don't have to be
        // created every time the notification is created or updated
        playAction = new NotificationCompat.Action(
            R.drawable.icon_play_new,
            service.getString(R.string.label_play),
            MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                PlaybackStateCompat.ACTION_PLAY));

        pauseAction = new NotificationCompat.Action(
            R.drawable.icon_pause_new,
            service.getString(R.string.label_pause),
            MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                PlaybackStateCompat.ACTION_PAUSE));

        // The previous button starts gray only when a player exists and reports no previous track;
        // with no player yet it is white. createBuilder replaces this action on every build.
        previousAction = new NotificationCompat.Action(
            MusicService.playerService != null
                    && !MusicService.playerService.hasPrevious()
                ? R.drawable.icon_prev_new_gray
                : R.drawable.icon_prev_new_white,
            service.getString(R.string.label_previous),
            MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));

        nextAction = new NotificationCompat.Action(
            R.drawable.icon_next_new_white,
            service.getString(R.string.label_next),
            MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
        
        // Cancel any active notification that carries the player's id
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getActiveNotifications exists only from API 23, so on older releases nothing is
            // cancelled here. Notifications with any other id are left alone.
            if (notificationManager.getActiveNotifications().length > 0) {
                StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
                for (int i = 0; i < notifications.length; i++) {
                    if (notifications[i].getId() == NOTIFICATION_ID)
                        notificationManager.cancel(notifications[i].getId());
                }
            }
        }
    }

    /**
     * Removes the pending refresh and interrupts an in-flight artwork download. The
     * FallbackArtworkTask started by cacheAndFetchPlaceholder is held in no field, so it is not
     * cancelled here.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        if (updateTask != null)
            handler.removeCallbacks(updateTask);
        if (artworkTask != null)
            artworkTask.cancel(true);
    }

    // Create a PendingIntent that will be used to open MusicNotificationAlertActivity
    // when the notification content view is tapped
    private PendingIntent createContentIntent() {
        // The alert activity is named by a class-name string, so the compiler won't catch it if
        // that class is renamed or moved.
        Intent openUI = new Intent().setClassName(service, "com.ixtania.myplay.activity.ui.MusicNotificationAlertActivity");

        // During an ad, or while video plays, the tap gets an Intent with no component instead of
        // the alert screen.
        if ((MusicService.playerService != null && MusicService.playerService.isAdPlaying())
                || PlayerService.isVideoPlaying()) {
            openUI = new Intent();
            AppLogger.log("Notification", "MusicNotification Intent: Blank");
        } else {
            AppLogger.log("Notification", "MusicNotification Intent: AlertActivity");
        }

        // Request code 501 with FLAG_CANCEL_CURRENT discards any earlier PendingIntent with that
        // code. A rebuild after an ad ends therefore points at the alert activity again instead of
        // the blank intent, and FLAG_IMMUTABLE stops senders from filling in the intent.
        return PendingIntent.getActivity(service, 501, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Looks up the current track's id. Returns null when there is no player, no current track or
     * no cached entry, or when an exception is thrown; createBuilder treats null as a miss and
     * shows the default drawable.
     */
    private Bitmap getCachedArtwork() {
        try {
            if (MusicService.playerService != null
                    && MusicService.playerService.getCurrentTrack() != null)
                return artworkCache.get(MusicService.playerService
                        .getCurrentTrack().getId());
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Notification channels exist from API 26; below that the builder's channel id has no effect
     * and createChannel is skipped.
     */
    private boolean supportsChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Tries the swatches in a fixed order: dark vibrant, dark muted, muted, then light muted. The
     * first non-null swatch wins, so an image with only a light muted swatch still yields that
     * swatch's RGB. If there is no swatch, or Palette throws, the dark_full_player_bg resource
     * color is returned.
     */
    private int extractAccentColor(Bitmap bitmap) {
        int color = 0;
        try {
            Palette palette = Palette.from(bitmap).generate();
            Palette.Swatch swatch = palette.getDarkVibrantSwatch();
            if (swatch == null) {
                swatch = palette.getDarkMutedSwatch();
            }
            if (swatch == null) {
                swatch = palette.getMutedSwatch();
            }
            if (swatch == null) {
                swatch = palette.getLightMutedSwatch();
            }
            if (swatch == null) {
                color = service.getResources().getColor(R.color.dark_full_player_bg);
            } else {
                color = swatch.getRgb();
            }

        } catch (Exception e) {
            AppLogger.logException(e);
            color = service.getResources().getColor(R.color.dark_full_player_bg);
        }

        return color;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * Builds the notification for the given metadata and playback state and
     * adds the actions that are appropriate for the current state.
     */
    public Notification createNotification(MediaMetadataCompat metadata, PlaybackStateCompat playbackState, MediaSessionCompat.Token sessionToken) {
        this.metadata = metadata;
        this.playbackState = playbackState;
        this.sessionToken = sessionToken;
        // The session state is only a fallback: when a player exists, its own PLAYING state
        // decides. A session reporting PLAYING while the player is paused therefore gets the play
        // button.
        boolean isPlaying = this.playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;

        PlayerService playerService = MusicService.playerService;
        if (playerService != null) {

            isPlaying = playerService.getState() == PlayerService.PlayerState.PLAYING;
        }
        String mediaType = "";
        // When the metadata key "110" holds "110", createBuilder adds the 15-second rewind and
        // forward broadcast actions, drops the favorite action and changes the compact-view
        // indexes. When the key is absent, the empty string matches none of those checks.
        if (metadata.containsKey("110")) {
            mediaType = metadata.getString("110");
        }

        // The description's title and subtitle are only defaults; createBuilder may replace them
        // with text from the current track.
        return createBuilder(playbackState, sessionToken, isPlaying, metadata.getDescription(), mediaType).build();
    }

    /**
     * Creates a new builder on each call instead of editing the previous one, because the action
     * list depends on player state. The order in which actions are added matters, since
     * setShowActionsInCompactView below picks them by index.
     */
    private NotificationCompat.Builder createBuilder(PlaybackStateCompat state, MediaSessionCompat.Token token,
                                                             boolean isPlaying, MediaDescriptionCompat description, String mediaType) {
        if (supportsChannels()) {
            // create the channel, if not already created
            createChannel();
        }

        AppLogger.log("NotificationManager", "buildNotification:" + state.getState());
        boolean usingDefaultIcon = false;
        Bitmap artworkBitmap = getCachedArtwork();
        // On a miss, the default tile resource is decoded on every build, and usingDefaultIcon
        // becomes true, which is the condition for starting a remote download further down.
        if (artworkBitmap == null) {
            artworkBitmap = BitmapFactory.decodeResource(service.getResources(),
                    R.drawable.background_home_tile_album_default);
            usingDefaultIcon = true;
        }

        CharSequence newTrackName = "";
        if (description.getTitle() != null) {
            newTrackName = description.getTitle().toString();
        }

        CharSequence newTrackArtistName = "";
        if (description.getSubtitle() != null) {
            newTrackArtistName = description.getSubtitle().toString();
        }

        // The favorite action is offered only for a current track outside live station radio
        boolean favoriteButtonEnable = false;

        // show station name if current player is live station radio
        if(MusicService.playerService!=null && MusicService.playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO){

            // If live radio has no current track, the title stays as the description's title.
            Track currentTrack = MusicService.playerService.getCurrentTrack();
            if(currentTrack!=null){
                newTrackName = currentTrack.getTitle();
            }

            newTrackArtistName = service.getResources().getString(R.string.live_radio_blue_title);

            // With station details the text is rearranged. For example, track "Song A" on station
            // "Station X" shows the title "Station X" over "<live label> - Song A"; without
            // details it shows "Song A" over the live label alone.
            if(MusicService.playerService.liveRadioStation!=null && MusicService.playerService.getLiveStationDetails()!=null) {
                newTrackArtistName = newTrackArtistName + " - " + newTrackName;
                newTrackName = MusicService.playerService.getLiveStationDetails().getName();
            }
        } else if (MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null){

            // show track name and album name
            Track currentTrack = MusicService.playerService.getCurrentTrack();
            newTrackName = currentTrack.getTitle();
            String albumName = currentTrack.getAlbumName();
            // The subtitle falls back from album name to artist name; if both are empty, the
            // description's subtitle (or "") set above remains.
            if(TextUtils.isEmpty(albumName)){
                albumName = currentTrack.getArtistName();
            }
            if(!TextUtils.isEmpty(albumName)){
                newTrackArtistName = albumName;
            }

            // During an ad both lines read "Advertisement" in place of the track text, and
            // favoriteButtonEnable is still set just below.
            if (MusicService.playerService.isAdPlaying()) {
                newTrackName = "Advertisement";
                newTrackArtistName = "Advertisement";
            }
            favoriteButtonEnable = true;
        }

        // This id must match the one createChannel registers; from API 26 a notification posted to
        // a channel that doesn't exist is not shown.
        this.notificationBuilder = new NotificationCompat.Builder(service, "com.ixtania.myplay.activity.player.channel1");
        NotificationCompat.Builder builder = this.notificationBuilder;
        // setOnlyAlertOnce keeps frequent rebuilds of the same notification from alerting again;
        // the single-zero vibration pattern asks for no vibration.
        builder.setOnlyAlertOnce(true);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentIntent(createContentIntent());
        builder.setContentTitle(newTrackName);
        builder.setContentText(newTrackArtistName);
        builder.setLargeIcon(artworkBitmap);
        builder.setVibrate(new long[] { 0 });

        // Swiping the notification away sends ACTION_STOP through MediaButtonReceiver, the same
        // intent the MediaStyle cancel button uses below.
        builder.setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                PlaybackStateCompat.ACTION_STOP));

        // VISIBILITY_PUBLIC shows the full content, title and artwork included, on the lock
        // screen.
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        this.notificationBuilder.setShowWhen(false);

        // The rewind action has to be added first so that it sits at index 0 of the "110" compact
        // view. Request code 12346 keeps its broadcast PendingIntent apart from the forward one at
        // 12345.
        if (mediaType.equalsIgnoreCase("110")) {
            Intent intent = new Intent();
            intent.setAction("com.ixtania.myplay.activity.intent.action.rew_15_sec");
            PendingIntent pendingIntentRewind = PendingIntent.getBroadcast(service, 12346, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            this.notificationBuilder.addAction(R.drawable.ic_podcast_rew_15_secs, service.getString(R.string.label_rewind_15_secs), pendingIntentRewind);
        }

        // The previous icon is white only when a previous track exists and the mode is MUSIC. In
        // every other case, including no player, it is gray, yet both variants still send
        // ACTION_SKIP_TO_PREVIOUS.
        if (MusicService.playerService != null
                && MusicService.playerService.hasPrevious()
                && MusicService.playerService.getPlayMode() == PlaybackMode.MUSIC) {
            previousAction = new NotificationCompat.Action(
                    MusicService.playerService != null
                            && MusicService.playerService.hasPrevious()
                            && MusicService.playerService.getPlayMode() == PlaybackMode.MUSIC
                            ? R.drawable.icon_prev_new_white
                            : R.drawable.icon_prev_new_gray,
                    service.getString(R.string.label_previous),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
        } else {
            previousAction = new NotificationCompat.Action(
                    R.drawable.icon_prev_new_gray,
                    service.getString(R.string.label_previous),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
        }
        // Previous is always added, so it is index 0 in the normal layout and index 1 after the
        // rewind action.
        builder.addAction(previousAction);

        if (MusicService.playerService != null) {
            Enum playerState = MusicService.playerService.getState();
            AppLogger.log("PlayerService.State", "PlayerService.State Noti :::" + playerState.toString());

            // Show the repeat icon once the queue has finished
            if (!isPlaying && MusicService.playerService.hasNext() == false && MusicService.playerService.getRepeatMode() == PlayerService.RepeatMode.OFF && playerState != PlayerService.PlayerState.PAUSED) {
                // The repeat icon still sends ACTION_PLAY, and the PAUSED exclusion keeps a paused
                // last track on the ordinary play icon. With no player, playAction keeps whatever
                // the constructor or the previous build set.
                playAction = new NotificationCompat.Action(
                        R.drawable.icon_widget_player_repeat_white,
                        service.getString(R.string.label_play),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                                PlaybackStateCompat.ACTION_PLAY));
            } else {
                playAction = new NotificationCompat.Action(
                        R.drawable.icon_play_new,
                        service.getString(R.string.label_play),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                                PlaybackStateCompat.ACTION_PLAY));
            }
        }

        // In live station radio the pause slot shows a stop icon but still sends ACTION_PAUSE.
        if (MusicService.playerService != null
                && MusicService.playerService.getPlayMode() == PlaybackMode.LIVE_STATION_RADIO) {
            pauseAction = new NotificationCompat.Action(
                    R.drawable.ic_mini_player_stop,
                    service.getString(R.string.label_pause),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                            PlaybackStateCompat.ACTION_PAUSE));
        } else {
            pauseAction = new NotificationCompat.Action(
                    R.drawable.icon_pause_new,
                    service.getString(R.string.label_pause),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                            PlaybackStateCompat.ACTION_PAUSE));
        }
        // Exactly one of pause or play is added, so the slots after it keep the same index
        // whatever the state.
        builder.addAction(isPlaying ? pauseAction : playAction);

        // Next is white when there is no player, or when a next track exists outside live radio;
        // otherwise it is gray, and both still send ACTION_SKIP_TO_NEXT.
        if (MusicService.playerService == null
                || (MusicService.playerService.hasNext() && MusicService.playerService.getPlayMode() != PlaybackMode.LIVE_STATION_RADIO)) {
            nextAction = new NotificationCompat.Action(
                    R.drawable.icon_next_new_white,
                    service.getString(R.string.label_next),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
        } else {
            nextAction = new NotificationCompat.Action(
                    R.drawable.icon_next_new_gray,
                    service.getString(R.string.label_next),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
        }
        builder.addAction(nextAction);

        fastForwardAction = new NotificationCompat.Action(
                R.drawable.ic_podcast_forward_15_secs,
                service.getString(R.string.label_rewind_15_secs),
                MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                        PlaybackStateCompat.ACTION_FAST_FORWARD));

        // Added after next, so the "110" layout is: rewind 0, previous 1, play/pause 2, next 3,
        // forward 4.
        if (mediaType.equalsIgnoreCase("110")) {
            Intent intent = new Intent();
            intent.setAction("com.ixtania.myplay.activity.intent.action.for_15_sec");
            PendingIntent pendingIntentForward = PendingIntent.getBroadcast(service, 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.drawable.ic_podcast_forward_15_secs, service.getString(R.string.label_forward_15_secs), pendingIntentForward);
        }

        // The icon is blue when the current track is a favorite and white otherwise. The broadcast
        // carries only the action string and no track id.
        if (favoriteButtonEnable) {
            int iconId = MusicService.playerService != null
                    && MusicService.playerService.getCurrentTrack() != null
                    && MusicService.playerService.getCurrentTrack().isFavorite()
                    ? R.drawable.icon_main_player_favorites_blue
                    : R.drawable.icon_main_player_favorites_white;

            Intent intent = new Intent();
            intent.setAction("com.ixtania.myplay.activity.intent.action.play_fav_clicked");
            PendingIntent pendingIntentPlayFavClicked = PendingIntent.getBroadcast(service, 12345, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Skipped for "110", so that layout stays at five actions and indexes 0, 2 and 4 keep
            // pointing at rewind, play/pause and forward.
            if (!mediaType.equalsIgnoreCase("110"))
                builder.addAction(iconId,
                        service.getString(R.string.label_favorite),
                        pendingIntentPlayFavClicked);
        }

        // The compact view picks actions by the order they were added. For "110", indexes 0, 2 and
        // 4 are rewind, play/pause and forward; otherwise 0, 1 and 2 are previous, play/pause and
        // next, and favorite at index 3 shows only in the expanded view. setMediaSession ties the
        // notification to the session token.
        if (mediaType.equalsIgnoreCase("110")) {
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(token)
                    .setShowActionsInCompactView(0, 2, 4)
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                            PlaybackStateCompat.ACTION_STOP)));
        } else {
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(token)
                    .setShowActionsInCompactView(0, 1, 2)
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                            PlaybackStateCompat.ACTION_STOP)));
        }

        // Fetch the artwork of the current track; a remote image is loaded only while the default icon is shown
        String artworkUrl = null;
        // artworkUrl is null at this point, so this check passes whenever a player with a current
        // track exists.
        if (TextUtils.isEmpty(artworkUrl) && MusicService.playerService != null && MusicService.playerService.getCurrentTrack() != null){
            Track track = MusicService.playerService.getCurrentTrack();

            // Tracks that use placeholder artwork always start the fallback task, whether or not a
            // cached bitmap is already showing.
            if (track.usesPlaceholderArtwork()) {

                cacheAndFetchPlaceholder(track.getId(),
                        track.getPlaceholderImageUrl(), isPlaying, builder);

            } else {
                // URL resolution order: large image, then regular image, then the track's podcast
                // image URL for media type "110".
                artworkUrl = MediaUrlResolver.getLargeImageUrl(track
                        .getImages());

                if (TextUtils.isEmpty(artworkUrl))
                    artworkUrl = MediaUrlResolver.getImageUrl(track.getImages());

                if (TextUtils.isEmpty(artworkUrl) && mediaType.equalsIgnoreCase("110")) {
                    artworkUrl = track.getPodcastImageUrl();
                }

                // A download runs only on a cache miss; once a bitmap is cached for this track id,
                // later rebuilds show it directly and start no task.
                if (!TextUtils.isEmpty(artworkUrl)
                        && usingDefaultIcon) {
                    AppLogger.log("Notification", "Notification Img Url:::::: " + artworkUrl);
                    loadArtwork(track.getId(),artworkUrl,
                            builder, state, token,
                            isPlaying, description);
                }

            }
        }

        // The same builder instance has been handed to the artwork task and is also kept in
        // notificationBuilder.
        return builder;

    }

    /**
     * Rebuilds from the fields saved by the last createNotification call, then posts a
     * PositionUpdater: after 2000 ms while playing, immediately otherwise. Any earlier pending
     * updater is removed first, so each call leaves only its own queued. Exceptions and Errors are
     * caught and printed, so a failing rebuild doesn't reach the caller.
     */
    public void updateNotification(boolean isPlaying) {

        try {

            // notificationBuilder stays null until createNotification has run, so this guard also
            // shows that the saved fields were set at least once.
            if (notificationBuilder == null)
                return;

            if (notificationManager == null)
                return;

            if (metadata == null)
                return;

            if (playbackState == null)
                return;

            if (sessionToken == null)
                return;

            if (updateTask != null && handler != null)
                handler.removeCallbacks(updateTask);

            createNotification(metadata, playbackState, sessionToken);

            // schedule a refresh of the notification
            handler.postDelayed(updateTask = new PositionUpdater(this),
                    isPlaying ? 2000 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels a still-running earlier download with interruption before starting the new one, so a
     * slow image for a previous track doesn't keep loading beside it.
     */
    private void loadArtwork(long trackId, String artworkUrl,
                             NotificationCompat.Builder builder, PlaybackStateCompat state,
                             MediaSessionCompat.Token token,
                             boolean isPlaying, MediaDescriptionCompat description) {

        if (artworkTask != null && !artworkTask.isCancelled())
            artworkTask.cancel(true);

        artworkTask = new ArtworkLoadTask(this, artworkUrl, trackId, builder, isPlaying).execute();
    }

    /**
     * Unlike loadArtwork, this keeps no reference to the task, so a second call does not cancel
     * the first.
     */
    private void cacheAndFetchPlaceholder(long trackId,
                                          String placeholderUrl, boolean isPlaying,
                                          NotificationCompat.Builder builder) {
        new FallbackArtworkTask(this, placeholderUrl,
                trackId, builder, isPlaying).execute();
    }

    /**
     * Creates the channel only if it is missing. Android fixes a channel's importance and behavior
     * once it exists, so changes to these settings reach only devices where the channel hasn't
     * been created yet.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        if (notificationManager.getNotificationChannel("com.ixtania.myplay.activity.player.channel1") == null) {
            // The user-visible name of the channel.
            CharSequence name = "MediaSession";
            // The user-visible description of the channel.
            String description = "MediaSession and MediaPlayer";
            // IMPORTANCE_LOW posts without sound, matching the no-vibration settings below.
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel channel = new NotificationChannel("com.ixtania.myplay.activity.player.channel1", name, importance);

            // Configure the notification channel.
            channel.setDescription(description);
            channel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            channel.setLightColor(Color.RED);
            // A failure while setting vibration is logged and the channel is still created below.
            try {
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
            } catch (Exception e) {
                AppLogger.logException(e);
            }


            notificationManager.createNotificationChannel(channel);
            Log.d(TAG, "createChannel: New channel created");
        } else {
            Log.d(TAG, "createChannel: Existing channel reused");
        }
    }

    /**
     * Stores a fetched bitmap under the given track id, replacing any entry already there. Nothing
     * is stored when there is no current track, the bitmap is null or its width is zero. It is
     * package-private so that other classes in this package can call it, and exceptions are
     * printed and swallowed.
     */
    final void cacheArtwork(long trackId, Bitmap artworkBitmap) {
        try {

            // Artwork is not cached while an ad is playing
            if (MusicService.playerService != null
                    && MusicService.playerService.isAdPlaying())
                return;

            if (MusicService.playerService != null
                    && MusicService.playerService.getCurrentTrack() != null
                    && artworkBitmap != null
                    && artworkBitmap.getWidth() > 0) {
                artworkCache.put(trackId, artworkBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
