package com.ixtania.myplay.activity.ui;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.PlaylistItem;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Discover;
import com.ixtania.myplay.activity.data.dao.ixtania.DiscoverSearchResultIndexer;
import com.ixtania.myplay.activity.data.dao.ixtania.LiveStation;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Mood;
import com.ixtania.myplay.activity.data.dao.ixtania.MusicCategoriesResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerQueue;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.playlist.PlaylistCM;
import com.ixtania.myplay.activity.services.ReloadTracksDataService;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.fragments.ArtistDetailFragment;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.BrowseByCategoryFragment;
import com.ixtania.myplay.activity.ui.fragments.RadioListingFragment;
import com.ixtania.myplay.activity.ui.fragments.SearchResultsFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.ItemActionListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.HomeBottomTabBar;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.DialogHost;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.sdk.selreto.OnSelreToItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

public class HomeActivity extends MainActivity implements ResponseListener, MediaItemOptionListener, SearchResultsFragment.MediaItemActionListener, BaseFragment.BrowseListener, ItemActionListener, HomeListingListener, DialogHost.ConnectionListener, HomeListingAdapter3.HomeListingListener, OnSelreToItemClickListener, f.g.a.a.a.a.a_2 {

    Runnable pendingRunnable;
    MediaContentType contentType;
    public MediaItem selectedMediaItem;
    public List<MediaItem> mediaItemList;
    public boolean isHomeReady = false;
    public boolean isPlayPending = false;
    protected HomeBottomTabBar bottomTabBar;
    public int currentVideoPosition;
    private d.m.a.b_2 localBroadcastManager;
    private HomeBroadcastReceiver broadcastReceiver;
    public BaseFragment browseFragment;
    String subSectionDescription;
    PromoUnit promoUnit;
    private CacheManager2 dataManager;
    private DiscoverSearchResultIndexer discoverSearchResultIndexer;
    boolean isFirstLaunch;
    private List<ContinueListeningItem> continueListeningItems2;
    boolean fromNotification;
    Context appContext;
    AppPreferences appSettings;
    String castSourceTag;
    /**
     * Static, so the value is shared across all HomeActivity instances.
     */
    public static boolean isPlayerVisible2 = false;
    int loadedCount;
    String mSourceSectionName;
    String mSourceTitle;
    int mNextItemType;

    int retryCount;
    boolean awaitingResult = false;

    /**
     * Returns true only for the video and radio tabs, after pushing that tab's fragment; any other
     * id returns false so the caller can hand the tab to the tab bar.
     */
    private boolean handleTabSelected(int tab) {
        AppLogger.a("showNoDataDialog ::::::::::::::::: onTabSelected " + tab);
        AppUtils.b(false);
        // This default stays if the analytics lookup below throws; sectionName can then stay null.
        subSectionDescription = "No sub section description";
        switch (tab) {

            case R.id.home_bottom_tab_video:
                contentType = MediaContentType.VIDEO;
                updateToolbarDividerAndShadow(false, true);
                setBrowseVisible(false);

                String sectionName = null;
                try {
                    subSectionDescription = AnalyticsSubSection.Video.toString();
                    sectionName = AnalyticsEvent.VideoSection.toString();
                } catch (Exception err) { }
                BrowseByCategoryFragment fragment = new BrowseByCategoryFragment();
                fragment.a(this);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_argument_media_content_type", MediaContentType.VIDEO);
                bundle.putSerializable("fragment_argument_media_category_type", MediaCategoryType.LATEST);
                bundle.putString("flurry_sub_section_description", subSectionDescription);
                fragment.setArguments(bundle);
                fragment.a(promoUnit);

                FragmentTransaction transaction = getSupportFragmentManager().a();
                transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
                // The fragment tag and back-stack name match, so pressing back pops exactly this
                // tab's screen.
                transaction.a(R.id.home_browse_by_fragmant_container, fragment, "tab_video");
                transaction.addToBackStack("tab_video");
                transaction.b();
                findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
                refreshFragments2();
                if (!isFirstLaunch) {
                    fragment.a(promoUnit);
                }
                if (appSettings.z() == 2 && appSettings.je()) {
                    appSettings.Yd();
                }
                // The analytics tab value is always the NEW category name, whatever category the
                // fragment was given.
                MediaCategoryType category = MediaCategoryType.NEW;
                String valueTab = category.toString();

                Map<String, String> genericParams = new HashMap<>();
                AppLogger.c("HomeActivity", "TabSelected: " + valueTab);
                genericParams.put(AnalyticsParam.TabSelected.toString(), valueTab);
                AnalyticsTracker.a(sectionName, genericParams);

                selectDownloadTabDelayed();
                break;

            case R.id.home_bottom_tab_radio:
                updateToolbarDividerAndShadow(false, true);
                setBrowseVisible(false);
                RadioListingFragment fragment2 = new RadioListingFragment();
                fragment2.a(this);

                FragmentTransaction transaction2 = getSupportFragmentManager().a();
                transaction2.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
                transaction2.a(R.id.home_browse_by_fragmant_container, fragment2, "tab_radio");
                transaction2.addToBackStack("tab_radio");
                transaction2.b();
                findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
                refreshFragments2();
                if (!isFirstLaunch) {
                    fragment2.a(promoUnit);
                }

                // Posted through the tab bar so it runs on the UI thread a second after the
                // transaction was committed.
                bottomTabBar.postDelayed(new HomeIntentRunnable(HomeActivity.this), 1000);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Maps a section code to a display name; unknown codes fall back to "Song". The section must
     * not be null.
     */
    private String getSectionName(String section) {
        String sectionName = "Song";
        if (section.equals("21")) {
            sectionName = "Song";
        } else if (section.equals("1")) {
            sectionName = "Album";
        } else if (section.equals("playlist") || section.equals("userMyplaylist")) {
            sectionName = "Playlist";
        } else if (section.equals("22")) {
            sectionName = "Video";
        } else if (section.equals("video_pl")) {
            sectionName = "Video Playlist";
        }

        return sectionName;
    }

    /**
     * Ignored while a transition is running; exceptions are logged, never rethrown.
     */
    private void selectTabSafely(int tab) {
        try {
            if (isTransitioning())
                return;
            // Tabs not handled here are passed to the tab bar to select.
            if (!handleTabSelected(tab))
                bottomTabBar.selectTab(tab);
        } catch (Exception err) {
            AppLogger.a(err);
        }
    }

    private void showSelreTo(String selreTo) {

        try {
            if (IxtaniaApplication.g().c() != null) {
                IxtaniaApplication.g().c().canShowBrand(selreTo, 500);
            } else {
                // The brand hub is not ready yet, so try again a little later
                Handler handler = new Handler();
                // Retries once after 1.5 s; if the hub is still missing then, that runnable
                // decides what happens.
                handler.postDelayed(new CanShowBrandRunnable(this, selreTo), 1500);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showToast(String msg) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null on.
        HomeActivityHelper.a(this, "" + msg, "", 4);
    }

    /**
     * Builds one Track per MediaItem in list order; an empty list gives an empty list.
     */
    private List<Track> toTracks2(List<MediaItem> mediaItems) {
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            Track track = new Track(mediaItems.get(i).r(), mediaItems.get(i).N(), mediaItems.get(i).c(),
                    mediaItems.get(i).d(), mediaItems.get(i).s(), mediaItems.get(i).e(),
                    mediaItems.get(i).t(), mediaItems.get(i).b(), mediaItems.get(i).S());
            track.h(mediaItems.get(i).o());
            track.d(mediaItems.get(i).f());
            track.f(mediaItems.get(i).O());
            tracks.add(track);
        }
        return tracks;
    }

    public void setContinueListeningItems(List<ContinueListeningItem> continueListeningItems) {
        // Keeps the caller's list itself, so later changes to it show up here.
        this.continueListeningItems2 = continueListeningItems;
    }

    public void openArtistDetail(MediaItem mediaItem) {
        // While offline with bc() set, opening is deferred through postAction instead of adding
        // the fragment.
        if (!AppUtils.checkconnectivity() && appSettings.bc()) {
            try {
                postAction(new HomeMediaItemActionListener(this, mediaItem));
            } catch (Exception err) {
                AppLogger.a(err);
            }
        } else {
            Fragment fragment = new ArtistDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_MEDIAITEM_DATA", mediaItem);
            bundle.putString("flurry_source_section", mediaItem.S());
            bundle.putBoolean("isnotification", fromNotification);
            boolean isArtist = getIntent().getBooleanExtra("artistpage", false);
            if (getIntent().getBooleanExtra("artistpagemore", false)) {
                // getBooleanExtra only returns true when the intent carries extras, so getExtras()
                // is non-null inside this branch.
                if(getIntent().getExtras().containsKey("content_type")) {
                    isArtist = true;
                    bundle.putString("moreContnetType", getIntent().getStringExtra("content_type"));
                }
            }
            // Playback is requested when "artistpage" is set, or when "artistpagemore" comes with
            // a "content_type" extra.
            bundle.putBoolean("isneedtoplay", isArtist);
            fragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().a();
            transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            transaction.a(R.id.home_browse_by_fragmant_container, fragment, "ArtistDetailFragment");
            transaction.addToBackStack("ArtistDetailFragment");
            transaction.b();
            findViewById(R.id.progressbar).setVisibility(View.GONE);
            findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
            prepareFragmentContainer();
            refreshFragments2();
            // Cleared so only the first detail screen after a notification is marked as coming
            // from it.
            fromNotification = false;
        }
    }

    @Override
    public void onItemTertiaryAction(PlaylistItem item, int actionItemPosition) {
        // Nothing opens while offline; the user is notified and the method returns.
        if (!AppUtils.checkconnectivity()) {
            AppLogger.d("checkcheck", "/3");
            AppUtils.h(this);
            return;
        }
        Map<String, List<String>> imagesUrl = null;
        PlaylistCM playList = item.a();
        // The image map stays null when the playlist has no images of this kind.
        if (playList.a(6).size() > 0) {
            imagesUrl = new HashMap<String, List<String>>();
            imagesUrl.put("image_500x500", playList.a(6));
        }
        MediaItem mediaItem = new MediaItem(playList.a(), playList.f(), null, null, null,
                playList.b(), MediaType.PLAYLIST.toString().toLowerCase(), 0, 0L, SourceSection.myplaylist.toString());
        mediaItem.g("my_playlist");
        mediaItem.a(MediaType.PLAYLIST);
        mediaItem.a(imagesUrl);
        mediaItem.a((int) playList.d());
        mediaItem.a(MediaContentType.MUSIC);

        FragmentTransaction transaction = getSupportFragmentManager().a();
        Fragment f = new MediaDetailsFragment();
        Bundle b = new Bundle();
        b.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
        b.putString("flurry_source_section", SourceSection.recently_played.toString());
        b.putBoolean("isfrom_user_playlist", true);
        f.setArguments(b);
        transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
        transaction.a(R.id.home_browse_by_fragmant_container, f, "MediaDetailsActivity");
        transaction.addToBackStack("MediaDetailsActivity");
        transaction.b();
        prepareFragmentContainer();
        findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
        refreshFragments2();
    }

    @Override
    public void onSaveOffline(MediaItem item) {

        AppLogger.c("HomeActivity", "Save Offline: " + item.r());
        // Non-music items go straight to the subscription check with no track; music types other
        // than track, album, playlist or podcast album do nothing.
        if (item.x() == MediaContentType.MUSIC) {
            if (item.z() == MediaType.TRACK) {

                // Content type "109" marks a podcast episode
                if (item.O() != null && item.O().equalsIgnoreCase("109")) {
                    item.a(MediaType.PODCAST_ALBUM);
                    HomeActivityHelper.a(item, PlayerOption.OPTION_SAVE_OFFLINE, this);
                } else {
                    Track track = new Track(item.r(), item.N(), item.c(),
                            item.d(), item.s(), item.e(),
                            item.t(), item.b(), item.S());
                    track.f(item.O());
                    // Plain tracks are checked for subscription with a Track built from the item
                    // before the long-press analytics event.
                    SubscriptionChecker.a(this, item, track);

                    AppUtils.a(this, ContextMenuSection.LongPressMenuSong.toString(), item);
                }
            } else if (item.z() == MediaType.ALBUM || item.z() == MediaType.PLAYLIST || item.z() == MediaType.PODCAST_ALBUM) {
                HomeActivityHelper.a(item, PlayerOption.OPTION_SAVE_OFFLINE, this);
                if (item.z() == MediaType.ALBUM)
                    AppUtils.a(this, ContextMenuSection.LongPressMenuAlbum.toString(), item);
                else
                    AppUtils.a(this, ContextMenuSection.LongPressMenuPlaylist.toString(), item);

            }

        } else {
            SubscriptionChecker.a(this, item, null);
            AppUtils.a(this, ContextMenuSection.LongPressMenuVideo.toString(), item);
        }

    }

    private void playLiveStation(final MediaItem mediaItem) {

        if(playerBar != null )
        {
            // The player bar's current item is dropped before the station track replaces the
            // queue.
            playerBar.currentMediaItem = null;
        }
        LiveStation station = (LiveStation) mediaItem;
        Track liveStationTrack = new Track(station.r(), station.N(), station.W(),
                null, station.s(), station.s(),
                mediaItem.t(), mediaItem.b(), mediaItem.S());
        liveStationTrack.h(mediaItem.o());
        liveStationTrack.n(station.aa());
        // When SubscriptionChecker.d() is true, Z() is preferred, then Y(); otherwise, or when
        // both are empty, X() is used.
        if (SubscriptionChecker.d(appContext) && !TextUtils.isEmpty(station.Z())) {
            liveStationTrack.i(station.Z());
        } else if (SubscriptionChecker.d(appContext) && !TextUtils.isEmpty(station.Y())) {
            liveStationTrack.i(station.Y());
        } else {
            liveStationTrack.i(station.X());
        }
        List<Track> tracksList = new ArrayList<>();
        tracksList.add(liveStationTrack);

        // Every track in the list is linked back to the station before being queued.
        for (Track trackItem : tracksList) {
            trackItem.a(station);
        }

        // The single-track list is played in live station radio mode.
        getPlayerService().b(tracksList ,PlaybackMode.LIVE_STATION_RADIO);
        // The station is cached twice under its id: once as its full JSON form, once with its name
        // and extra fields.
        AudioCacheManager.a(this, station.r() + "", MediaType.LIVE.toString(), GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(station));
        AudioCacheManager.a(this, station.r() + "", MediaType.LIVE.toString(), station.N(), station.t(), null, null);
    }

    public void updateToolbarDividerAndShadow(boolean showDivider, boolean showShadow) {
        AppLogger.c("HomeActivity", "updateToolbarDeviderAndShadow::::" + " showDevider:" + showDivider + " :: showShadow:" + showShadow);
        if (y != null) {
            if (showShadow == true) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // setElevation takes pixels, so this is 8 px regardless of screen density.
                    y.setElevation(8);
                } else {
                    // No elevation before Lollipop: show the divider instead
                    showDivider = true;
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    y.setElevation(0);
                } else {
                    showDivider = false;
                }
            }
        }
        View devider = findViewById(R.id.toolbar_shadow);
        if (devider != null) {
            if (showDivider == true) {
                devider.setBackgroundColor(getResources().getColor(R.color.toolbar_devider_back));
            } else {
                devider.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    /**
     * Same rules as selectTabSafely, but unhandled tabs go to selectHomeTab.
     */
    private void selectHomeTabSafely(int tag) {
        try {
            if (isTransitioning())
                return;
            if (!handleTabSelected(tag))
                bottomTabBar.selectHomeTab(tag);
        } catch (Exception err) {
            AppLogger.a(err);
        }
    }

    private void openMoodCategories(MediaItem mediaItem) {
        MusicCategoriesResponse vectors = dataManager.p();
        Mood mood = new Mood((int) mediaItem.r(), mediaItem.N(), "", "");
        Discover discover = Discover.a();
        discover.a(mood);
        discover.a(getResources().getString(R.string.editore_categories_title));

        // While offline with bc() set, the action is deferred; otherwise the mood search runs.
        if (!AppUtils.checkconnectivity() && appSettings.bc()) {
            try {
                postAction(new HomeMediaItemCallback(this, mediaItem));
            } catch (Exception err) {
                AppLogger.a(err);
            }
        } else {
            HomeActivityHelper.a(String.valueOf(mediaItem.r()), discoverSearchResultIndexer, this, discover);
            // Categories were read before the search; if none were cached, they are requested with
            // this activity as listener.
            if (vectors == null) {
                HomeActivityHelper.e((ResponseListener) this);
            }
        }
    }

    public void playVideoItem(MediaItem mediaItem) {
        // The queue position is read before resetPlayback() so it refers to the queue as it stood
        // when the video was chosen.
        int currentPosition = PlayerQueue.getInstance().getCurrentPosition();
        resetPlayback();
        // The existing list is reused when present and refilled with a snapshot of the player
        // queue.
        if (null != mediaItemList) {
            mediaItemList.clear();
        } else {
            mediaItemList = new ArrayList<>();
        }
        mediaItemList.addAll(PlayerQueue.getInstance().getQueue());
        if (!isItemPlaying(mediaItem)) {
            if (isPlaybackActive())
                savePlaybackProgress(false);
            if (MusicService.playerService != null) {
                // Video items are removed and the player service reconnected before the new video
                // is chosen.
                removeVideoItemsFromQueue();
                MusicService.playerService.setupConnection();
                MusicService.playerService.clearMediaListener();
            }

            // Playback is stopped only in the PLAYING state; the broadcast then tells listeners
            // the play state changed.
            if (MusicService.playerService != null && MusicService.playerService.isPlayingOrPaused() &&
                    MusicService.playerService.getPlayerState() == PlayerService.PlayerState.PLAYING) {
                MusicService.playerService.saveLastPlayed();
                MusicService.playerService.stopPlayback();
                MusicService.playerService.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
            }
            AppUtils.a(this, "Please wait..", 0).show();
            // These flags and positions must be set before prepareVideoQueue() and the playback
            // request below.
            this.isPlayPending = true;
            this.isHomeReady = true;
            this.currentVideoPosition = currentPosition;
            this.loadedCount = currentPosition;
            // List.get throws IndexOutOfBoundsException if the queue snapshot is empty or shorter
            // than the saved position.
            this.selectedMediaItem = mediaItemList.get(currentPosition);
            prepareVideoQueue();
            showMiniCastPlayerBar();
            HomeActivityHelper.a(this.selectedMediaItem, mNextItemType, mSourceSectionName, mSourceTitle, this, castSourceTag);
        } else {
            AppUtils.a(this, "Video already playing", 0).show();
        }
    }

    /**
     * On logout the current track is paused and three settings cleared before the activity closes.
     */
    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            playerBarFragment.pauseCurrentTrack();
            appSettings.I(false);
            appSettings.Q(false);
            appSettings.L(false);
            // HomeActivity.super skips this class's own back handling and runs the MainActivity
            // version before the activity finishes.
            HomeActivity.super.onBackPressed();
            finish();
            J();
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh broadcast only starts a cache check task through RequestManager.
            RequestManager.b(new CacheCheckTask(HomeActivity.this));
        }
    }

    private class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Six stored settings are cleared before the reload service starts, so it runs without
            // them.
            appSettings.Ba(null);
            appSettings.za(null);
            appSettings.Ca(null);
            appSettings.Gc(null);
            appSettings.qa(null);
            appSettings.Ja(null);
            startService(new Intent(HomeActivity.this, ReloadTracksDataService.class));
            Intent restartActivity = new Intent(HomeActivity.this, HomeActivity.class);
            // CLEAR_TOP removes activities above an existing HomeActivity; "finish_restart" marks
            // the relaunch.
            restartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartActivity.putExtra("finish_restart", true);
            startActivity(restartActivity);
            J();
        }
    }
}
