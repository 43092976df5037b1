/*
 * Shows a video playlist screen: a toolbar with the playlist title and video count, a 16:9 header
 * with cover images and favorite and offline-save controls, and a RecyclerView of the playlist's
 * videos with banner ad rows mixed in. setupViews reads the playlist from the fragment arguments
 * and builds the header and adapter. It then feeds either a cached playlist response or a fresh
 * fetch into onSuccess, which fills items and hands them to the adapter. ResponseListener
 * callbacks are told apart by request code: the video list, the favorite status, and the add and
 * remove favorite requests. Favorite taps are blocked by isFavoriteUpdating until a status or
 * favorite response arrives, and cache-state broadcasts start a background CacheTask.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import android.os.AsyncTask;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState;
import com.ixtania.myplay.activity.data.dao.ixtania.BaseIxtaniaResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.network.request.ContentRecommendationRequest;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the videos of a selected video playlist.
 */
public class VideoPlaylistDetailsFragment extends BaseFragment implements ResponseListener {

    /**
     * Back handling runs in three steps. An open full player is collapsed, unless it is still
     * loading, and Back is consumed either way. Otherwise, when the player bar has no drawer
     * fragment, the back stack is popped, or this fragment is removed when the stack is empty. In
     * every other case false is returned so the host handles Back.
     */
    @Override
    public boolean onBackPressed() {

        // Any exception here, such as a ClassCastException when the host is not a MainActivity, is
        // logged and falls through to return false.
        try {
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {

                if (((MainActivity) getActivity()).playerBar.isFullPlayerLoading()) {

                } else {
                    ((MainActivity) getActivity()).playerBar.collapseFullPlayer();
                }

                // Back is consumed even while the player is loading, so a press during loading
                // does nothing.
                return true;
            } else if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.hasDrawerFragment()) {

                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    handledBack = true;
                    return true;
                } else {
                    // With no back stack entry to pop, the fragment removes itself directly so
                    // Back still closes this screen.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.remove(this);
                    ft.commit();
                    return true;
                }


            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }


        return false;


    }

    public Toolbar toolbar;
    /**
     * Set to true once Back pops the back stack.
     */
    boolean handledBack = true;
    /**
     * Marker string put at index 0 of items by addAdItems; the adapter shows its header for
     * position 0 whatever object sits there.
     */
    String headerTag = "DetailHeader";
    /**
     * Index of the selected video within the video-only list built by getIndexedMediaItems, or -1
     * when none is selected.
     */
    int selectedIndex = -1;
    private DataManager playlistManager;


    /**
     * The rows in display order: the header marker, MediaItem videos and HomeListingData ad rows
     * once addAdItems has run, otherwise only the videos from the response.
     */
    ArrayList<Object> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private HomeListingListener mediaSelectionListener;
    private ProgressBar progressBar;
    Activity activity;
    private String title;
    private View headerView;
    CacheStateReceiver cacheStateReceiver;
    private androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
    /**
     * 1 when the playlist is a favorite, 0 otherwise; drives the icon chosen in
     * updateFavoriteIcon.
     */
    private int favoriteState = 0;
    /**
     * Starts true so favorite taps are ignored until the first status response reaches
     * updateFavoriteIcon, which clears it.
     */
    private boolean isFavoriteUpdating = true;
    String response;
    String sourceSection = "";
    /**
     * Set from the arguments; when true, the first successful list load posts a delayed
     * SongListUpdater.
     */
    private boolean fromNotification = false;
    HomeListingContent listingContent;
    /** The playlist as an item; its videos are saved with its title as their source name. */
    MediaItem mediaItem;
    private View rootView;
    private AdManager adManager;

    /**
     * Ad views keyed by ad unit key, so each unit's banner is requested once and then moved
     * between recycled row holders.
     */
    private HashMap<String, RelativeLayout> adLayouts = new HashMap<>();
    private String subtitle = "";



    /**
     * Bound to the thread that creates the fragment; used only to delay the list update for
     * notification launches.
     */
    Handler handler = new Handler();

    /**
     * Optimistic toggle: the icon flips at once and the request follows. updateFavoriteIcon clears
     * isFavoriteUpdating, so the flag is set to true after that call, which blocks further taps
     * until onSuccess or onFailure for request 200201 or 200202 clears it again.
     */
    final void toggleFavorite() {
        if (isFavoriteUpdating) return;
        if (favoriteState == 1) {
            favoriteState = 0;
            updateFavoriteIcon();
            isFavoriteUpdating = true;
            playlistManager.removeFavorite(String.valueOf(listingContent.getId()), "vplaylist", this);
        } else {
            favoriteState = 1;
            updateFavoriteIcon();
            isFavoriteUpdating = true;
            playlistManager.addFavorite(String.valueOf(listingContent.getId()), "vplaylist", this);
        }

    }

    /**
     * Each call starts a new thread for CacheTask, so repeated cache broadcasts can run several
     * tasks at once.
     */
    private void refreshCacheStates() {

        try {
            new Thread(new CacheTask(this)).start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stamps every video with this playlist's id, name, category and source section before
     * returning it. Header and ad rows are skipped because only MediaItem entries are kept.
     */
    final ArrayList<MediaItem> getMediaItems() {
        selectedIndex = -1;
        ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MediaItem) {
                MediaItem item = ((MediaItem) items.get(i));
                item.setPlaylistId(listingContent.getId() + "");
                item.screensource = sourceSection;
                item.setCategory(listingContent.getCategory());
                item.setPlaylistName(listingContent.getTitle());
                songs.add(item);
            }
        }

        return songs;
    }


    @Override
    public void onStart(int requestCode) {
        // 200422 is the video list request, the only one that shows the progress bar.
        if (requestCode == 200422) {
            try {
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }

    }

    @Override
    public void onFailure(int requestCode, ApiRequest.ErrorType error, String message) {

        // Only request 200422 hides the bar here, and a failed add or remove takes favorite taps
        // again. Any failure clears fromNotification, so the delayed list update for a
        // notification cannot fire later.
        if (requestCode == 200422) {
            progressBar.setVisibility(View.GONE);
        } else if (requestCode == 200201 || requestCode == 200202) {
            isFavoriteUpdating = false;
        }
        fromNotification = false;
    }


    /**
     * With four or more videos, the header shows a 2x2 collage from the first four video images.
     * Otherwise the single playlist image fills the root view's image. For example, a playlist
     * with three videos gets only the playlist cover.
     */
    private void loadHeaderImages() {
        ArrayList<MediaItem> mediaItems = getIndexedMediaItems(-1);
        if (mediaItems.size() >= 4) {
            ImageView iv1 = (ImageView) headerView.findViewById(R.id.iv1);
            ImageView iv2 = (ImageView) headerView.findViewById(R.id.iv2);
            ImageView iv3 = (ImageView) headerView.findViewById(R.id.iv3);
            ImageView iv4 = (ImageView) headerView.findViewById(R.id.iv4);
            loadImage(mediaItems.get(0).getImageUrl(), iv1);
            loadImage(mediaItems.get(1).getImageUrl(), iv2);
            loadImage(mediaItems.get(2).getImageUrl(), iv3);
            loadImage(mediaItems.get(3).getImageUrl(), iv4);
        } else {
            // Looked up in rootView rather than headerView, unlike the collage images.
            ImageView iv1 = (ImageView) rootView.findViewById(com.ixtania.music.songs.R.id.image);

            loadImage(listingContent.getImageUrl(), iv1);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            // Unregister since the activity is about to be closed.
            if (cacheStateReceiver != null)
                getActivity().unregisterReceiver(cacheStateReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The drawer locked in onCreate opens again on the screen Back leads to.
        ((MainActivity) getActivity()).setDrawerEnabled(true);
        cacheStateReceiver = null;
        playlistManager = null;
        title = null;


        rootView = null;
        activity = null;

        // Clearing the adapter drops its entries and releases its context and image loader along
        // with the fragment.
        if (adapter != null)
            adapter.clear();
        adapter = null;
        progressBar = null;
        recyclerView = null;
        mediaSelectionListener = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        ScreenTracker.endScreen();
        super.onDestroyView();
    }


    /**
     * The toolbar is rebuilt here only after onCreateView has set activity and a title exists,
     * since updateToolbar needs the inflated root view.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (title != null && activity != null) {

                updateToolbar();
                ((MainActivity) getActivity()).setHomeButtonVisible(false);
            }
            // Empty here; subclasses can override it to add work at the end of onStart.
            onStartHook();
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }

        AnalyticsTracker.startSession(getActivity());
    }


    /**
     * A login or subscription change can change the favorite state, so the status is fetched again
     * and arrives as request 200423.
     */
    @Override
    protected void onLoginStateChanged() {
        super.onLoginStateChanged();
        playlistManager.fetchMediaStatus("" + listingContent.getId(), "vplaylist", this);

    }

    @Override
    protected void onSubscriptionChanged() {
        super.onSubscriptionChanged();
        playlistManager.fetchMediaStatus("" + listingContent.getId(), "vplaylist", this);
    }

    /**
     * Extension point with no body in this class.
     */
    public void onStartHook(){


    }

    /**
     * Dispatches on request code: 200422 loads the video list, 200423 carries the favorite status,
     * 200201 is the add-to-favorites result and 200202 the remove result. Each favorite branch
     * ends by clearing isFavoriteUpdating so the header accepts taps again.
     */
    @Override
    public void onSuccess(int requestCode, Map<String, Object> response) {
        if (requestCode == 200422) {
            try {

                // A null adapter means onDestroy has run, so a late response is dropped before
                // touching views.
                if (adapter == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                // A missing "success" key throws on unboxing and lands in the catch below, so
                // nothing is shown.
                boolean isSuccess = (boolean) response.get("success");
                if (isSuccess) {

                    // Replaces the whole list; the header marker and ad rows are added to the new
                    // list only in the action 3 branch.
                    items = (ArrayList<Object>) response.get("video_list");

                    // Arguments without a title, such as from a notification, take the title from
                    // the merged content details in the response.
                    if (TextUtils.isEmpty(title)) {

                        HomeListingContent contentDetails = (HomeListingContent) response.get("contentDetails");
                        listingContent = listingContent.merge(listingContent, contentDetails);
                        title = listingContent.getTitle();
                    }

                    // Counted before the header and ads are inserted, so 12 videos show "12
                    // Videos".
                    subtitle = items.size() + " Videos";
                    refresh(false, false);

                    // Only action 3 responses are put in the adapter; setupViews requests and
                    // parses with action 3.
                    int action = (int) response.get("action");
                    this.response = (String) response.get("response");
                    if (action == 3 && items != null && items.size() > 0) {
                        addAdItems();
                        adapter.addEntries(items);

                        // Runs after items has its header and ads so the collage reads videos only
                        // through getIndexedMediaItems.
                        loadHeaderImages();
                        headerView.findViewById(R.id.image_play).setVisibility(View.VISIBLE);
                        refreshCacheStates();
                        // The flag is cleared before posting, so a later reload of the list posts
                        // no second update.
                        if (fromNotification) {
                            fromNotification = false;
                            handler.postDelayed(new SongListUpdater(this), 500);


                        }

                    }

                    fromNotification = false;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else if (requestCode == 200423) {
            try {
                boolean isSuccess = (boolean) response.get("success");
                if (isSuccess) {
                    // A successful status sets the icon, which also releases the favorite tap
                    // lock.
                    favoriteState = (int) response.get("user_fav");
                    updateFavoriteIcon();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else if (requestCode == 200201) {
            // The result is read outside any try, so a missing key here throws out of onSuccess.
            BaseIxtaniaResponse addToFavoritesData = (BaseIxtaniaResponse) response.get("result_key_add_to_favorite");
            if (addToFavoritesData.getCode() == 1) {
                AppUtils.makeToast(getActivity(), addToFavoritesData.getMessage(), Toast.LENGTH_LONG).show();
                MediaItem mediaItem = AppUtils.toMediaItem(listingContent);

                AppboyEventHelper.logMediaEvent(getActivity(), AppboyEventHelper.favourited, mediaItem.getMediaType(), mediaItem, null, null);

                // The local broadcast lets other screens update their favorite state for the same
                // playlist.
                if (mediaItem != null) {
                    Intent intent = new Intent("action_media_item__favorite_state_changed");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_media_item", mediaItem);
                    bundle.putBoolean("extra_media_item_favorite_is_favorite", true);
                    intent.putExtras(bundle);
                    broadcastManager.sendBroadcast(intent);
                }
            } else {
                String resourceString = getResources().getString(R.string.favorite_error_saving, listingContent.getTitle());
                AppUtils.makeToast(getActivity(), resourceString, Toast.LENGTH_LONG).show();
            }
            // Cleared on failure codes too, so the user can retry after an error toast.
            isFavoriteUpdating = false;
            return;
        }

        //This is a remove from favorites request.
        else if (requestCode == 200202) {
            try {


                BaseIxtaniaResponse removeFromFavoritesData = (BaseIxtaniaResponse) response.get("result_key_remove_from_favorite");
                if (removeFromFavoritesData.getCode() == 1) {
                    AppUtils.makeToast(getActivity(), removeFromFavoritesData.getMessage(), Toast.LENGTH_LONG).show();
                    MediaItem mediaItem = AppUtils.toMediaItem(listingContent);

                    if (mediaItem != null) {
                        Intent intent = new Intent("action_media_item__favorite_state_changed");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_media_item", mediaItem);
                        bundle.putBoolean("extra_media_item_favorite_is_favorite", false);
                        intent.putExtras(bundle);
                        broadcastManager.sendBroadcast(intent);
                    }

                    AppboyEventHelper.logMediaEvent(getActivity(), AppboyEventHelper.favourited, mediaItem.getMediaType(), mediaItem, null, null);
                } else {
                    String resourceString = getResources().getString(R.string.favorite_error_removing, listingContent.getTitle());
                    AppUtils.makeToast(getActivity(), resourceString, Toast.LENGTH_LONG).show();
                }

            } catch (Exception ex) {
                AppLogger.error(VideoPlaylistDetailsFragment.class.getName() + ":601", ex.toString());
            }
            isFavoriteUpdating = false;
            return;

        }


    }


    /**
     * Rebuilds the toolbar text from title and subtitle; the list itself is not reloaded here.
     */
    public void refresh(boolean checkNetwork, boolean forcePullToRefresh) {

        updateToolbar();
    }


    /**
     * Rebuilding the views recreates the adapter and fetches the list again, so addAdItems runs
     * with the new ads setting.
     */
    @Override
    protected void onAdsStateChanged() {
        super.onAdsStateChanged();

        setupViews(null);
    }

    public void setMediaSelectionListener(HomeListingListener mediaListener) {
        this.mediaSelectionListener = mediaListener;
    }

    /**
     * The drawer stays locked and the home tab bar and main toolbar stay hidden while this screen
     * is open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MainActivity) getActivity()).setDrawerEnabled(false);
        ((MainActivity) getActivity()).hideHomeTabBar();
        ((MainActivity) getActivity()).hideMainToolbar();


        // A HomeActivity host gets its own tab bar and toolbar hidden as well.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).hideHomeTabBar();
            ((HomeActivity) getActivity()).hideToolbar();
        }
        broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity());


        AnalyticsTracker.trackScreen(getActivity(), VideoPlaylistDetailsFragment.class.getName());
    }

    /**
     * rootView must be inflated and the managers set before setupViews, which reads all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_playlist_details, container, false);
        activity = getActivity();
        adManager = AdManager.getInstance(activity);
        playlistManager = DataManager.getInstance(activity);
        setupViews(inflater);

        ScreenTracker.startScreen("video_playlist_details");
        updateToolbar();

        return rootView;
    }

    /**
     * Registered for three cache actions but refreshes cache states only for a cached video track.
     */
    class CacheStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("========================= VideoPlaylist CacheStateReceiver ========" + intent.getAction());

            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.video_track_cached")) {
                refreshCacheStates();

            }
        }
    }

    /**
     * Runs from onCreateView and again from onAdsStateChanged. Each run creates a fresh adapter
     * and header and reloads the list. Without EXTRA_HOME_LISTING_DATA in the arguments, only the
     * broadcast receiver is set up.
     */
    private void setupViews(LayoutInflater inflater) {

        progressBar = (ProgressBar) rootView.findViewById(R.id.pbDetailList);

        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("EXTRA_HOME_LISTING_DATA")) {
            listingContent = (HomeListingContent) extras.getSerializable("EXTRA_HOME_LISTING_DATA");
            // The playlist item gets its title as source name so its videos carry the playlist
            // name.
            mediaItem = AppUtils.toMediaItem(listingContent);
            mediaItem.setSourceName(listingContent.getTitle());
            if (extras.containsKey("flurry_source_section"))
                sourceSection = (String) extras.get("flurry_source_section");
            if (extras.containsKey("isnotification"))
                fromNotification = (boolean) extras.get("isnotification");


            title = listingContent.getTitle();
            // Content without a type is marked as a video playlist.
            if(TextUtils.isEmpty(listingContent.getContentType()))
                listingContent.setContentType("video_pl");

            this.recyclerView = (RecyclerView) rootView.findViewById(R.id.rvDetailList);


            // The header is inflated without a parent so the adapter can later place it as the row
            // at position 0.
            headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_playlist_detail_header, null);
            ImageView iv_media_fav = (ImageView) headerView.findViewById(R.id.iv_media_fav);
            iv_media_fav.setOnClickListener(view -> toggleFavorite());
            headerView.findViewById(R.id.ivMore).setOnClickListener(new VideoPlaylistClickListener(this));


            // Hidden until a video list has loaded; onSuccess shows it once videos exist.
            View imageplay = headerView.findViewById(R.id.image_play);
            imageplay.setVisibility(View.GONE);
            imageplay.setOnClickListener(new OpenQueueClickListener(VideoPlaylistDetailsFragment.this));


            RelativeLayout rl_header = (RelativeLayout) headerView.findViewById(R.id.rl_header);

            // The header is a 16:9 box as wide as the screen; a 1080 pixel wide screen gives 1080
            // / 1.7778 = 607 pixels of height.
            int PHO_WIDTH = AppUtils.getScreenWidth(getActivity());
            rl_header.getLayoutParams().width = PHO_WIDTH;
            rl_header.getLayoutParams().height = (int) (PHO_WIDTH / (1.7778));


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter starts empty; onSuccess adds the rows after ads are inserted.
            adapter = new PlaylistAdapter(activity,new ArrayList<Object>());
            adapter.setMediaSelectionListener(mediaSelectionListener);
            recyclerView.setAdapter(adapter);
            recyclerView.setClipToPadding(false);
            // Runs after the RecyclerView's next layout pass.
            recyclerView.post(new HideProgressRunnable(this));


            // A cached playlist response is parsed exactly like a network reply and fed straight
            // to onSuccess, so the list shows at once and no network fetch is made.
            boolean loadFresh = true;
            try {
                String response = AudioCacheManager.getCachedPlaylistResponse(getActivity(), listingContent.getId() + "");
                if (!TextUtils.isEmpty(response)) {
                    HashMap<String, Object> data = new HashMap<>();
                    ContentRecommendationRequest request = new ContentRecommendationRequest();
                    request.setAction(3);
                    request.parseResponse(response, data);
                    // Called synchronously, so the adapter must already be set up above or the
                    // response is dropped.
                    onSuccess(200422, data);
                    loadFresh = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (loadFresh)
                playlistManager.fetchVideoList(this, listingContent.getId() + "", "", 3);

            // Always fetched, cached list or not, because the favorite state is not part of the
            // playlist response.
            playlistManager.fetchMediaStatus(listingContent.getId() + "", "vplaylist", this);

        }

        // Register to any relevant filter actions for broadcast messages.
        if (cacheStateReceiver == null) {
            // The null check keeps a second setupViews run from registering the receiver twice.
            cacheStateReceiver = new CacheStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixtania.myplay.activity.intent.action.cache_state_updated");
            filter.addAction("com.ixtania.myplay.activity.intent.action.video_track_cached");
            filter.addAction("com.ixtania.myplay.activity.intent.action.playlist_cached");
            getActivity().registerReceiver(cacheStateReceiver, filter);
        }
    }

    /**
     * Empty URLs are skipped, leaving the view as it was. Error is caught as well as Exception, so
     * an image failure such as running out of memory is logged instead of ending the app.
     */
    private void loadImage(final String url, final ImageView iv) {

        try {

            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance(getActivity()).load(null, url, iv, -1, ImageLoader.DEFAULT_TAG);
            }

        } catch (Exception e) {
            AppLogger.error(VideoPlaylistDetailsFragment.class + ":701", e.toString());
        } catch (Error e) {
            AppLogger.error(VideoPlaylistDetailsFragment.class + ":701", e.toString());
        }
    }

    private PlaylistAdapter adapter;


    /**
     * Same stamping as getMediaItems, and also records where songId sits among the videos only.
     * For items [header, video 7, ad, video 9] and songId 9 the result is two videos and
     * selectedIndex 1. A songId of -1 or one not found leaves selectedIndex at -1.
     */
    ArrayList<MediaItem> getIndexedMediaItems(long songId) {
        selectedIndex = -1;
        ArrayList<MediaItem> songs = new ArrayList<MediaItem>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MediaItem) {
                MediaItem item = ((MediaItem) items.get(i));
                item.setPlaylistId(listingContent.getId() + "");
                item.screensource = sourceSection;
                item.setCategory(listingContent.getCategory());
                item.setPlaylistName(listingContent.getTitle());
                songs.add(item);

                if (songId != -1 && selectedIndex == -1 && ((MediaItem) items.get(i)).getId() == songId)
                    selectedIndex = songs.size() - 1;
            }
        }

        return songs;
    }


    /**
     * Mutates items in place. The header marker always goes first. With ads on and a network, a
     * banner goes at index 3 and a large banner at the end. For five videos: header plus videos is
     * 6 rows, the banner goes at index 3, after two videos, and the large banner goes at index 7.
     * A single video leaves 2 rows, so no ads are added.
     */
    private void addAdItems() {
        items.add(0, headerTag);
        if (AppLogger.isAdsEnabled(getActivity()) && AppLogger.isNetworkAvailable(getActivity())) {

            HomeListingData bannerItem = new HomeListingData();
            String unitKey = "ad_unit_banner";
            bannerItem.setAd(true);
            bannerItem.setAdUnitKey(unitKey);
            bannerItem.setType("banner_ad");
            int adPosition = 3;
            // The size test keeps index 3 inside bounds; add at 3 needs at least three rows.
            if (items.size() > 2)
                items.add(adPosition, bannerItem);


            HomeListingData largeBannerItem = new HomeListingData();
            unitKey = "ad_unit_large";
            largeBannerItem.setAd(true);
            largeBannerItem.setAdUnitKey(unitKey);
            largeBannerItem.setType("banner_ad");
            // Appending at size puts the large banner after the last video.
            adPosition = items.size();
            if (items.size() > 2)
                items.add(adPosition, largeBannerItem);

        }
    }


    /**
     * The layout's tag records the save state for its click listener: true when every video is
     * cached, false when not cached or only partly cached, and null while caching or queued. If
     * the cache reports CACHED with 8 of 10 videos stored, it is shown as PARTIAL and tagged
     * false.
     */
    final void setupSaveOfflineButton() {

        try {
            LinearLayout layoutSaveOffline = (LinearLayout) headerView.findViewById(R.id.rl_media_details_save_offline);

            // Starts as not cached and is overwritten below once the real state is known.
            layoutSaveOffline.setTag(false);
            CustomCacheStateProgressBar cacheProgressBar = (CustomCacheStateProgressBar) layoutSaveOffline.findViewById(R.id.media_details_progress_cache_state);
            cacheProgressBar.setNotCachedStateVisibility(true);

            CacheState uiState = CacheState.NOT_CACHED;
            cacheProgressBar.setWhiteIconOnly(true);

            cacheProgressBar.setCacheCountVisibility(true);
            cacheProgressBar.setCacheState(uiState);
            // Check whether the playlist is cached; a partial cache is shown as PARTIAL.
            CacheState cacheState = AudioCacheManager.getPlaylistCacheState(activity, listingContent.getId() + "");
            if (cacheState == CacheState.CACHED) {
                int cachedCount = AudioCacheManager.getPlaylistCachedCount(activity, listingContent.getId() + "");
                // Counts videos only, without header or ad rows; this call also resets
                // selectedIndex.
                int totalCount = getIndexedMediaItems(-1).size();
                if (cachedCount >= totalCount) {
                    layoutSaveOffline.setTag(true);
                } else {
                    cacheState = CacheState.PARTIAL;
                    layoutSaveOffline.setTag(false);
                }

            } else if (cacheState == CacheState.CACHING || cacheState == CacheState.QUEUED)
                layoutSaveOffline.setTag(null);


            cacheProgressBar.setCacheCountVisibility(true);
            cacheProgressBar.setCacheState(cacheState);


            layoutSaveOffline.setOnClickListener(new OfflinePlaylistClickListener(this));

        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Sets the favorite image according to the favorite state.
     */
    private void updateFavoriteIcon() {
        // Without the header, only the tap lock is released.
        if (headerView != null) {
            ImageView addToFavorites = (ImageView) headerView.findViewById(R.id.iv_media_fav);
            if (favoriteState == 0) {
                addToFavorites.setImageResource(R.drawable.icon_main_player_favorites_white);
            } else {
                addToFavorites.setImageResource(R.drawable.icon_main_player_favorites_blue);
            }

        }
        isFavoriteUpdating = false;
    }

    /**
     * Returns early before onCreateView and after onDestroy, when rootView is null. Each call
     * hides the main toolbar and hands this fragment's toolbar to the activity with the current
     * title and subtitle.
     */
    private void updateToolbar() {
        if (rootView == null) {
            return;
        }
        ((MainActivity) getActivity()).hideMainToolbar();
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");
        TextView headerText = (LanguageTextView) toolbar.findViewById(R.id.header);
        TextView headerSubText = (LanguageTextView) toolbar.findViewById(R.id.header_sub);
        headerText.setText(title);
        // An empty subtitle hides the second line; it is empty until the video count is known.
        if (TextUtils.isEmpty(subtitle)) {
            headerSubText.setVisibility(View.GONE);
        } else {
            headerSubText.setText(subtitle);
            headerSubText.setVisibility(View.VISIBLE);
        }
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new ToolbarBackClickListener(this));
        AppUtils.styleToolbar(getActivity(), toolbar);
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
    }

    /**
     * Rows come from entries, a copy the adapter owns. Position 0 is always the header,
     * HomeListingData entries are ad rows, and every other entry is bound as a video.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** The fragment this adapter belongs to, as the row listeners reach it. */
        final VideoPlaylistDetailsFragment fragment = VideoPlaylistDetailsFragment.this;


        /**
         * Row kinds returned by getItemViewType and used by onCreateViewHolder.
         */
        private final int VIEW_TYPE_HEADER = 1;
        private final int VIEW_TYPE_ITEM = 2;
        private final int VIEW_TYPE_AD = 3;
        private HomeListingListener mediaSelectionListener;
        private ArrayList<Object> entries = new ArrayList<>();
        private ImageLoader imageLoader;
        private String imageOptions;
        Activity context;

        public PlaylistAdapter(Activity context,List<Object> entries) {
            this.context = context;
            // Copied so later changes to the caller's list do not reach the adapter without
            // notifyDataSetChanged.
            this.entries = new ArrayList<>(entries);
            this.imageLoader = ImageLoader.getInstance(context);
            this.imageOptions = ImageLoader.DEFAULT_TAG;
        }

        public void setMediaSelectionListener(HomeListingListener mediaSelectionListener) {
            this.mediaSelectionListener = mediaSelectionListener;
        }

        /**
         * Throws for an out-of-range position like a direct list read.
         */
        private Object getEntry(int position) {
            return entries != null ? entries.get(position) : null;
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        /**
         * Position 0 is the header whatever the entry there. For a position past the end, the list
         * read throws, and bindMediaItem relies on that when it checks the row after the last one.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return VIEW_TYPE_HEADER;
            else if (entries.get(position) instanceof HomeListingData) {
                return VIEW_TYPE_AD;
            } else
                return VIEW_TYPE_ITEM;
        }

        /**
         * After this, context, imageLoader and imageOptions are null, so the adapter is only for
         * disposal.
         */
        public void clear() {
            this.context = null;
            if (this.entries != null) {
                this.entries.clear();
                notifyDataSetChanged();
            }
            this.imageLoader = null;
            this.imageOptions = null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    bindMediaItem((ItemViewHolder) holder, position);
                    break;

                case VIEW_TYPE_AD:
                    // A HomeListingData whose isAd is false gets an empty ad holder.
                    HomeListingData ad = (HomeListingData) entries.get(position);
                    if (ad.isAd()) {
                        AdViewHolder adHolder = (AdViewHolder) holder;
                        adHolder.adContainer.setVisibility(View.VISIBLE);
                        RelativeLayout adView = null;
                        String unitKey = ad.getAdUnitKey();
                        // An ad view already made for this unit key is reused, so scrolling does
                        // not request a new banner.
                        if (adLayouts.containsKey(unitKey)) {
                            adView = adLayouts.get(unitKey);
                        }
                        AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: " + (adView == null) + " :: " + unitKey);
                        if (adView == null) {
                            adView = new RelativeLayout(context);
                            AdPlacement adPlacement = AdPlacement.Video_Playlist_page_Banner;
                            // The small banner key maps to one placement and any other key to the
                            // second placement.
                            if (unitKey.equals("ad_unit_banner")) {
                                adPlacement = AdPlacement.Video_Playlist_page_Banner;
                            } else {
                                adPlacement = AdPlacement.Video_Playlist_page_Banner1;
                            }
                            AppLogger.log("DFP\u00a0::: Promo unit adView ::::::::::::::: " + unitKey + " :: " + adPlacement.get_ad_unit_id());

                            // The view is cached right after the request so later binds for this
                            // key reuse it.
                            adManager.showBannerWithCallback(context, adView, adPlacement, new PromoAdListener(this));
                            adLayouts.put(unitKey, adView);
                        }
                        //Remove the view from previous container
                        if (adView.getParent() != null) {
                            // An Android view can have only one parent; adding it to a new
                            // container while attached elsewhere throws, so it is detached first.
                            RelativeLayout parent = (RelativeLayout) adView.getParent();
                            parent.removeView(adView);
                        }
                        // Emptied first so a recycled holder never shows two banners.
                        adHolder.adContainer.removeAllViews();
                        adHolder.adContainer.addView(adView);
                    }
                    break;
                default:
                    break;
            }

        }


        /**
         * The header holder wraps the single headerView made in setupViews, which works because
         * only position 0 is a header.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    return new HeaderViewHolder(headerView);
                case VIEW_TYPE_ITEM:
                    return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_playlist_details, viewGroup, false));
                case VIEW_TYPE_AD:
                    // Inflated without a parent, so full-width layout params are set here by hand.
                    View adLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_listing_banner_ad, null);
                    AdViewHolder adHolder = new AdViewHolder(adLayout);
                    adLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    return adHolder;
                default:
                    return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_playlist_details, viewGroup, false));
            }
        }

        /**
         * Appends a copy and redraws every row; existing entries are kept.
         */
        public void addEntries(List<Object> entries) {
            this.entries.addAll(new ArrayList<>(entries));
            notifyDataSetChanged();
        }

        /**
         * Holds the views of one video row so binding does not look them up again.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            LanguageTextView titleView;
            ImageView posterView;
            ImageView selectorView;
            GlymphTextView optionsView;
            RelativeLayout parentLayout;
            LanguageTextView subtitleView;
            View dividerView;
            public CustomCacheStateProgressBar cacheProgress;

            public ItemViewHolder(View itemView) {
                super(itemView);

                titleView = (LanguageTextView) itemView.findViewById(R.id.text_title);
                posterView = (ImageView) itemView.findViewById(R.id.iv_poster);
                optionsView = (GlymphTextView) itemView.findViewById(R.id.iv_options);
                selectorView = (ImageView) itemView.findViewById(R.id.iv_selector);
                parentLayout = (RelativeLayout) itemView.findViewById(R.id.rlParent);
                subtitleView = (LanguageTextView) itemView.findViewById(R.id.text_sub_title);
                dividerView = itemView.findViewById(R.id.viewDivider);
                cacheProgress = (CustomCacheStateProgressBar) itemView.findViewById(R.id.player_queue_progress_cache_state);


            }

        }



        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout adContainer;

            public AdViewHolder(View itemView) {
                super(itemView);
                adContainer = (RelativeLayout) itemView.findViewById(R.id.rl_promo_ad);
            }
        }



        /**
         * Fills a video row: title, artist subtitle when present, poster, click listeners for the
         * row and its options, divider visibility, and a background cache-state update on the
         * shared AsyncTask pool.
         */
        private void bindMediaItem(ItemViewHolder holder, int position) {

            MediaItem item = ((MediaItem) getEntry(position));
            item.screensource = sourceSection;


            if (item != null) {
                //Sets the title and subtitle of the current item.
                holder.titleView.setText(item.getTitle());

                String artistName = item.getArtistName();
                // An empty artist name leaves the subtitle text as it was, which on a recycled
                // holder is the previous row's text.
                if (!TextUtils.isEmpty(artistName))
                    holder.subtitleView.setText(artistName);

                try {

                    String imageUrl = item.getImageUrl();
                    // Cleared first so a recycled holder does not show the previous video's poster
                    // while the new one loads.
                    holder.posterView.setImageBitmap(null);
                    if (context != null && !TextUtils.isEmpty(imageUrl)) {

                    imageLoader.load(new PlaylistImageCallback(this), imageUrl, holder.posterView, R.drawable.background_home_tile_video_default,imageOptions);
                    } else {
                        // With no URL or context, only the default tile background is shown.
                        imageLoader.load(null, null, holder.posterView, R.drawable.background_home_tile_video_default, null);
                    }
                } catch (Error er) {
                    AppLogger.error(PlaylistAdapter.class + ":701", er.toString());

                }


                // The row click goes to TrackClickListener with this item and position; the
                // options view gets its own listener.
                ImageView clickableLayout = holder.selectorView;
                clickableLayout.setOnClickListener(new TrackClickListener(this, item, position));


                holder.optionsView.setOnClickListener(new VideoClickListener(this, item, position));

                // The divider is hidden when an ad row follows this item.
                boolean hideDivider = false;
                try {
                    // For the last row, position + 1 is past the end, so the read throws, the
                    // catch leaves hideDivider false, and the divider stays visible.
                    hideDivider = getItemViewType(position + 1) == VIEW_TYPE_AD;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (hideDivider)
                    holder.dividerView.setVisibility(View.INVISIBLE);
                else
                    holder.dividerView.setVisibility(View.VISIBLE);

                // The cache state for each bound row is checked off the main thread through
                // CacheStateUpdateTask with this row's holder.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new CacheStateUpdateTask(this, item, holder));
            }

        }
    }


}
