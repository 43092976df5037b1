package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.communication.CommunicationManager;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.http.exceptions.AuthException;
import com.ixtania.myplay.activity.http.exceptions.NetworkCheck;
import com.ixtania.myplay.activity.http.exceptions.NetworkException;
import com.ixtania.myplay.activity.http.exceptions.ServerException;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItemPlaylist;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.network.request.MediaStreamUrlRequest;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.share.ShareDialogFactory;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.fragments.BrowseFragment;
import com.ixtania.myplay.activity.ui.fragments.ListingFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.fragments.VideoAlbumFragment;
import com.ixtania.myplay.activity.ui.widgets.VideoActivityView;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ConnectionMonitor;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen activity that receives media item menu actions and network callbacks. It routes them
 * to the player bar, DataManager, share dialogs or sign-in flows.
 */
public class HomeActivity extends MainActivity implements ResponseListener, MediaItemOptionListener, ListingFragment.MediaItemActionListener, BrowseFragment.BrowseListener, ItemActionListener,
        HomeListingListener, ConnectionMonitor.ConnectionListener, HomeListingAdapter3.HomeListingListener, OnSelreToItemClickListener, f.g.a.a.a.a.a_2 {

    /**
     * Application context used for cache path lookups. It is reassigned in the show-details path
     * when appSettings is null.
     */
    Context appContext;

    VideoActivityView videoView;

    final Handler uiHandler;
    AppPreferences appSettings;

    /**
     * While true, onFailure does not reset the home state.
     */
    private boolean isBusy;

    Runnable refreshContentRunnable;

    PlayerBarFragment playerBarFragment;
    boolean isPlayerVisible;

    boolean fromNotification;

    PromoUnit promoUnit2;

    MediaContentType contentType;

    /**
     * Set when request 200019 fails, before promoUnit2 is opened.
     */
    boolean contentRefreshPending;

    /**
     * Cleared when request 200015 fails.
     */
    boolean castConnected;

    int currentIndex;

    /**
     * Queues a new CacheCheckTask through RequestManager on every broadcast. Repeated broadcasts
     * queue repeated checks.
     */
    private class RefreshReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            RequestManager.enqueue(new HomeActivity.CacheCheckTask(HomeActivity.this));
        }
    }

    private class LogoutReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Playback is paused before the login, push and location flags are cleared and the
            // activity finishes.
            playerBarFragment.pauseCurrentTrack();
            appSettings.setLoggedIn(false);
            appSettings.setPushEnabled(false);
            appSettings.setLocationShared(false);
            // HomeActivity.super runs MainActivity's onBackPressed directly, not any override in
            // this class.
            HomeActivity.super.onBackPressed();
            finish();
            resetHomeState();
        }
    }

    private class RestartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // All identity fields are nulled before the reload service starts and the activity
            // relaunches.
            appSettings.setUserToken(null);
            appSettings.setUserId(null);
            appSettings.setProfileName(null);
            appSettings.setDeviceId(null);
            appSettings.setSessionToken(null);
            appSettings.setAccountEmail(null);

            startService(new Intent(HomeActivity.this, ReloadTracksDataService.class));

            Intent intentLaunch = new Intent(HomeActivity.this, HomeActivity.class);
            // CLEAR_TOP removes activities above an existing HomeActivity in the task. The launch
            // intent carries finish_restart set to true.
            intentLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentLaunch.putExtra("finish_restart", true);
            startActivity(intentLaunch);

            resetHomeState();
        }
    }

    public BrowseFragment browseFragment;

    /**
     * Request codes that still hold the loading state. onFailure removes a code by value.
     */
    private  List<Integer> loadingDialogCodes;


    @Override
    public void onFailure(
            final int requestCode,
            final CommunicationManager.ErrorType errorCode, String errorText) {
        try {
            // findViewById returns null when the current layout has no progressbar, and the catch
            // absorbs the resulting exception. Every progressbar toggle below follows the same
            // pattern.
            findViewById(R.id.progressbar).setVisibility(View.GONE);
        }catch (Exception e){

        }
        AppLogger.logError("HomeActivity", "Failed to load media content " + errorText);
        // These three codes share one failure path that ends in ShowErrorTask. Only 200015 also
        // clears the player's single track and the cast flag, and only 200063 shows the server
        // text, and only when that text is non-empty.
        if (requestCode == 200015
                || requestCode == 200063
                || requestCode == 200064) {

            AppLogger.logDebug("HomeActivity", "Failed loading media details");

            if (requestCode == 200015) {
                playerBarFragment.singleTrack = null;
                castConnected = false;

            } else if (requestCode == 200063
                    && !TextUtils.isEmpty(errorText)) {
                AppUtils.makeToast(HomeActivity.this, errorText, 0).show();
            }

            openListingItem(new ShowErrorTask(HomeActivity.this));

        }

        // A failure of 200019 marks a content refresh as pending and then opens promoUnit2. Any
        // exception from that is swallowed.
        if (requestCode == 200019) {
            try {
                contentRefreshPending = true;
                openListingItem(promoUnit2);
            }catch (Exception e){

            }

        }

        // Integer.valueOf makes this remove the matching code by value. A plain int argument would
        // call List.remove(int) and drop whatever element sits at that index.
        loadingDialogCodes.remove(Integer.valueOf(requestCode));
        // When isBusy is true the home state is left alone. Otherwise every failure resets it,
        // whether or not its code matched a branch above.
        if (!isBusy)
            resetHomeState();

    }


    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem, int fromScreen) {
        AppLogger.logDebug("HomeActivity", "Add to queue: " + mediaItem.getId());
        // When sign-in is required, logged-out users get an AddToQueueTask instead. If opening it
        // throws, the exception is logged and nothing is queued.
        if (!AppUtils.isUserLoggedIn() && appSettings.requiresSignIn()) {
            try {
                openListingItem(new AddToQueueTask(this,mediaItem, fromScreen));
                return;
            } catch (Exception e) {
                AppLogger.logException(e);
                return;
            }
        }

        // Only MUSIC content is handled. Other content types are ignored by this option.
        if (mediaItem.getContentType() == MediaContentType.MUSIC) {
            if (mediaItem.getMediaType() == MediaType.TRACK) {

                // A single track is wrapped in a one-element list for the player.
                Track track = new Track(mediaItem.getId(),
                        mediaItem.getTitle(), mediaItem.getSubtitle(),
                        mediaItem.getArtistName(), mediaItem.getAlbumName(),
                        mediaItem.getThumbUrl(), mediaItem.getLanguage(),mediaItem.getRadioType(),mediaItem.getScreenSource());
                List<Track> tracks = new ArrayList<Track>();
                tracks.add(track);

                playerBarFragment.playTracksWithSource(tracks, null,mediaItem.getScreenSource());

            } else {
                // check if the track is cached
                boolean added = false;

                String cPath = "";
                if (mediaItem.getMediaType() == MediaType.ALBUM) {
                    // Only albums and playlists have a cache path. Any other non-track type leaves
                    // cPath empty and goes to dataManager.
                    cPath = AudioCacheManager.getCachedAlbumPath(appContext,
                            "" + mediaItem.getId());
                } else if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                    cPath = AudioCacheManager.getCachedPlaylistPath(appContext,
                            "" + mediaItem.getId());
                }
                if (!TextUtils.isEmpty(cPath)) {
                    // added is set before execute runs, so even if the cached request throws, the
                    // dataManager request below is skipped.
                    added = true;

                    MediaStreamUrlRequest streamRequest = new MediaStreamUrlRequest(
                            "", "", "", mediaItem,
                            PlayerOption.OPTION_ADD_TO_QUEUE, null);

                    try {
                        // A ContentRequest carrying the cached path and status 200 lets the stream
                        // request run against local data. Its result then goes through onSuccess
                        // just like a network reply.
                        CommunicationManager.ContentRequest dummyRequest = new CommunicationManager.ContentRequest();
                        dummyRequest.cachedPath = cPath;
                        dummyRequest.statusCode = 200;

                        onSuccess(streamRequest.getRequestCode(),
                                streamRequest.execute(dummyRequest));

                    } catch (NetworkException e) {
                        e.printStackTrace();
                    } catch (ServerException e) {
                        e.printStackTrace();
                    } catch (NetworkCheck e) {
                        e.printStackTrace();
                    } catch (AuthException e) {
                        e.printStackTrace();
                    }

                }

                if (!added) {
                    dataManager.playMediaItem(mediaItem,
                            PlayerOption.OPTION_ADD_TO_QUEUE, this);
                }
            }
        }
    }

    @Override
    public void onMediaItemOptionPlayNextSelected(MediaItem mediaItem,
                                                  int fromScreen) {
        AppLogger.logDebug("HomeActivity", "Play Next: " + mediaItem.getId());
        // Same flow as Add to Queue, but with OPTION_PLAY_NEXT and no sign-in check. Single tracks
        // go through playTracksWithSection.
        if (mediaItem.getContentType() == MediaContentType.MUSIC) {
            if (mediaItem.getMediaType() == MediaType.TRACK) {
                Track track = new Track(mediaItem.getId(),
                        mediaItem.getTitle(), mediaItem.getSubtitle(),
                        mediaItem.getArtistName(), mediaItem.getAlbumName(),
                        mediaItem.getThumbUrl(), mediaItem.getLanguage(),mediaItem.getRadioType(),mediaItem.getScreenSource());
                List<Track> tracks = new ArrayList<Track>();
                tracks.add(track);

                playerBarFragment.playTracksWithSection(tracks, mediaItem.getScreenSource());

            } else {
                // check if the track is cached
                boolean added = false;

                String cPath = "";
                if (mediaItem.getMediaType() == MediaType.ALBUM) {
                    cPath = AudioCacheManager.getCachedAlbumPath(appContext,
                            "" + mediaItem.getId());
                } else if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                    cPath = AudioCacheManager.getCachedPlaylistPath(appContext,
                            "" + mediaItem.getId());
                }
                if (!TextUtils.isEmpty(cPath)) {
                    added = true;

                    MediaStreamUrlRequest streamRequest = new MediaStreamUrlRequest(
                            "", "", "", mediaItem,
                            PlayerOption.OPTION_PLAY_NEXT, null);

                    try {
                        CommunicationManager.ContentRequest dummyRequest = new CommunicationManager.ContentRequest();
                        dummyRequest.cachedPath = cPath;
                        dummyRequest.statusCode = 200;

                        onSuccess(streamRequest.getRequestCode(),
                                streamRequest.execute(dummyRequest));

                    } catch (NetworkException e) {
                        e.printStackTrace();
                    } catch (ServerException e) {
                        e.printStackTrace();
                    } catch (NetworkCheck e) {
                        e.printStackTrace();
                    } catch (AuthException e) {
                        e.printStackTrace();
                    }

                }

                if (!added) {
                    dataManager.playMediaItem(mediaItem,
                            PlayerOption.OPTION_PLAY_NEXT, this);
                }
            }
        }

    }

    @Override
    public void onMediaItemOptionPlayNowSelected(MediaItem mediaItem, int fromScreen) {
        AppLogger.logDebug("HomeActivity", "Play Now: " + mediaItem.getId());

        if (playerBarFragment != null) {

            if (playerBarFragment.playerService != null) {

                // Play Now is refused while radio plays in TOP_ARTISTS_RADIO or DISCOVERY_MUSIC
                // mode. A toast is shown and nothing else runs.
                if (playerBarFragment.playerService.isRadioPlaying() && (playerBarFragment.playerService.getPlayMode() == PlaybackMode.TOP_ARTISTS_RADIO ||
                        playerBarFragment.playerService.getPlayMode() == PlaybackMode.DISCOVERY_MUSIC)) {
                    AppUtils.makeToast(this, "You are playing On Demand Radio/Discovery Songs.", 0).show();
                    return;
                }
            }
        }

        if (!AppUtils.isUserLoggedIn() && appSettings.requiresSignIn()) {

            // When sign-in is required, logged-out users are routed to HomeMediaItemListener and
            // nothing plays directly.
            openListingItem(new HomeMediaItemListener(this, mediaItem, fromScreen));
            try {
                findViewById(R.id.progressbar).setVisibility(View.GONE);
            } catch (Exception e) {

            }

        } else if (mediaItem.getContentType() == MediaContentType.MUSIC) {
            if (mediaItem.getMediaType() == MediaType.TRACK) {
                try {
                    findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
                Track track = new Track(mediaItem.getId(),
                        mediaItem.getTitle(), mediaItem.getSubtitle(),
                        mediaItem.getArtistName(), mediaItem.getAlbumName(),
                        mediaItem.getThumbUrl(), mediaItem.getLanguage(),mediaItem.getRadioType(),mediaItem.getScreenSource());
                List<Track> tracks = new ArrayList<Track>();
                tracks.add(track);

                playerBarFragment.playTracks(tracks, null,mediaItem.getScreenSource());

            } else {

                AppLogger.logDebug("MediaTilesAdapter", "Play button click: Media detail OnSuccess 2");
                // stays true unless the first playlist item is played right away
                boolean needCache = true;
                if (mediaItem.getPlaylistItems() != null && mediaItem.getPlaylistItems().size() > 0) {
                    AppLogger.logMessage("Song ids ::::: " + mediaItem.getSongIds().size());

                    List<Track> trackList = new ArrayList<>();
                    // Only the first playlist item is played here, and it plays right away. The
                    // cast requires that item to be a MediaItemPlaylist.
                    Track track1 = AppUtils.toTrack((MediaItemPlaylist) mediaItem.getPlaylistItems().get(0));

                    if (track1 != null) {

                        String url = "";
                        AppLogger.logMessage("SongIds ::: Play " + track1.getTitle());
                        // The details cover is tried only when the track has no artwork URL. An
                        // empty result falls back to the artwork URL.
                        if (track1.details != null && track1.getArtworkUrl() == null) {
                            url = MediaUrlResolver.resolveImageUrl(track1.details.getCoverUrl());
                        }
                        if (TextUtils.isEmpty(url)) {
                            url = MediaUrlResolver.resolveImageUrl(track1.getArtworkUrl());
                        }


                        AppLogger.logMessage("Cast Image :::::::::::::::::::::::: Home :: " + url);

                        if (TextUtils.isEmpty(url)) {

                            if (track1.details == null || track1.details.getCoverUrl() == null) {
                                track1.setLanguage(mediaItem.getLanguage());

                                AppLogger.logMessage("Cast Image :::::::::::::::::::::::: Home1 :: "
                                        + (TextUtils.isEmpty(url) ? MediaUrlResolver.resolveImageUrl(track1.getArtworkUrl()) : url));
                            }
                        }
                        trackList.add(track1);
                        playerBarFragment.playTracks(trackList, null,mediaItem.getScreenSource());
                        needCache = false;
                    }
                }
                // This runs 500 ms later on uiHandler. needCache is false when the first track
                // already started, and true when the list was empty or the first item gave no
                // Track.
                uiHandler.postDelayed(new ItemCacheTask(this,mediaItem,needCache), 500L);
            }
        }

    }

    @Override
    public void onMediaItemOptionRemoveSelected(MediaItem mediaItem,
                                                int fromScreen) {
        // Only logs; this screen takes no remove action.
        AppLogger.logDebug("HomeActivity", "Remove item: " + mediaItem.getId());
    }

    @Override
    public void onMediaItemOptionSaveOfflineSelected(final MediaItem mediaItem,
                                                     int fromScreen) {
        AppLogger.logDebug("HomeActivity", "Save Offline: " + mediaItem.getId());
        // Music tracks are queued for download directly, and albums and playlists go through
        // playMediaItem with OPTION_SAVE_OFFLINE. Any other music type does nothing.
        if (mediaItem.getContentType() == MediaContentType.MUSIC) {
            if (mediaItem.getMediaType() == MediaType.TRACK) {

                SubscriptionChecker.enqueueDownload(this, mediaItem,
                        new Track(mediaItem.getId(),
                                mediaItem.getTitle(), mediaItem.getSubtitle(),
                                mediaItem.getArtistName(), mediaItem
                                .getAlbumName(),
                                mediaItem.getThumbUrl(), mediaItem
                                .getLanguage(),mediaItem.getRadioType(),mediaItem.getScreenSource()));

                AppUtils.sendMenuAnalytics(this,
                        ContextMenuSection.LongPressMenuSong.toString(),
                        mediaItem);

            } else if (mediaItem.getMediaType() == MediaType.ALBUM
                    || mediaItem.getMediaType() == MediaType.PLAYLIST) {

                dataManager.playMediaItem(mediaItem,
                        PlayerOption.OPTION_SAVE_OFFLINE, this);

                if (mediaItem.getMediaType() == MediaType.ALBUM) {
                    AppUtils.sendMenuAnalytics(this,
                            ContextMenuSection.LongPressMenuAlbum.toString(),
                            mediaItem);
                } else {
                    AppUtils.sendMenuAnalytics(
                            this,
                            ContextMenuSection.LongPressMenuPlaylist.toString(),
                            mediaItem);
                }
            }
        } else {
            // Menu analytics are skipped only for items from VideoPlayerSimilar. A null screen
            // source still sends them.
            if (mediaItem.getScreenSource() == null
                    || !mediaItem.getScreenSource().equals(
                    AnalyticsCategory.VideoPlayerSimilar.toString())) {

                AppUtils.sendMenuAnalytics(
                        this,
                        ContextMenuSection.LongPressMenuVideo
                                .toString(), mediaItem);
            }
            // An empty screensource defaults to the video section before the download is queued
            // without a Track.
            if (TextUtils.isEmpty(mediaItem.screensource)) {
                mediaItem.screensource = SourceSection.video.toString();
            }
            SubscriptionChecker.enqueueDownload(this, mediaItem, null);
        }


    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem mediaItem,
                                               int fromScreen) {

        // A null item, or a type other than VIDEO or VIDEO_PLAYLIST, is ignored.
        if (mediaItem != null
                && mediaItem.getMediaType() == MediaType.VIDEO) {

            // With the draggable video panel open, the video view shows the share dialog.
            // Otherwise a dialog is built from the item's fields.
            if (videoView != null && videoView.isDraggablePanelOpen()) {
                videoView.openShareDialog(mediaItem);

            } else {
                Map<String, Object> dataObject = new HashMap<String, Object>();
                dataObject.put("title_data",
                        mediaItem.getTitle());
                dataObject.put("sub_title_data",
                        mediaItem.getSubtitle());
                dataObject.put("thumb_url_data",
                        mediaItem.getThumbUrl());
                dataObject.put("media_type_data",
                        MediaType.VIDEO);
                dataObject.put("content_id_data",
                        mediaItem.getId());
                dataObject.put("flurry_source_section",
                        AnalyticsCategory.VideoPlayer.toString());
                ShareDialogFactory.create(dataObject, AnalyticsCategory.VideoPlayer.toString())
                        .show(getSupportFragmentManager(), "ShareDialogFragment");
            }

        } else if (mediaItem != null
                && mediaItem.getMediaType() == MediaType.VIDEO_PLAYLIST) {

            // Sharing a video playlist requires login. Logged-out users get the login dialog and
            // nothing is shared.
            if (!AppUtils.isUserLoggedIn()) {
                AppLogger.logWarning("checkcheck","/4");
                AppUtils.showLoginDialog(this);
                return;
            }

            Map<String, Object> dataObject = new HashMap<String, Object>();
            dataObject.put("title_data",
                    mediaItem.getTitle());
            dataObject.put("sub_title_data",
                    mediaItem.getSubtitle());
            String[] thumbURls = MediaUrlResolver.resolveThumbUrls(mediaItem.getMediaUrls(), 0, dataManager.getDensityName());
            // The thumbnail key is added only when at least one URL resolves, and then only the
            // first one is used.
            if (thumbURls != null && thumbURls.length > 0) {
                dataObject.put("thumb_url_data",
                        thumbURls[0]);
            }
            dataObject.put("media_type_data",
                    mediaItem.getMediaType());
            dataObject.put("track_number_data",
                    mediaItem.getTrackNumber());
            dataObject.put("content_id_data",
                    mediaItem.getId());
            FragmentManager fragmentManager = getSupportFragmentManager();
            ShareDialogFactory.create(dataObject, "").show(fragmentManager,
                    "ShareDialogFragment");

        }

    }

    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem,
                                                     int fromScreen) {
        AppLogger.logDebug("HomeActivity", "Show Details first: " + (mediaItem != null ? ""
                + mediaItem.getId() : ""));

        if (AlertActivity.isShowing)
            AlertActivity.isShowing = false;


        // appSettings may be null here. It is filled from the DataManager singleton, and
        // dataManager is only created when it is absent.
        if (appSettings == null) {
            appContext = getApplicationContext();
            if (dataManager == null) {
                dataManager = DataManager.getInstance(appContext);
            }
            appSettings = dataManager.getUserPrefs();
        }

        // The profile check comes first. A logged-out user with an incomplete profile gets
        // ProfileSetupTask even when sign-in is also required.
        if (!AppUtils.isUserLoggedIn() && !appSettings.isProfileComplete()) {

            openListingItem(new ProfileSetupTask(this, mediaItem, fromScreen));
            try {
                findViewById(R.id.progressbar).setVisibility(View.GONE);
            } catch (Exception e) {

            }

        } else if (!AppUtils.isUserLoggedIn() && appSettings.requiresSignIn()) {

            openListingItem(new SignInTask(this, mediaItem, fromScreen));

            try {
                findViewById(R.id.progressbar).setVisibility(View.GONE);
            } catch (Exception e) {

            }

        } else {
            try {
                findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
            playItem(mediaItem, fromScreen);
        }
    }

    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem, int fromScreen) {

        Fragment fragment = new VideoAlbumFragment();

        // The album item has id 0 and empty text fields. Only radio type, screen source and the
        // VIDEO content type carry meaning, and the title comes from the source item's subtitle.
        MediaItem albumItem = new MediaItem(0, "", "", "",
                "", "", MediaType.TRACK.toString(),
                0, mediaItem.getRadioType(), mediaItem.getScreenSource());
        albumItem.setRadioType(mediaItem.getRadioType());
        albumItem.setContentType(MediaContentType.VIDEO);

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_MEDIA_ITEM", albumItem);
        args.putString("title", mediaItem.getSubtitle());
        args.putString("flurry_source_section", "");



        try {


            fragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();


            // The enter and exit animations are reused for the pop transitions, so going back
            // slides the same way.
            fragmentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);

            fragmentTransaction.a(R.id.home_browse_by_fragmant_container,
                    fragment, "VideoAlbumFragment");

            // The back stack name matches the fragment tag.
            fragmentTransaction.addToBackStack("VideoAlbumFragment");

            fragmentTransaction.b();
            // If any step in this block throws, the exception is logged and the remaining steps
            // are skipped.
            findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);


            refreshBrowseView();


            refreshFragments2();
        } catch (Exception ex) {

            AppLogger.logException(ex);
        }

    }



}
