package com.ixtania.myplay.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.y;

import com.google.android.gms.cast.MediaInfo;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchResultsFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeContentListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.DialogHost;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.Utils;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;

import java.util.ArrayList;
import java.util.List;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

public class HomeActivity extends MainActivity implements ResponseListener,
        MediaItemOptionListener, SearchResultsFragment.MediaItemActionListener, BaseFragment.BrowseListener
        , ItemActionListener, HomeContentListener, DialogHost.ConnectionListener,HomeListingAdapter3.HomeListingListener, OnSelreToItemClickListener, f.g.a.a.a.a.a_2 {

    public static HomeActivity instance;
    String sourceSection;
    public BaseFragment browseFragment;
    public MediaItem selectedMediaItem;
    Context appContext;
    AppPreferences appSettings;
    String videoRequestSource;
    PlayerBarFragment playerBarFragment;
    String videoRequestSection;
    String videoRequestSubSection;
    int videoRequestType;
    public int videoQueueIndex;
    protected HomeBottomTabBar bottomTabBar;
    private View mProgressBar;
    private d.m.a.b_2 localBroadcastManager;
    private Intent savedIntent;
    boolean openedFromNotification;
    final Handler uiHandler;
    int bottomTabId;
    private List<Integer> loadingDialogCodes;
    Runnable pendingRunnable;
    boolean videoRequested;
    boolean bannerLoaded;
    public boolean videoPending;
    public boolean videoLoading;
    public List<MediaItem> videoQueue;
    public int videoStartIndex;
    boolean distanceMoved;
    int currentPlayerType;

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each refresh broadcast enqueues a new cache check task.
            RequestManager.enqueue(new CacheCheckTask(HomeActivity.this));
        }
    }

    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Playback is paused before the login, subscription and sync flags are cleared. The
            // activity then goes back, finishes and releases its resources.
            playerBarFragment.pauseCurrentTrack();
            appSettings.setLoggedIn(false);
            appSettings.setSubscribed(false);
            appSettings.setSyncEnabled(false);
            HomeActivity.super.onBackPressed();
            finish();
            releaseResources();
        }
    }

    private class RestartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All stored account fields are cleared before the track data reload service starts.
            appSettings.setUserId(null);
            appSettings.setUserName(null);
            appSettings.setSessionToken(null);
            appSettings.setEmailAddress(null);
            appSettings.setProfileImageUrl(null);
            appSettings.setDeviceToken(null);
            startService(new Intent(HomeActivity.this, ReloadTracksDataService.class));
            Intent intent1 = new Intent(HomeActivity.this, HomeActivity.class);
            // CLEAR_TOP with finish_restart relaunches this activity on top of a cleared stack.
            // Resources are released after the relaunch is requested.
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.putExtra("finish_restart", true);
            startActivity(intent1);
            releaseResources();
        }

    }

    /**
     * Opens the details page of a music item, or starts playing a video item
     * (on the cast device when one is connected).
     */
    private void showMediaDetails(MediaItem item, int position) {
        try {
            // appSettings may still be null here. Fetching it also assigns dataManager, which the
            // cast path uses later.
            if (appSettings == null) {
                dataManager = DataManager.getInstance((Context) this);
                appSettings = dataManager.getAppPreferences();
            }
            // When the details check is not done, the request is deferred through runWhenReady and
            // this call returns without showing anything. Utils.skipChecks() bypasses both gates.
            if (!Utils.skipChecks() && !appSettings.isDetailsCheckDone()) {
                try {
                    runWhenReady(new ShowDetailsAction(this, item, position));
                    return;
                } catch (Exception e) {
                    AppUtils.logError(e);
                    return;
                }
            }
            // This second gate is reached only once the first has passed. It defers through a
            // separate retry action and also returns early.
            if (!Utils.skipChecks() && !appSettings.isDetailsSetupDone()) {
                try {
                    runWhenReady(new ShowDetailsRetryAction(this, item, position));
                    return;
                } catch (Exception e) {
                    AppUtils.logError(e);
                    return;
                }
            }
            MediaDetailsFragment detailsFragment;
            if (item.getMediaContentType() == MediaContentType.MUSIC) {
                detailsFragment = new MediaDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_MEDIA_ITEM", item);
                if (openedFromNotification) {
                    bundle.putString("flurry_source_section", SourceSection.notification.toString());
                    // The notification flag is one-shot. Only the first page opened after the
                    // notification reports it as the source.
                    openedFromNotification = false;
                } else {
                    bundle.putString("flurry_source_section", item.getScreenSource());
                }
                // The content id is removed from the launching intent once copied, so a later call
                // with the same intent does not add it to the queue again.
                if (getIntent().getStringExtra("video_in_audio_content_id") != null) {
                    bundle.putString("video_in_audio_content_id",
                            getIntent().getStringExtra("video_in_audio_content_id"));
                    getIntent().removeExtra("video_in_audio_content_id");
                    bundle.putBoolean("add_to_queue", true);
                    detailsFragment.setArguments(bundle);
                } else if (!AlertActivity.isActive && position != -1) {
                    // Position -2 with a track plays that single track at once through the player
                    // bar. It does not set arguments on the details fragment.
                    if (position == -2 && item.getMediaType() == MediaType.TRACK) {
                        AppUtils.logDebug("HomeActivity", "Show Details MediaType.TRACK: " + item.getId());
                        Track track = new Track(item.getId(), item.getTitle(), item.getAlbumName(),
                                item.getArtistName(), item.getImageUrl(), item.getBigImageUrl(), item.getImages(),
                                item.getAlbumId(), item.getScreenSource());
                        List<Track> tracks = new ArrayList<>();
                        tracks.add(track);
                        playerBarFragment.playNow(tracks, null, sourceSection);
                    } else {
                        detailsFragment.setArguments(bundle);
                    }
                } else {
                    // This branch runs when the alert screen is active or position is -1. The
                    // details open with add_to_queue, and any code and extra from the launching
                    // intent are forwarded.
                    bundle.putBoolean("add_to_queue", true);
                    String defaultCode = getIntent().getStringExtra("activity_extra_default_code");
                    String extra = getIntent().getStringExtra("extra");
                    if (defaultCode != null) {
                        bundle.putString("code", defaultCode);
                    }
                    if (extra != null) {
                        bundle.putString("extra", extra);
                    }
                    detailsFragment.setArguments(bundle);
                }
            } else {
                if (isCastConnected()) {
                    prepareCast();
                    if (videoQueue != null) {
                        videoQueue.clear();
                    } else {
                        videoQueue = new ArrayList<>();
                    }
                    // A cast reload is skipped when the cast session already plays this item.
                    if (!isItemPlaying(item)) {
                        if (isVideoPlayerVisible()) {
                            setVideoPlayerVisible(false);
                        }
                        // Local audio is stopped and audio focus released before casting starts,
                        // and the player bar is hidden.
                        if (MusicService.playerService != null) {
                            hidePlayerBar();
                            MusicService.playerService.stopAudio();
                            MusicService.playerService.releaseAudioFocus();
                        }
                        // A loaded queue that is still playing is also paused. The
                        // play_state_changed broadcast lets listeners update their play state.
                        if (MusicService.playerService != null && MusicService.playerService.isQueueLoaded()
                                && MusicService.playerService.getPlayerState() == PlayerService.State.PLAYING) {
                            MusicService.playerService.pause();
                            MusicService.playerService.stopProgressUpdates();
                            MusicService.playerService.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
                        }
                        Utils.makeToast(this, "Please wait..", 0).show();
                        videoLoading = true;
                        videoPending = true;
                        // videoQueue was cleared or newly created just above, so indexOf always
                        // returns -1 here and both indices become -1.
                        videoQueueIndex = videoQueue.indexOf(item);
                        videoStartIndex = videoQueue.indexOf(item);
                        selectedMediaItem = item;
                        showVideoProgress();
                        hideBrowseContent();
                        dataManager.getVideoDetails(item, videoRequestType, videoRequestSection,
                                videoRequestSubSection, this, videoRequestSource);
                    } else {
                        Utils.makeToast(this, "Video already playing", 0).show();
                    }
                } else {
                    boolean fromNotification;
                    // getExtras() may return null. Any exception counts as not coming from a
                    // notification.
                    try {
                        fromNotification = getIntent().getExtras().getBoolean("from_notification", false);
                    } catch (Exception e) {
                        fromNotification = false;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("extra_media_item_video", item);
                    intent.putExtra("extra_media_pos_video", position);
                    if (openedFromNotification) {
                        intent.putExtra("ixtania_source_section", SourceSection.notification.toString());
                        intent.putExtra("flurry_source_section", SourceSection.notification.toString());
                        openedFromNotification = false;
                    } else {
                        intent.putExtra("flurry_source_section", SourceSection.video.toString());
                        intent.putExtra("ixtania_source_section", SourceSection.video.toString());
                    }
                    // These extras are cleared so the same intent does not start the video again.
                    getIntent().removeExtra("video_content_id");
                    getIntent().removeExtra("from_notification");
                    if (fromNotification) {
                        // When opened from a notification, the video activity starts after 1000 ms
                        // instead of immediately.
                        uiHandler.postDelayed(new StartPlayerRunnable(this, intent), 1000L);
                    } else {
                        PlayerService.startVideoActivity(this, intent);
                    }
                }
                // Video items never produce a details fragment, so the transaction block below is
                // skipped for them.
                detailsFragment = null;
            }
            if (detailsFragment != null) {
                // Position -1 shows the fragment after 500 ms and clears from_alert. Otherwise the
                // transaction is committed now with a back stack entry, so Back returns to the
                // previous screen.
                if (position == -1) {
                    uiHandler.postDelayed(new ShowFragmentRunnable(this, detailsFragment), 500L);
                    getIntent().removeExtra("from_alert");
                } else {
                    try {
                        // No transaction is begun once the activity is finishing.
                        if (!isFinishing()) {
                            y transaction = getSupportFragmentManager().a();
                            transaction.a(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit,
                                    R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
                            transaction.a(R.id.home_browse_by_fragmant_container, detailsFragment,
                                    "MediaDetailsActivity");
                            transaction.a("MediaDetailsActivity");
                            transaction.b();
                            refreshActionBar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The progress bar is hidden on every path that gets this far, including both video
            // paths.
            findViewById(R.id.progressbar).setVisibility(View.GONE);
            refreshFragments2();
        } catch (Exception e) {
            AppUtils.logError(e);
        } catch (Error e) {
            AppUtils.logError(e);
        }
    }

    public boolean isItemPlaying(MediaItem mediaItem) {
        boolean isPlaying = false;
        try {
            // Any failure, such as no session, no media status or no itemId in the custom data,
            // leaves the result false. The id is compared as a string, so an id of 42 matches an
            // itemId of "42".
            MediaInfo mediaInfo = getCastSession().e().Z();
            if (mediaInfo != null) {
                String currentItemId = mediaInfo.Z().get("itemId").toString();
                if (!TextUtils.isEmpty(currentItemId) && currentItemId.equals("" + mediaItem.getId())) {
                    isPlaying = true;
                }
            }
        } catch (Exception e) {

        }
        return isPlaying;
    }

    @Override
    public void setBrowseFragment(BaseFragment fragment) {
        browseFragment = fragment;
    }

    /**
     * Shows the Banner Ad.
     */
    private void showStickyAd(AdPlacement placement) {
        try {
            RelativeLayout adBanner = (RelativeLayout) ViewCache.findView(R.id.rl_ad_banner_sticky);
            AdManager adManager = AdManager.getInstance(this);
            // The banner is requested only when the network is available and on Wi-Fi, and is
            // hidden otherwise. In both cases the brand hub banner is hidden and the drag margin
            // is recomputed after the visibility change.
            if (AppUtils.isNetworkAvailable(this) && AppUtils.isWifiConected(this)) {
                adBanner.setVisibility(View.VISIBLE);
                adManager.showBannerWithCallback(
                        this, adBanner, placement, new HomeLoadCallback(this));
            } else {
                adBanner.setVisibility(View.GONE);
            }
            setSelreToBannerVisible(false);
            updateVideoDragMargin();
        } catch (Exception e) {
            AppUtils.logError(e);
        }
    }

    /**
     * Shifts the video drag view and the progress bar up by the given distance.
     * Nothing is shifted while the search fragment is shown, unless the distance is zero.
     *
     * @param distance Offset in pixels
     */
    private void applyDistanceOffset(int distance) {
        BaseFragment fragment = browseFragment;
        if (fragment == null || !(fragment instanceof SearchFragment) || distance == 0) {
            View videoView = videoDragView;
            AppUtils.logDebug("Distance", "Distance:::" + distance);
            if (videoView != null) {
                // The distance is negated, so a distance of 120 gives translationY -120 and moves
                // the views up. The progress bar follows only while it is visible.
                float offset = -distance;
                videoView.setTranslationY(offset);
                View progressBar = mProgressBar;
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setTranslationY(offset);
                }
            }
            if (distance == 0) {
                distanceMoved = false;
            } else {
                distanceMoved = false;
            }
        }
    }

    public void openPlaylist(int code) {
        refreshHomeActivity(this);
        // The container is made visible before the playlists fragment is added to it. The fragment
        // is registered as the browse fragment before the commit.
        findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
        refreshFragments2();
        y transaction = getSupportFragmentManager().a();
        PlaylistsFragment playlistsFrag = new PlaylistsFragment();
        Bundle args = new Bundle();
        args.putString("flurry_source_section", SourceSection.myplaylist.toString());
        args.putInt(PlaylistsFragment.REDIRECT_EXTRA, code);
        playlistsFrag.setArguments(args);
        transaction.a(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit,
                R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
        transaction.a(R.id.home_browse_by_fragmant_container, playlistsFrag, "PlayListActivity");
        transaction.a("PlayListActivity");
        setBrowseFragment(playlistsFrag);
        transaction.b();
    }

    /**
     * Records the request ids that a loading dialog waits for.
     */
    @Override
    public void onStart(int processId) {
        // For these two tab ids no request id is tracked and no dialog is shown.
        if (bottomTabId == 1000006 || bottomTabId == 1000005) {
            return;
        }
        // Ids 200015 and 200016 are recorded without showing a dialog. The remaining listed ids
        // also open the loading dialog.
        if (processId == 200015) {
            loadingDialogCodes.add(processId);
        } else if (processId == 200016) {
            loadingDialogCodes.add(processId);
        } else if (processId == 200063 || processId == 200064 || processId == 200421) {
            showLoadingDialog(R.string.application_dialog_loading_content);
            loadingDialogCodes.add(processId);
        } else if (processId == 200422) {
            showLoadingDialog(R.string.application_dialog_loading_content);
            loadingDialogCodes.add(processId);
        }
    }

    public void handleIntentBundle(Bundle extras) {
        // The bundle is ignored unless the player has an active queue. An open full player is
        // collapsed first and the restore waits 500 ms; otherwise it runs with no delay.
        if (player.hasActiveQueue()) {
            int timer = 0;
            if (playerBarFragment.isFullPlayerReady()) {
                playerBarFragment.collapseFullPlayer();
                timer = 500;
            }
            uiHandler.postDelayed(new HomeDelayedRestoreTask(this, extras), timer);
        }
    }

    public void restoreDelayed(Bundle extras, int timer) {
        uiHandler.postDelayed(new RestoreBundleRunnable(this, extras), timer);
    }

    public static void setPlayerType(int playerType) {
        // This is a no-op when no instance is set.
        HomeActivity home = instance;
        if (home != null) {
            home.currentPlayerType = playerType;
            AppUtils.logInfo("CurrentPlayerType :::::::::: " + instance.currentPlayerType);
        }
    }
}
