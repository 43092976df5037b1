/*
 * Shows the user's favorites as a seven-tab pager of MediaListFragment lists (artists, songs,
 * albums, playlists, videos, podcast episodes, podcast albums) and acts on the item options those
 * lists report back: play now, play next, add to queue, save offline, share, remove and show
 * details. The inner pager adapter builds each tab and records it by index, so the option handlers
 * can reach a tab's list later. Single tracks and podcast episodes go straight to the activity's
 * player bar. Albums, playlists and radio items first go through DataManager requests, whose
 * results come back to onStart, onSuccess and onFailure with this fragment as listener. The
 * fragment casts getActivity() to MainActivity throughout, so it needs that host.
 */
package com.ixtania.myplay.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.PageIndicator.MagicIndicator;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;

import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.BaseIxtaniaResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.PlayerOption;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.share.ShareDialogFactory;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.player.PlaybackMode;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.adapters.SearchResultsAdapter;
import com.ixtania.myplay.activity.ui.fragments.BaseFragment;
import com.ixtania.myplay.activity.ui.fragments.MediaListFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.fragments.VideoAlbumFragment;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.ContentSearchType;
import com.ixtania.myplay.activity.util.ContextMenuSection;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;

public class FavoritesFragment extends BaseFragment implements ResponseListener,
        MediaItemOptionListener, MediaListFragment.BrowseListener {
    /**
     * Shared DataManager, set in onCreateView and nulled in onDestroy. Every request sent from
     * this fragment passes this fragment as the listener, so the replies land in onStart,
     * onSuccess and onFailure.
     */
    private DataManager mediaOptionsManager;
    private PagerIndicatorHelper indicatorHelper;
    View rootView;
    LinearLayout mainLayout;
    private androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    /**
     * Item of the latest remove request, kept until the reply is handled in onSuccess under
     * request 200202. A second removal started before the first reply arrives overwrites it, and
     * both replies then act on the second item.
     */
    MediaItem pendingRemoveItem;
    /**
     * Created anew by setupViewPager. Its position cache is the only way the handlers below find a
     * tab's list fragment.
     */
    FavoritesPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private FragmentManager mFragmentManager;
    Fragment currentFragment;

    /**
     * Tab index handed to setupViewPager each time the pager is rebuilt. It starts at 0, the
     * artists tab.
     */
    int selectedPosition = 0;
    private Activity activity;
    private Context appContext;
    /**
     * Screen currently open in ScreenTracker. trackScreen ends it before starting another, and
     * onDestroyView ends it through cancelPendingScreenRequest.
     */
    private String pendingScreenName = null;
    MediaListFragment mediaListFragment;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment. Only the delayed post in onCreateView uses it; other delayed
     * posts create a new Handler each time.
     */
    Handler handler = new Handler();
    boolean shouldPopBack = true;
    public Toolbar toolbar;

    /**
     * Rebuilds the tab content. Theme is applied only when the selected language preference is not
     * 0. The view lookups, a fresh pager adapter at selectedPosition and the delayed tab selection
     * then follow. Login and subscription changes call this again, so each tab gets a new list
     * fragment. Exceptions and Errors alike are only printed, so a failure part-way leaves the
     * screen as far as it got.
     */
    final void setupFavoritesView() {
        AppLogger.log("Favorite", "Favorite Root 0");
        try {
            if (AppPreferences.getInstance(appContext).getSelectedLanguage() != 0) {
                AppUtils.applyTheme(rootView, getActivity());
            }
            AppLogger.log("Favorite", "Favorite Root 1");
            // Must run before setupViewPager, which uses viewPager and magicIndicator set here.
            findViews(rootView);
            AppLogger.log("Favorite", "Favorite Root 2");
            setupViewPager(selectedPosition);
            AppLogger.log("Favorite", "Favorite Root 3");
            scheduleDelayedSetup();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the tracked screen when a name is stored. The name is not cleared here, so a later call
     * ends the same name again unless trackScreen has replaced it.
     */
    private void cancelPendingScreenRequest() {
        if (!TextUtils.isEmpty(pendingScreenName)) {
            ScreenTracker.endScreen(pendingScreenName);
        }
    }

    /**
     * Sets the back listener on the activity's own toolbar field. setupToolbar, by contrast, sets
     * it on this fragment's toolbar before handing that toolbar to the activity.
     */
    private void setNavigationClickListener() {
        ((MainActivity) getActivity()).toolbar.setNavigationOnClickListener(new FavoritesBackClickListener(this));
    }

    /**
     * Runs a FavoritesTabSelector that holds this fragment 500 ms later, on a new Handler for the
     * current thread's looper. That is after both TabSwitcher posts from setupViewPager (100 ms
     * and 200 ms).
     */
    private void scheduleDelayedSetup() {
        new Handler().postDelayed(new FavoritesTabSelector(this), 500);
    }

    /**
     * Configures the toolbar found in this fragment's layout and hands it to MainActivity last, so
     * the activity receives it fully set up. It needs rootView inflated, which is why onCreateView
     * calls it only after inflating. Only the title text is shown; the subtitle view is hidden.
     */
    private void setupToolbar() {
        ((MainActivity) getActivity()).prepareFragmentToolbar();
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");
        LanguageTextView tv_title = (LanguageTextView) toolbar.findViewById(R.id.header);
        LanguageTextView tv_sub_title = (LanguageTextView) toolbar.findViewById(R.id.header_sub);
        tv_title.setText(getString(R.string.my_favorite));
        tv_sub_title.setVisibility(View.GONE);
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new FavoritesBackClickListener(this));
        AppUtils.styleToolbar(getActivity(), toolbar);
        if (toolbar != null) {
            // setElevation exists only from API 21, so older devices skip the flat toolbar.
            if (Build.VERSION.SDK_INT >= 21) {
                toolbar.setElevation(0.0f);
            }
        }
        View toolbar_shadow = toolbar.findViewById(R.id.toolbar_shadow);
        // The shadow view is optional in the layout. When present it is made transparent; when
        // absent it is skipped.
        if (toolbar_shadow != null) {
            toolbar_shadow.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        }
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
    }

    /**
     * Replaces the adapter, wires the indicator and the page listener, and starts screen tracking
     * for the first tab. The requested tab index is applied twice by TabSwitcher posts: once 100
     * ms later through a new Handler, and once 200 ms later through the pager itself. Any
     * exception is logged, and the pager keeps whatever was set before it.
     */
    private void setupViewPager(int selectedPosition) {
        try {
            pagerAdapter = new FavoritesPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the tab count (7), so every page is created and kept
            // alive. The index lookups through getCachedFragment in the handlers rely on that.
            viewPager.setOffscreenPageLimit(pagerAdapter.titles.length);
            viewPager.postDelayed(new TabSwitcher(this, selectedPosition), 200);
            // Tracks the artists screen because page 0 is the artists tab. trackScreen ends any
            // earlier screen first.
            this.trackScreen("my_favorites_artists");
            indicatorHelper = new PagerIndicatorHelper(getActivity());
            indicatorHelper.attach(viewPager, magicIndicator);
            new Handler().postDelayed(new TabSwitcher(this, selectedPosition), 100);
            viewPager.setOnPageChangeListener(new FavoritesPageChangeListener(this));

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Sends a media details request with OPTION_SAVE_OFFLINE rather than showing a menu. The
     * offline save itself happens in onSuccess, where the player option is read back and the set's
     * tracks are cached. Only ALBUM is logged with the album label; every other type, podcast
     * albums included, is logged as a playlist.
     */
    private void showLongPressMenu(final MediaItem mediaItem) {
        mediaOptionsManager.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_SAVE_OFFLINE, this);
        if (mediaItem.getMediaType() == MediaType.ALBUM) {
            com.ixtania.myplay.activity.util.AnalyticsTracker.logContextMenuEvent(activity,
                    ContextMenuSection.LongPressMenuAlbum.toString(), mediaItem);
        } else {
            com.ixtania.myplay.activity.util.AnalyticsTracker.logContextMenuEvent(activity,
                    ContextMenuSection.LongPressMenuPlaylist.toString(), mediaItem);
        }
    }

    /**
     * Sets both source section fields, then opens the artist detail. This happens only when the
     * host is a HomeActivity; otherwise nothing happens. The radio branches of the option handlers
     * route here.
     */
    private void openHomeMediaItem(MediaItem mediaItem) {
        mediaItem.screensource = getSourceSection(mediaItem);
        mediaItem.setSourceSection(getSourceSection(mediaItem));
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).openArtistDetail(mediaItem);
        }
    }

    /**
     * Builds the map the share dialog reads. A thumbnail is added only for tracks, and only when
     * the resolver returns at least one URL; the first URL is used.
     */
    private void showShareDialog(MediaItem mediaItem) {
        DataManager dataManager = DataManager
                .getInstance(getActivity());
        Map<String, Object> shareDialogVariablesMap = new HashMap<>();
        shareDialogVariablesMap.put("title_data", mediaItem.getTitle());
        shareDialogVariablesMap.put("sub_title_data", mediaItem.getAlbumName());
        if (mediaItem.getMediaType() == MediaType.TRACK) {
            String[] imageUrls = MediaUrlResolver.getImageUrls(
                    mediaItem.getImages(), 2,
                    dataManager.getDensityName());
            if (imageUrls != null && imageUrls.length > 0) {
                shareDialogVariablesMap.put("thumb_url_data", imageUrls[0]);
            }
        }
        shareDialogVariablesMap.put("media_type_data", mediaItem.getMediaType());
        shareDialogVariablesMap.put("track_number_data", mediaItem.getTrackNumber());
        shareDialogVariablesMap.put("content_id_data", mediaItem.getId());
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ShareDialogFactory appDialog = ShareDialogFactory
                .newInstance(shareDialogVariablesMap, "");
        // Shown on the activity's fragment manager, not the child manager, so the dialog is not
        // tied to this fragment's children.
        appDialog.show(fm, "ShareDialogFragment");
    }

    /**
     * Keeps at most one screen open: the previous one is ended before the new id is stored. An
     * empty id still replaces the stored name and ends the old screen, but starts nothing.
     */
    final void trackScreen(String screenId) {
        cancelPendingScreenRequest();
        pendingScreenName = screenId;
        if (!TextUtils.isEmpty(pendingScreenName)) {
            ScreenTracker.startScreen(pendingScreenName);
        }
    }

    /**
     * Returns true when the press was consumed. A visible full player is collapsed first, and the
     * press is consumed even while the player is loading and left open. Otherwise, when the player
     * bar does not handle the press itself, the activity's back stack is popped, or this fragment
     * is removed when the stack is empty. A null player bar, a press handled by the bar, or an
     * exception all give false.
     */
    @Override
    public boolean onBackPressed() {
        try {
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (!(((MainActivity) getActivity()).playerBar.isFullPlayerLoading()))
                    ((MainActivity) getActivity()).playerBar.collapseFullPlayer();
                return true;
            } else if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.handleBackPress()) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    // Pops screens this fragment added on top, such as the details and video album
                    // screens committed with addToBackStack below.
                    getActivity().getSupportFragmentManager().popBackStack();
                    shouldPopBack = true;
                    return true;
                } else {
                    FragmentTransaction transaction = getActivity()
                            .getSupportFragmentManager().beginTransaction();
                    // With nothing stacked above, the favorites screen removes itself from the
                    // activity.
                    transaction.remove(this);
                    transaction.commit();
                    return true;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return false;
    }

    /**
     * Rebuilds the whole pager after a login change so each tab gets a new list fragment.
     */
    @Override
    protected void onLoginStateChanged() {
        super.onLoginStateChanged();
        setupFavoritesView();

    }

    @Override
    protected void onSubscriptionChanged() {
        super.onSubscriptionChanged();
        setupFavoritesView();
    }

    /**
     * Interface callback with an empty body. This screen does nothing when a list reports loaded
     * items or counts.
     */
    @Override
    public void onMediaItemsLoaded(MediaType mediaType, String filter,
                                   List<MediaItem> mediaItems) {
    }

    @Override
    public void onMediaItemCountLoaded(MediaType mediaType, String filter,
                                       int mediaCount) {
    }

    public View getMainLayout() {
        return mainLayout;
    }

    /**
     * The cast throws when the host is not a HomeActivity. The exception is caught and printed, so
     * the call then does nothing.
     */
    public void refreshHomeActivity() {
        try {
            ((HomeActivity) getActivity()).updateToolbarDividerAndShadow(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the host toolbar and disables the drawer before any view exists. Also keeps the
     * application context, which the language preference check and the offline toasts use later.
     */
    @Override
    public void onCreate(Bundle inBundle) {
        super.onCreate(inBundle);
        AppLogger.log("Favorite", "Favorite Root onCreate");

        ((MainActivity) getActivity()).resetToolbar();
        ((MainActivity) getActivity()).hideMainToolbar();
        ((MainActivity) getActivity()).setDrawerEnabled(false);

        this.appContext = getActivity().getApplicationContext();
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.my_favorite), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Toolbar setup and the delayed post run each time the view is made (onDestroyView drops it).
        if (rootView == null) {
            AppLogger.log("Favorite", "Favorite Root onCreateView 0");
            rootView = inflater.inflate(R.layout.activity_favorites_new,
                    container, false);
            // Later handlers use this field rather than calling getActivity() again.
            activity = getActivity();
            AppLogger.log("Favorite", "Favorite Root onCreateView1");
            // Must be set before any tab is built, because createMediaFragment reads the user id
            // from it each time the adapter creates a page.
            mediaOptionsManager = DataManager
                    .getInstance(activity);
            mFragmentManager = getChildFragmentManager();
            localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager
                    .getInstance(activity);
            // Needs rootView, so it runs only after the inflate above.
            setupToolbar();
            // Runs 350 ms after the view is made, on this fragment's own handler.
            handler.postDelayed(new ContinueListeningAdapter(this), 350);
            AppLogger.log("Favorite", "Favorite Root onCreateView ");
        } else {
            // A cached view still attached to an old parent has to be detached before it is
            // returned, because a view can have only one parent.
            ViewGroup parent = (ViewGroup) AppUtils.getParentView(rootView);
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Clears the adapter first so the pager lets go of its pages, then drops every view, manager
     * and activity reference. The try covers a pager that was never looked up, since only
     * findViews assigns viewPager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            viewPager.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFragmentManager = null;
        currentFragment = null;
        mediaListFragment = null;
        rootView = null;
        appContext = null;
        activity = null;
        mediaOptionsManager = null;
        localBroadcastManager = null;
        magicIndicator = null;
        indicatorHelper = null;
        viewPager = null;
        pagerAdapter = null;
    }

    @Override
    public void onDestroyView() {
        // Ends the tracked screen here rather than in onDestroy.
        cancelPendingScreenRequest();
        // The view is made afresh when the screen shows again: kept, its pager still held the
        // old pages beside the ones made again (every section twice) and the toolbar was gone.
        rootView = null;
        super.onDestroyView();
    }

    /**
     * Only the media details failure triggers MainActivity's connection check. The loading dialog
     * is hidden for every failure except a cancelled operation.
     */
    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType,
                          String errorMessageId) {
        // media item details request
        if (requestId == 200015) {
            AppLogger.log("FavoritesActivity", "Failed loading media details");
            ((MainActivity) getActivity())
                    .checkConnection(new MediaDetailsFailureListener(this));
        }
        if (errorType != ApiRequest.ErrorType.OPERATION_CANCELLED) {
            hideLoadingDialog();
        }

    }

    /**
     * Single music tracks and podcast episodes are queued at once as one-track lists. Music
     * albums, playlists and tracks with type id "109" need their track list first, so they go
     * through a details request and are queued in onSuccess. Radio items request artist details
     * instead. Any other content type does nothing.
     */
    @Override
    public void onMediaItemOptionAddToQueueSelected(MediaItem mediaItem,
                                                    int position) {
        AppLogger.log("FavoritesActivity",
                "Add to queue: " + mediaItem.getId());
        if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
            if (mediaItem.getMediaType() == MediaType.TRACK) {
                if (mediaItem.getTypeId() != null && mediaItem.getTypeId().equalsIgnoreCase("109")) {
                    // PODCAST_ALBUM is one of the three set types that onSuccess expands into
                    // tracks, which is why the type is rewritten before the request.
                    mediaItem.setMediaType(MediaType.PODCAST_ALBUM);
                    mediaOptionsManager.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_ADD_TO_QUEUE, this);
                } else {


                    Track track = new Track(mediaItem.getId(),
                            mediaItem.getTitle(), mediaItem.getAlbumName(),
                            mediaItem.getArtistName(), mediaItem.getImageUrl(),
                            mediaItem.getBigImageUrl(), mediaItem.getImages(),
                            mediaItem.getAlbumId(), getSourceSection(mediaItem));

                    track.setSourceSection(getSourceSection(mediaItem));
                    List<Track> tracks = new ArrayList<Track>();
                    tracks.add(track);
                    ((MainActivity) getActivity()).playerBar.addToQueue(tracks, null, AnalyticsSubSection.MyFavorite.toString());
                }

            } else {
                // The reply carries OPTION_ADD_TO_QUEUE back, so onSuccess knows to queue rather
                // than play.
                mediaOptionsManager.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_ADD_TO_QUEUE, this);
            }
        } else if (mediaItem.getMediaContentType() == MediaContentType.PODCAST) {
            Track track = new Track(mediaItem.getId(),
                    mediaItem.getTitle(), mediaItem.getAlbumName(),
                    mediaItem.getArtistName(), mediaItem.getImageUrl(),
                    mediaItem.getBigImageUrl(), mediaItem.getImages(),
                    mediaItem.getAlbumId(), getSourceSection(mediaItem));

            track.setSourceSection(getSourceSection(mediaItem));
            track.setContentTypeId(mediaItem.getTypeId());
            List<Track> tracks = new ArrayList<Track>();
            tracks.add(track);
            ((MainActivity) getActivity()).playerBar.addToQueue(tracks, null, AnalyticsSubSection.MyFavorite.toString());
        } else if (mediaItem.getMediaContentType() == MediaContentType.RADIO) {
            mediaOptionsManager.fetchArtistDetails(mediaItem, this);
        }
    }

    /**
     * Same split as add-to-queue, with two differences. Every music track, including type id
     * "109", goes straight to play-next as a single track that carries its content type id. Radio
     * opens the artist detail instead of requesting artist details.
     */
    @Override
    public void onMediaItemOptionPlayNextSelected(MediaItem mediaItem,
                                                  int position) {
        AppLogger.log("FavoritesActivity",
                "Play Next: " + mediaItem.getId());
        if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
            if (mediaItem.getMediaType() == MediaType.TRACK) {


                Track track = new Track(mediaItem.getId(),
                        mediaItem.getTitle(), mediaItem.getAlbumName(),
                        mediaItem.getArtistName(), mediaItem.getImageUrl(),
                        mediaItem.getBigImageUrl(), mediaItem.getImages(),
                        mediaItem.getAlbumId(), getSourceSection(mediaItem));
                track.setSourceSection(getSourceSection(mediaItem));
                track.setContentTypeId(mediaItem.getTypeId());
                List<Track> tracks = new ArrayList<Track>();
                tracks.add(track);
                ((MainActivity) getActivity()).playerBar.playNextTracks(tracks, AnalyticsSubSection.MyFavorite.toString());
            } else {
                mediaOptionsManager.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_PLAY_NEXT, this);
            }
        } else if (mediaItem.getMediaContentType() == MediaContentType.PODCAST) {
            Track track = new Track(mediaItem.getId(),
                    mediaItem.getTitle(), mediaItem.getAlbumName(),
                    mediaItem.getArtistName(), mediaItem.getImageUrl(),
                    mediaItem.getBigImageUrl(), mediaItem.getImages(),
                    mediaItem.getAlbumId(), getSourceSection(mediaItem));
            track.setSourceSection(getSourceSection(mediaItem));
            track.setContentTypeId(mediaItem.getTypeId());
            List<Track> tracks = new ArrayList<Track>();
            tracks.add(track);
            ((MainActivity) getActivity()).playerBar.playNextTracks(tracks, AnalyticsSubSection.MyFavorite.toString());
        } else if (mediaItem.getMediaContentType() == MediaContentType.RADIO) {
            openHomeMediaItem(mediaItem);
        }
    }

    /**
     * Music tracks and podcast episodes are played within their whole tab list by playFromList.
     * Music sets go through a details request and are played in onSuccess, and radio opens the
     * artist detail. Other content types are ignored.
     */
    @Override
    public void onMediaItemOptionPlayNowSelected(MediaItem mediaItem,
                                                 int position) {
        if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
            if (mediaItem.getMediaType() == MediaType.TRACK) {
                playFromList(mediaItem, position);
            } else {
                mediaOptionsManager.fetchMediaDetailsForPlayer(mediaItem, PlayerOption.OPTION_PLAY_NOW, this);
            }
        } else if (mediaItem.getMediaContentType() == MediaContentType.PODCAST) {
            playFromList(mediaItem, position);
        } else if (mediaItem.getMediaContentType() == MediaContentType.RADIO) {
            openHomeMediaItem(mediaItem);
        }
    }

    /**
     * The item is stored before the request goes out, so onSuccess can find it when the reply
     * arrives. The id is sent as a string, with the media type name.
     */
    @Override
    public void onMediaItemOptionRemoveSelected(MediaItem mediaItem, int position) {
        AppLogger.log("FavoritesActivity",
                "Remove item: " + mediaItem.getId());
        pendingRemoveItem = mediaItem;
        mediaOptionsManager.removeFavorite(
                String.valueOf(pendingRemoveItem.getId()),
                pendingRemoveItem.getMediaType().toString(), this);
    }

    /**
     * Music tracks are saved directly as one Track. Albums, playlists, podcast albums and type id
     * "109" tracks (rewritten to PODCAST_ALBUM) go through showLongPressMenu, and the save is done
     * in onSuccess once the tracks arrive. Music items of any other type do nothing. Every
     * non-music item, podcasts and radio included, is saved as a single item and logged with the
     * video menu label.
     */
    @Override
    public void onMediaItemOptionSaveOfflineSelected(MediaItem mediaItem,
                                                     int position) {
        AppLogger.log("FavoritesActivity",
                "Save Offline: " + mediaItem.getId());
        if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
            if (mediaItem.getMediaType() == MediaType.TRACK) {
                if (mediaItem.getTypeId() != null && mediaItem.getTypeId().equalsIgnoreCase("109")) {
                    mediaItem.setMediaType(MediaType.PODCAST_ALBUM);
                    showLongPressMenu(mediaItem);
                } else {
                    Track fromType = new Track(mediaItem.getId(),
                            mediaItem.getTitle(), mediaItem.getAlbumName(),
                            mediaItem.getArtistName(), mediaItem.getImageUrl(),
                            mediaItem.getBigImageUrl(), mediaItem.getImages(),
                            mediaItem.getAlbumId(), getSourceSection(mediaItem));
                    fromType.setSourceSection(getSourceSection(mediaItem));
                    SubscriptionChecker
                            .saveOffline(activity, mediaItem, fromType);

                    com.ixtania.myplay.activity.util.AnalyticsTracker.logContextMenuEvent(activity,
                            ContextMenuSection.LongPressMenuSong.toString(), mediaItem);
                }
            } else if (mediaItem.getMediaType() == MediaType.ALBUM
                    || mediaItem.getMediaType() == MediaType.PLAYLIST) {
                showLongPressMenu(mediaItem);

            } else if (mediaItem.getMediaType() == MediaType.PODCAST_ALBUM) {
                mediaItem.setMediaType(MediaType.PODCAST_ALBUM);
                showLongPressMenu(mediaItem);
            }
        } else {
            mediaItem.screensource = getSourceSection(mediaItem);
            mediaItem.setSourceSection(getSourceSection(mediaItem));
            SubscriptionChecker
                    .saveItemOffline(activity, mediaItem, null);
            com.ixtania.myplay.activity.util.AnalyticsTracker.logContextMenuEvent(activity,
                    ContextMenuSection.LongPressMenuVideo.toString(), mediaItem);

        }
    }

    @Override
    public void onMediaItemOptionShareSelected(MediaItem mediaItem, int position) {
        showShareDialog(mediaItem);
    }

    /**
     * Music and podcast items open MediaDetailsFragment over the activity container, passing the
     * current tab's list so the details screen receives the neighbouring items too. Radio opens
     * the artist detail. Video playlists open playlist details through HomeActivity.instance, and
     * only when it is set. Everything else starts the video player.
     */
    @Override
    public void onMediaItemOptionShowDetailsSelected(MediaItem mediaItem,
                                                     int position) {
        AppLogger.log("FavoritesActivity",
                "Show Details: " + mediaItem.getId());
        mediaItem.setSourceSection(getSourceSection(mediaItem));
        if (mediaItem.getMediaContentType() == MediaContentType.MUSIC
                || mediaItem.getMediaContentType() == MediaContentType.PODCAST) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();

            MediaDetailsFragment mediaDetailsActivity = new MediaDetailsFragment();
            Bundle extras = new Bundle();
            extras.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
            extras.putString("flurry_source_section", getSourceSection(mediaItem));
            // When the current tab's fragment is cached and is a list, the whole list is passed
            // and the position is recomputed against the list without ad entries. Example: a list
            // [A, ad, B] with B tapped at position 2 sends [A, B] and position 1. If no entry
            // matches, the caller's position is kept.
            if (pagerAdapter != null && pagerAdapter.getCachedFragment(viewPager.getCurrentItem()) != null) {
                Fragment mCurrentTabFragment = pagerAdapter.getCachedFragment(viewPager.getCurrentItem());
                if (mCurrentTabFragment instanceof MediaListFragment) {
                    List<MediaItem> mediaItems = ((MediaListFragment) mCurrentTabFragment).getMediaItems();
                    List<MediaItem> mediaItemList = new ArrayList<MediaItem>();
                    for (int i = 0; i < mediaItems.size(); i++) {
                        MediaItem mItem = mediaItems.get(i);
                        // ad placeholder entries are not passed to the details screen
                        if ((TextUtils.isEmpty(mItem.getTitle()) || !(mItem.getTitle().startsWith(SearchResultsAdapter.AD_UNIT_ID_PREFIX)))) {
                            mediaItemList.add(mediaItems.get(i));
                            if (mediaItems.get(i).getId() == mediaItem.getId()) {
                                position = mediaItemList.size() - 1;
                            }
                        }

                    }
                    extras.putSerializable("EXTRA_MEDIA_ITEM_ARRAY", (ArrayList<MediaItem>) mediaItemList);
                }
            }
            extras.putSerializable("EXTRA_MEDIA_ITEM_POS", position);
            mediaDetailsActivity.setArguments(extras);
            transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit,
                    R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            // Added, not replaced, so the favorites screen stays underneath. The back stack entry
            // is what lets onBackPressed pop it.
            transaction.add(R.id.home_browse_by_fragmant_container, mediaDetailsActivity, "MediaDetailsActivitySearch111");
            transaction
                    .addToBackStack("MediaDetailsActivitySearch111");
            transaction.commit();
        } else if (mediaItem.getMediaContentType() == MediaContentType.RADIO) {
            openHomeMediaItem(mediaItem);
        } else {
            if (mediaItem.getMediaType() == MediaType.VIDEO_PLAYLIST) {
                HomeListingContent listingContent = new HomeListingContent();
                listingContent.setId(mediaItem.getId());
                listingContent.setTitle("");
                listingContent.setType("video_pl");
                // position + 1 makes the analytics artwork position start at 1.
                CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), "Video Playlists", "Video Playlist", position + 1);
                if (HomeActivity.instance != null) {
                    HomeActivity.instance.showPlaylistDetails(listingContent, mediaItem, false);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("flurry_source_section", getSourceSection(mediaItem));
                // Index 4 is the videos tab in getItem. If that tab has no cached list, no
                // position extras are sent. indexOf uses MediaItem equality and yields -1 when the
                // item is not in that list.
                mediaListFragment = (MediaListFragment) pagerAdapter.getCachedFragment(4);
                if (mediaListFragment != null) {
                    try {
                        int mediaPos = mediaListFragment.mediaItems.indexOf(mediaItem);
                        intent.putExtra("extra_media_pos_video", mediaPos);
                        intent.putExtra("ixtania_source_section", getSourceSection(mediaItem));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtra("extra_media_item_video",
                        mediaItem);
                PlayerService.startVideoActivity(activity, intent);
            }
        }
    }

    /**
     * Builds a placeholder item holding only the tapped item's album id and the VIDEO content
     * type. It is passed to VideoAlbumFragment with the album name as title and the Favorites
     * search label.
     */
    @Override
    public void onMediaItemOptionShowVideoSelected(MediaItem mediaItem,
                                                   int position) {
        Fragment fragment = new VideoAlbumFragment();
        MediaItem videoFileItem = new MediaItem(0,
                "", "", "", "", "", MediaType.TRACK.toString(), 0, mediaItem.getAlbumId(), getSourceSection(mediaItem));
        videoFileItem.setSourceSection(getSourceSection(mediaItem));
        videoFileItem.setAlbumId(mediaItem.getAlbumId());
        videoFileItem.setMediaContentType(MediaContentType.VIDEO);
        Bundle mediaOptionsBundle = new Bundle();
        mediaOptionsBundle.putSerializable("EXTRA_MEDIA_ITEM",
                videoFileItem);
        mediaOptionsBundle.putString("title",
                mediaItem.getAlbumName());
        mediaOptionsBundle.putString("flurry_source_section", ContentSearchType.Favorites.toString());
        try {
            fragment.setArguments(mediaOptionsBundle);
            FragmentTransaction currentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            currentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit,
                    R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            currentTransaction.add(R.id.home_browse_by_fragmant_container, fragment, "VideoAlbumFragment");
            currentTransaction.addToBackStack("VideoAlbumFragment");
            currentTransaction.commit();
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    /**
     * Does exactly what onMediaItemOptionShowVideoSelected does: the same placeholder item,
     * arguments and back stack tag.
     */
    @Override
    public void onMediaItemOptionViewAlubmSelected(MediaItem mediaItem,
                                                   int position) {
        Fragment fragment = new VideoAlbumFragment();
        MediaItem videoFileItem = new MediaItem(0,
                "", "", "", "", "", MediaType.TRACK.toString(), 0, mediaItem.getAlbumId(), getSourceSection(mediaItem));
        videoFileItem.setSourceSection(getSourceSection(mediaItem));
        videoFileItem.setAlbumId(mediaItem.getAlbumId());
        videoFileItem.setMediaContentType(MediaContentType.VIDEO);
        Bundle mediaOptionsBundle = new Bundle();
        mediaOptionsBundle.putSerializable("EXTRA_MEDIA_ITEM",
                videoFileItem);
        mediaOptionsBundle.putString("title",
                mediaItem.getAlbumName());
        mediaOptionsBundle.putString("flurry_source_section", ContentSearchType.Favorites.toString());
        try {
            fragment.setArguments(mediaOptionsBundle);
            FragmentTransaction currentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            currentTransaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit,
                    R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            currentTransaction.add(R.id.home_browse_by_fragmant_container, fragment, "VideoAlbumFragment");
            currentTransaction.addToBackStack("VideoAlbumFragment");
            currentTransaction.commit();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Forwards a pending language change to MainActivity. Preferences are read through the
     * activity field set in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log("Favorite", "Favorite Root onResume 0");

        if (AppPreferences.getInstance(activity.getBaseContext()).isLanguageChanged())
            ((MainActivity) getActivity()).onLanguageChanged();
        AppLogger.log("Favorite", "Favorite Root onResume 2");
    }

    /**
     * All three requests show the same loading message. onSuccess hides it at its end, and
     * onFailure hides it unless the request was cancelled.
     */
    @Override
    public void onStart(int requestId) {
        // remove favorite, media item details and artist radio requests
        if (requestId == 200202) {
            showLoadingDialog(R.string.application_dialog_loading_content);
        } else if (requestId == 200015) {
            showLoadingDialog(R.string.application_dialog_loading_content);
        } else if (requestId == 200063) {
            showLoadingDialog(R.string.application_dialog_loading_content);
        }
    }

    /**
     * Handles the results of the remove-favorite, media item details and
     * artist radio requests.
     *
     * @param dataFromService the resulted data the service returned.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int requestId, Map<String, Object> dataFromService) {
        if (requestId == 200202) {
            try {
                BaseIxtaniaResponse removeResult = (BaseIxtaniaResponse) dataFromService
                        .get("result_key_remove_from_favorite");
                // Only a code of 1 counts as success. Any other code shows an error toast naming
                // the item.
                if (removeResult.getCode() == 1) {
                    if (pendingRemoveItem != null) {
                        AppboyEventHelper.setFavouriteAttribute(getActivity(), AppboyEventHelper.removedFavourite, pendingRemoveItem.getMediaType(), pendingRemoveItem, null);
                    }
                    // The local broadcast tells other screens the item is no longer a favorite. It
                    // sends a count of 0 and a flag marking the favorites screen as the source.
                    Intent favoriteStateChangedIntent = new Intent(
                            "action_media_item__favorite_state_changed");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(
                            "extra_media_item",
                            pendingRemoveItem);
                    bundle.putBoolean(
                            "extra_media_item_favorite_is_favorite",
                            false);
                    bundle.putBoolean(
                            "extra_is_from_favorite_screen",
                            true);
                    bundle.putInt(
                            "extra_media_item_favorite_count",
                            0);
                    favoriteStateChangedIntent.putExtras(bundle);
                    localBroadcastManager
                            .sendBroadcast(favoriteStateChangedIntent);

                    // Maps the removed item's media type to its tab index, matching the getItem
                    // switch. Types not listed keep the freshly constructed fragment, which is
                    // not attached to the pager.
                    MediaListFragment mediaListFragment = new MediaListFragment();
                    if (pendingRemoveItem.getMediaType() == MediaType.ARTIST_OLD) {
                        mediaListFragment = (MediaListFragment) pagerAdapter.getCachedFragment(0);
                    } else if (pendingRemoveItem.getMediaType() == MediaType.TRACK) {
                        mediaListFragment = (MediaListFragment) pagerAdapter.getCachedFragment(1);
                    } else if (pendingRemoveItem.getMediaType() == MediaType.ALBUM) {
                        mediaListFragment = (MediaListFragment) pagerAdapter.getCachedFragment(2);
                    } else if (pendingRemoveItem.getMediaType() == MediaType.PLAYLIST) {
                        mediaListFragment = (MediaListFragment) pagerAdapter.getCachedFragment(3);
                    } else if (pendingRemoveItem.getMediaType() == MediaType.VIDEO) {
                        mediaListFragment = (MediaListFragment) pagerAdapter.getCachedFragment(4);
                    } else if (pendingRemoveItem.getMediaType() == MediaType.PODCAST) {
                        mediaListFragment = (MediaListFragment) pagerAdapter.getCachedFragment(5);
                    } else if (pendingRemoveItem.getMediaType() == MediaType.PODCAST_ALBUM) {
                        mediaListFragment = (MediaListFragment) pagerAdapter.getCachedFragment(6);
                    }
                    // The tab lookup returns null when that tab was never created, and the
                    // exception then lands in the catch below after the broadcast has already gone
                    // out.
                    mediaListFragment.removeMediaItem(pendingRemoveItem);


                    // The toast shows the message the server returned, not a local string.
                    AppUtils.makeToast(activity, removeResult.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    AppUtils.makeToast(activity, getResources().getString(R.string.favorite_error_removing, pendingRemoveItem.getTitle()),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // A failure anywhere in the removal handling is only logged. The toast and list
                // update are skipped, and the dialog is still hidden at the end.
                try {
                    AppLogger.error(getClass().getName() + ":601", e.toString());
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
        } else if (requestId == 200015) {
            try {
                MediaItem mediaItem = (MediaItem) dataFromService
                        .get("response_key_media_item");

                // Only albums, playlists and podcast albums are expanded into tracks. Other types
                // in this reply get no player action, only the dialog hide at the end.
                if ((mediaItem.getMediaType() == MediaType.ALBUM)
                        || (mediaItem.getMediaType() == MediaType.PLAYLIST)
                        || (mediaItem.getMediaType() == MediaType.PODCAST_ALBUM)) {


                    MediaSetDetails mediaItemSetDetails = (MediaSetDetails) dataFromService
                            .get("response_key_media_details");

                    PlayerOption playerOption = (PlayerOption) dataFromService
                            .get("response_key_player_option");

                    // Each track is stamped with the parent set and source section. Albums and
                    // playlists also get the set's images. Albums and podcast albums get the set's
                    // album name, and podcast albums the artist name as well.
                    List<Track> trackList = mediaItemSetDetails
                            .getTracks(getSourceSection(mediaItem));
                    if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                        mediaItem.setTrackCount(mediaItemSetDetails.getTrackCount());
                        for (Track track : trackList) {
                            track.setMediaItem(mediaItem);
                            track.setSourceSection(getSourceSection(mediaItem));
                            track.setImages(mediaItemSetDetails.getImages());
                        }
                    } else if (mediaItem.getMediaType() == MediaType.ALBUM) {
                        for (Track track : trackList) {
                            track.setMediaItem(mediaItem);
                            track.setAlbumName(mediaItemSetDetails.getAlbumName());
                            track.setSourceSection(getSourceSection(mediaItem));
                            track.setImages(mediaItemSetDetails.getImages());
                        }
                    } else if (mediaItem.getMediaType() == MediaType.PODCAST_ALBUM) {
                        for (Track track : trackList) {
                            track.setMediaItem(mediaItem);
                            track.setAlbumName(mediaItemSetDetails.getAlbumName());
                            track.setSourceSection(getSourceSection(mediaItem));
                            track.setArtistName(mediaItemSetDetails.getArtistName());
                        }
                    }

                    // Each of the three playback options hands the tracks to the player bar, then
                    // stores the set details as JSON through AudioCacheManager under the item id
                    // and type.
                    if (playerOption == PlayerOption.OPTION_PLAY_NOW) {
                        ((MainActivity) getActivity()).playerBar.playNow(trackList, null, AnalyticsSubSection.MyFavorite.toString());
                        AudioCacheManager.saveMediaDetails(getActivity(),
                                mediaItem.getId() + "", mediaItem.getMediaType().toString(),
                                GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaItemSetDetails));

                    } else if (playerOption == PlayerOption.OPTION_PLAY_NEXT) {
                        ((MainActivity) getActivity()).playerBar.playNextTracks(trackList, AnalyticsSubSection.MyFavorite.toString());
                        AudioCacheManager.saveMediaDetails(getActivity(),
                                mediaItem.getId() + "", mediaItem.getMediaType().toString(),
                                GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaItemSetDetails));
                    } else if (playerOption == PlayerOption.OPTION_ADD_TO_QUEUE) {
                        ((MainActivity) getActivity()).playerBar.addToQueue(trackList, null, AnalyticsSubSection.MyFavorite.toString());
                        AudioCacheManager.saveMediaDetails(getActivity(),
                                mediaItem.getId() + "", mediaItem.getMediaType().toString(),
                                GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaItemSetDetails));
                    } else if (playerOption == PlayerOption.OPTION_SAVE_OFFLINE) {
                        // Looks for the first track still NOT_CACHED. Example: with three tracks
                        // where only the second is uncached, the scan stops at the second and the
                        // save goes ahead. With none uncached, an already-offline toast is shown
                        // instead, and podcast albums reuse the playlist message.
                        boolean needsCache = false;
                        for (Track track : trackList) {
                            if (AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(),
                                            track.getId() + "") == CacheStatus.CacheState.NOT_CACHED) {
                                needsCache = true;
                                break;
                            }
                        }
                        if (!needsCache) {
                            if (mediaItem.getMediaType() == MediaType.ALBUM) {
                                AppUtils.makeToast(
                                        appContext,
                                        getResources()
                                                .getString(
                                                        R.string.already_offline_message_album),
                                        Toast.LENGTH_SHORT).show();
                            } else if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                                AppUtils.makeToast(
                                        appContext,
                                        getResources()
                                                .getString(
                                                        R.string.already_offline_message_playlist),
                                        Toast.LENGTH_SHORT).show();
                            } else if (mediaItem.getMediaType() == MediaType.PODCAST_ALBUM) {
                                AppUtils.makeToast(
                                        appContext,
                                        getResources()
                                                .getString(
                                                        R.string.already_offline_message_playlist),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (mediaItem.getMediaType() == MediaType.ALBUM) {
                                for (Track track : trackList) {
                                    track.setMediaItem(mediaItem);
                                }
                            }
                            // The set details carry the item's media type into saveTracksOffline
                            // together with the track list.
                            mediaItemSetDetails
                                    .setMediaType(mediaItem.getMediaType());
                            SubscriptionChecker
                                    .saveTracksOffline(activity, trackList, mediaItemSetDetails);
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        } else if (requestId == 200063) {
            try {
                @SuppressWarnings("unchecked")
                List<Track> tracks = (List<Track>) dataFromService
                        .get("result_key_object_tracks");
                MediaItem mediaItem = (MediaItem) dataFromService
                        .get("result_key_object_media_item");
                // A missing favorite value unboxes to a NullPointerException. The catch below then
                // logs it and the whole radio start is dropped.
                int playMode = (Integer) dataFromService
                        .get("result_key_object_user_favorite");
                // Every radio track gets the artist item and both source section fields before
                // playback starts.
                for (Track track : tracks) {
                    track.setMediaItem(mediaItem);
                    track.sourcesection = getSourceSection(mediaItem);
                    track.setSourceSection(getSourceSection(mediaItem));
                }
                // The artist id and play mode are stored on PlayerBarFragment before
                // playRadioTracks is called with the top artists radio mode.
                PlayerBarFragment.setTopArtistId(mediaItem.getId());
                PlayerBarFragment.setPlayMode(playMode);
                ((MainActivity) getActivity()).playerBar.playRadioTracks(tracks, PlaybackMode.TOP_ARTISTS_RADIO);
                // Saves both the item as JSON and an item record, each under the artist id and
                // media type.
                AudioCacheManager.saveMediaDetails(getActivity(),
                        mediaItem.getId() + "", mediaItem.getMediaType().toString(),
                        GsonProvider.getInstance().getGson(GsonProvider.sequence).toJson(mediaItem));
                AudioCacheManager.saveMediaItem(getActivity(),
                        mediaItem.getId() + "", mediaItem.getMediaType().toString(), mediaItem.getTitle(),
                        mediaItem.getImages(), null, null);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
        // Runs after every branch, and for request ids not listed too, so the loading dialog shown
        // by onStart is hidden on every success reply.
        hideLoadingDialog();
    }

    /**
     * Plays the tapped item within its whole tab list. Type id "110" selects the podcast episodes
     * tab (5); everything else selects the songs tab (1). Returns quietly when that tab is not
     * cached or its list is empty or null. Exceptions are only printed.
     */
    private void playFromList(final MediaItem itemClicked, int position) {
        try {
            MediaListFragment listFragment;
            if (itemClicked.getTypeId() != null && itemClicked.getTypeId().equalsIgnoreCase("110")) {
                listFragment = (MediaListFragment) pagerAdapter.getCachedFragment(5);
            } else {
                listFragment = (MediaListFragment) pagerAdapter.getCachedFragment(1);
            }
            if (listFragment != null) {
                List<MediaItem> mediaItems = listFragment.mediaItems;
                if (mediaItems == null || mediaItems.size() == 0) {
                    return;
                }
                List<Track> itemTracks = new ArrayList<Track>();
                Track track;
                // Position is found by reference identity. Example: tapping the third of five
                // songs plays the five-track list from index 2. If the item is not in the list,
                // the caller's position is used. Every track carries the clicked item's source
                // section, not its own.
                for (int i = 0; i < mediaItems.size(); i++) {
                    MediaItem item = mediaItems.get(i);
                    if (itemClicked == item) {
                        position = i;
                    }
                    track = new Track(item.getId(), item
                            .getTitle(), item.getAlbumName(), item.getArtistName(),
                            item.getImageUrl(), item.getBigImageUrl(),
                            item.getImages(), item.getAlbumId(), getSourceSection(itemClicked));
                    track.setSourceSection(getSourceSection(itemClicked));
                    track.setContentTypeId(item.getTypeId());
                    itemTracks.add(track);

                }
                ((MainActivity) getActivity()).playerBar.playTracksAtIndex(itemTracks, null, AnalyticsSubSection.MyFavorite.toString(), position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * All three views come from the inflated root. viewPager and magicIndicator are assigned only
     * here, so setupViewPager depends on this running first.
     */
    private void findViews(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.indicator);
        mainLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_main_main);
    }


    /**
     * Creates the required list fragment for specific media type.
     *
     * @param mediaType The desired media type to display in the list.
     * @return A MediaListFragment instance with relevant data for the selected
     * {@link MediaType}.
     */
    private Fragment createMediaFragment(MediaType mediaType) {
        // Also overwrites the mediaListFragment field, so that field points at whichever tab was
        // built last. The arguments carry the media type, the user id from the stored preferences
        // and the favorites analytics label. This fragment is registered for both option and
        // browse callbacks.
        mediaListFragment = new MediaListFragment();
        mediaListFragment.setMediaItemOptionListener((MediaItemOptionListener) this);
        mediaListFragment.setBrowseListener((MediaListFragment.BrowseListener) this);
        Bundle extras = new Bundle();
        extras.putSerializable("fragment_argument_media_type", mediaType);
        extras.putString(
                "fragment_argument_user_id",
                mediaOptionsManager.getUserPrefs()
                        .getUserId());
        extras.putString(
                "flurry_sub_section_description",
                AnalyticsSubSection.MyFavorite.toString());
        extras.putString("title", getString(R.string.my_favorite));
        mediaListFragment.setArguments(extras);
        return mediaListFragment;
    }

    /**
     * Adapter for the ViewPager, displays ListFragments for the types of
     * favorite artists, songs, albums, playlists, videos and podcasts.
     *
     */
    class FavoritesPagerAdapter extends FragmentPagerAdapter {
        /**
         * Seven labels. Their count drives getCount and the offscreen limit. Their order must
         * match the switch in getItem and the tab indices used in onSuccess, playFromList and the
         * video lookup.
         */
        private final String[] titles;
        /**
         * Filled only by getItem. FragmentPagerAdapter calls getItem only when its manager has no
         * fragment stored for that page, so a page it reuses is not recorded here and lookups for
         * it return null.
         */
        SparseArray<Fragment> fragmentsByPosition;

        public FavoritesPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = new String[]{
                    getString(R.string.favorite_title_artists),
                    getString(R.string.favorite_title_songs),
                    getString(R.string.favorite_title_albums),
                    getString(R.string.favorite_title_playlists),
                    getString(R.string.favorite_title_videos),
                    getString(R.string.favorite_title_podcast_epiosde),
                    getString(R.string.favorite_title_podcast_album)};
            fragmentsByPosition = new SparseArray<Fragment>();
        }

        /**
         * Returns null for any tab not recorded by getItem.
         */
        public Fragment getCachedFragment(int position) {
            return fragmentsByPosition.get(position, null);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Maps the tab index to the list's media type. An index outside 0 to 6 keeps the TRACK
         * default. Each created fragment is recorded before it is returned, so getCachedFragment
         * can find it.
         */
        @Override
        public Fragment getItem(int position) {
            MediaType mediaType = MediaType.TRACK;
            switch (position) {
                case 0:
                    mediaType = MediaType.ARTIST_OLD;
                    break;
                case 1:
                    mediaType = MediaType.TRACK;
                    break;
                case 2:
                    mediaType = MediaType.ALBUM;
                    break;
                case 3:
                    mediaType = MediaType.PLAYLIST;
                    break;
                case 4:
                    mediaType = MediaType.VIDEO;
                    break;
                case 5:
                    mediaType = MediaType.PODCAST;
                    break;
                case 6:
                    mediaType = MediaType.PODCAST_ALBUM;
                    break;
            }
            Fragment fragment = createMediaFragment(mediaType);
            fragmentsByPosition.put(position, fragment);
            return fragment;
        }
    }

    /* ********************************************Formating data****************************************** */
    public static String getSourceSection(final MediaItem mediaItem) {
        // Maps the media type to an analytics section name. A null item gives the general
        // favorites section. Any unlisted type, ARTIST_OLD and PODCAST included, falls to the
        // artists section. Example: a PODCAST_ALBUM item gives my_favorites_podcasts, and a VIDEO
        // item gives my_favorites_videos.
        String sourceSection = SourceSection.favorites.toString();
        if (mediaItem != null) {
            if (mediaItem.getMediaType() == MediaType.TRACK)
                sourceSection = SourceSection.my_favorites_songs.toString();
            else if (mediaItem.getMediaType() == MediaType.ALBUM)
                sourceSection = SourceSection.my_favorites_albums.toString();
            else if (mediaItem.getMediaType() == MediaType.PLAYLIST)
                sourceSection = SourceSection.my_favorites_playlists.toString();
            else if (mediaItem.getMediaType() == MediaType.VIDEO)
                sourceSection = SourceSection.my_favorites_videos.toString();
            else if (mediaItem.getMediaType() == MediaType.VIDEO_PLAYLIST)
                sourceSection = SourceSection.my_favorites_video_playlists.toString();
            else if (mediaItem.getMediaType() == MediaType.PODCAST_ALBUM)
                sourceSection = SourceSection.my_favorites_podcasts.toString();
            else
                sourceSection = SourceSection.my_favorites_artists.toString();
        }
        return sourceSection;
    }

    /**
     * Refreshes the title, the action bar and the toolbar of the screen.
     */
    public void refreshFavorites(boolean refreshTitle, boolean refreshPager) {
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.my_favorite), "");
        // Reattaches back navigation to the activity toolbar first. setupToolbar at the end then
        // hands the activity this fragment's own toolbar with its own listener.
        setNavigationClickListener();
        AppUtils.applyTheme((MainActivity) getActivity());
        ((MainActivity) getActivity()).setSearchVisible(false);
        ((MainActivity) getActivity()).setHomeButtonVisible(false);
        // When the host is not a HomeActivity, the failure is caught inside refreshHomeActivity,
        // so setupToolbar still runs.
        refreshHomeActivity();
        setupToolbar();
    }
}
