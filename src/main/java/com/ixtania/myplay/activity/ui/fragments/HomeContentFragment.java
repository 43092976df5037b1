/*
 * Hosts the home feed: a RecyclerView of listing sections with pull-to-refresh, a theme
 * background, a recommended slider and a remove-ads button. onCreateView first tries the cached
 * home JSON from CacheManager2 and filters its listings. It then passes the cached data to
 * responseListener as if it were a page-1 result for request 200403, so the same callback renders
 * both cache and network data. Next it asks for account info, a delayed queue advance or the first
 * network page, depending on session and cache state. The fragment itself also handles request
 * 200409, appending recommendation buckets to the adapter. Static content lists are shared by
 * every instance, and onDestroyView clears two of them.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonSyntaxException;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.dao.ixtania.AppTheme;
import com.ixtania.myplay.activity.data.dao.ixtania.ContinueListeningItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter7;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own swipe listener and as the listener for request 200409; home page requests
 * 200403 go to responseListener instead.
 */
public class HomeContentFragment extends BaseFragment2  implements SwipeRefreshLayout.OnRefreshListener, ResponseListener {
    /**
     * Static and public, so it is shared by every instance; onDestroyView clears whatever list is
     * referenced here, including one handed in through setRecommendedContent.
     */
    public static List<HomeListingContent> recommendedContent  = new ArrayList<>();
    /**
     * Static like recommendedContent; setContentCache swaps the reference and onDestroyView clears
     * the referenced list in place.
     */
    static List<HomeListingContent> contentCache = new ArrayList<>();
    /** Cached album cards shown in the "userMydownload" row. */
    static List<HomeListingContent> downloadedContents = new ArrayList<>();
    /** The user's playlists shown in the "userMyplaylist" row. */
    static List<HomeListingContent> myPlaylists = new ArrayList<>();
    List<HomeListingData> homeListings = new ArrayList<>();
    HashMap<String, String> requestParams = new HashMap<>();
    /**
     * Only written by layoutRecommendedSlider, and only while HomeActivity's selectedTab is above
     * zero.
     */
    int sliderHeight;
    HomeListingListener listener;

    ProgressBar progressBar;
    RecyclerView recyclerView;
    /**
     * Returns the live static list itself, so changes made by callers show up here.
     */
    public static List<HomeListingContent> getRecommendedContent()
    {
        return recommendedContent;
    }

    /** Sections asked for per page of the home listing (request 200403). */
    static final int PAGE_SIZE = 10;

    /**
     * Paging state; onCreate resets pageIndex and loading, and onRefresh resets all three fields.
     */
    int pageIndex = 0;
    int pageNumber;
    boolean loading = false;

    HomeListingAdapter7 adapter;
    ResponseListener responseListener;
    SwipeRefreshLayout swipeRefreshLayout;
    PromoUnit promoUnit;
    DataManager dataManager;

    String requestKey = "";
    /**
     * Reset to null in onCreateView and onRefresh.
     */
    HomeListingData currentListing = null;
    /**
     * Stays null until the first updateContinueListening call creates it.
     */
    List<ContinueListeningItem> continueListeningItems;
    private ImageView removeAdImage;

    /**
     * Depends on removeAdImage, which is only assigned in onCreateView, so this must not run
     * before the view exists.
     */
    private void updateRemoveAdVisibility() {
        if(AppUtils.isFreeUser() && AppLogger.isAdsEnabled(getActivity())) {
            removeAdImage.setVisibility(View.VISIBLE);
        } else {
            removeAdImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoginChanged() {
        super.onLoginChanged();
        // Signed in, so the adapter is refreshed with isRealUser true; logout below passes false.
        refreshContent(true);
        updateRemoveAdVisibility();
    }

    @Override
    protected void onLogoutChanged() {
        super.onLogoutChanged();
        updateContinueListening(continueListeningItems);
        refreshContent(false);
        updateRemoveAdVisibility();
    }

    @Override
    protected void onSubscriptionChanged() {
        super.onSubscriptionChanged();
        // A subscription change reloads through loadHomeData rather than refreshing the adapter.
        loadHomeData();
        updateRemoveAdVisibility();
    }

    /**
     * The four timer methods below forward to the adapter and do nothing while it is null;
     * onResume and onPause use the resume and pause pair.
     */
    public void stopAdapterTimers() {
        if (adapter != null) {
            adapter.updateAds();
        }
    }

    public void startAdapterTimers() {
        if (adapter != null) {
            adapter.refreshSelreTo();
        }
    }

    public void resumeAdapterTimers() {
        if (adapter != null) {
            adapter.startCarouselScroll();
        }
    }

    public void pauseAdapterTimers() {
        if (adapter != null) {
            adapter.stopCarouselScroll();
        }
    }


    /**
     * Cancels pending RequestManager work before queuing DownloadsLoader; loadRecommendations
     * follows the same pattern.
     */
    public void loadHomeData() {
        RequestManager.cancelAll();
        RequestManager.execute(new DownloadsLoader(this));
    }

    int clickedPosition = -1;
    boolean refreshPending = false;

    int pendingPosition = -1;
    private int lastPosition = -1;

    /**
     * Empty final hook, called by refreshContent after the sign-in state is pushed to the adapter.
     */
    final void onContentUpdated(){
    }

    /**
     * Returns early when detached; any other failure, such as a missing view, is logged rather
     * than thrown.
     */
    public void layoutRecommendedSlider() {
        try {
            if (getActivity() == null) {
                return;
            }
            int space = getActivity().getResources().getDimensionPixelSize(R.dimen.margin_6dp);
            View glowView = getView().findViewById(R.id.view_recommended_slider);

            // For example, a carousel of 600 px, a tab widget of 56 px and a 6 px margin give 600
            // + 56 + 2 × 6 = 668 px of top padding.
            int topPadding = HomeListingAdapter7.getCarouselHeight(getActivity()) + (int) getResources().getDimension(R.dimen.home_tabwidget_height) + 2 * space;
            if (HomeActivity.instance != null && HomeActivity.instance.selectedTab > 0) {
                // With selectedTab 2 and a 6 px space, sliderHeight becomes 8.
                sliderHeight = HomeActivity.instance.selectedTab + space;
            }

            LinearLayout sliderLayout = (LinearLayout) getView().findViewById(R.id.llRecommendedSlider);
            // Posted so the padding is applied after sliderLayout has been laid out.
            sliderLayout.post(new PaddingRunnable(this, sliderLayout, topPadding, glowView));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public void loadRecommendations() {
        RequestManager.cancelAll();
        RequestManager.execute(new LoadPlaylistsRunnable(this));
    }

    boolean viewCreated = false;
    /**
     * Cleared when a 200409 request succeeds or fails, and on refresh.
     */
    boolean awaitingResponse = false;
    int selectedIndex = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = false;
        pageIndex = 0;
        // onDestroyView nulls dataManager, so loadThemeBackground fetches it again if needed.
        dataManager = DataManager.getInstance(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_content_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_listView);
        // The cast applies before the doubling, so a tab height of 56.5 becomes 56 × 2 = 112 px.
        int bottomBarHeight = (int) getResources().getDimension(R.dimen.home_tabwidget_height) * 2;

        swipeRefreshLayout.setProgressViewOffset(false, 0, bottomBarHeight);
        configureRefreshLayout(swipeRefreshLayout);
        loadThemeBackground(view);
        viewCreated = true;

        View retryButtonLayout = view.findViewById(R.id.connection_error_empty_view_button_retry);
        retryButtonLayout.setOnClickListener(new RetryClickListener4(this));
        currentListing = null;
        // Built per view because it needs the inflated layout; it receives every home list
        // response, cached or fetched.
        responseListener = new HomeListingCallback3(this, view);

        progressBar = (ProgressBar) view.findViewById(com.ixtania.music.songs.R.id.progress_bar);

        // Decides below whether the first page still has to be fetched from the network.
        boolean cacheLoaded = false;
        try {

            String cache = new CacheManager2(getContext().getApplicationContext()).getCachedJson();

            if (!TextUtils.isEmpty(cache)) {
                cacheLoaded = true;

                IxtaniaResponse<HomeListingResponse> response = GsonProvider.getInstance().getGson(GsonProvider.EXPOSED_MODE).fromJson(cache, new HomeListingTypeToken4
                        (this).getType());

                if (response != null && response.getData() != null) {
                    List<HomeListingData> listings = response.getData().getListings();
                    if (listings != null && listings.size() > 0) {
                        // drop listings without contents and listings of type "22"
                        for (int i = 0; i < listings.size(); i++) {
                            if (listings.get(i).getContents() == null) {
                                listings.remove(i);
                                i--;
                            } else if (listings.get(i).getType().equals("22")) {
                                listings.remove(i);
                                i--;
                            }

                        }

                    }
                }
                if (response != null) {
                    Map<String, Object> minRequest = new HashMap<>();
                    minRequest.put("response", response.getData());
                    minRequest.put("page_number", 1);
                    // Page number 1 marks this as the first page.
                    responseListener.onSuccess(200403, minRequest);
                } else {
                    cacheLoaded = false;
                }
            } else {
                cacheLoaded = false;
            }
        } catch (JsonSyntaxException e) {
            AppLogger.logException(e);
            cacheLoaded = false;
        }

        // Without a session token the account is fetched first; with one, cached data delays a
        // queue advance by 500 ms, while no cache fetches page 0 of PAGE_SIZE sections.
        if (TextUtils.isEmpty(dataManager.getUserPrefs().getSessionToken())) {
            dataManager.fetchAccountInfo(responseListener);
        } else {
            if (cacheLoaded) {
                recyclerView.postDelayed(new QueueAdvanceRunnable(this), 500);
            } else {
                dataManager.fetchHomeList(responseListener, 0, PAGE_SIZE, null);
            }
        }

        recyclerView.setClipToPadding(false);
        recyclerView.postDelayed(new PaddingUpdateRunnable(this), 500);
        recyclerView.addOnScrollListener(new FeedScrollListener(this, getActivity(), true));

        ScreenTracker.startScreen("music_home");
        LinearLayout ll_recommendded = (LinearLayout) view.findViewById(R.id.llRecommendedSlider);
        // The slider starts invisible; layoutRecommendedSlider positions it later.
        ll_recommendded.setVisibility(View.INVISIBLE);

        removeAdImage = (ImageView) view.findViewById(R.id.img_remove_ad);
        removeAdImage.setOnClickListener(new RemoveAdClickListener(this));
        // Same condition as updateRemoveAdVisibility, applied inline because removeAdImage was
        // only just assigned.
        if(AppUtils.isFreeUser() && AppLogger.isAdsEnabled(getActivity())) {
            removeAdImage.setVisibility(View.VISIBLE);
        } else {
            removeAdImage.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        ScreenTracker.endScreen();
        if (adapter != null) {
            adapter.release();
        }
        // After this, onRefresh skips fetching because dataManager is null.
        responseListener = null;
        dataManager = null;
        homeListings.clear();
        requestParams.clear();
        // These lists are static, so clearing them also empties them for any other instance.
        contentCache.clear();
        recommendedContent.clear();

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    public static void setContentCache(List<HomeListingContent> contentCache) {
        HomeContentFragment.contentCache = contentCache;
    }

    public static void setRecommendedContent(List<HomeListingContent> mContents)
    {
        recommendedContent = mContents;
    }

    /**
     * Only 200409 is handled; failures for other keys are ignored.
     */
    @Override
    public void onFailure(int key, ApiRequest.ErrorType errorType, String failureString) {
        if (key == 200409) {
            awaitingResponse = false;
        }
    }

    @Override
    public void onStart(int key) {

    }

    @Override
    public void onSuccess(int key, Map<String, Object> params) {
        // Only non-empty listings are kept, all highlighted, and the first kept one is flagged;
        // for [empty, X, Y], X is first and both X and Y are appended.
        if (key == 200409) {
            HomeListingResponse response = (HomeListingResponse) params.get("response");
            String bucketId = (String) params.get("bucket_id");
            if (response != null) {
                if (!TextUtils.isEmpty(bucketId)) {
                    List<HomeListingData> listings = response.getListings();
                    List<HomeListingData> newListings = new ArrayList<HomeListingData>();
                    for (int i = 0; i < listings.size(); i++) {
                        HomeListingData listing = listings.get(i);
                        if (listing != null && listing.getContents() != null && listing.getContents().size() > 0) {
                            if (newListings.size() == 0) {
                                listing.setFirst(true);
                            }
                            listing.setHighlighted(true);
                            newListings.add(listing);
                        }

                    }
                    adapter.addRecItems(newListings);
                }
            }

            // Cleared whenever a 200409 response arrives, even when nothing was appended.
            awaitingResponse = false;
        }
    }

    /**
     * Copies the songs into continueListeningItems, then hands the caller's list to the adapter;
     * any exception, such as a null list, is logged.
     */
    public void updateContinueListening(List<ContinueListeningItem> listenedSongs) {
        try {
            if (continueListeningItems != null) {
                continueListeningItems.clear();
            } else {
                continueListeningItems = new ArrayList<ContinueListeningItem>();
            }
            continueListeningItems.addAll(listenedSongs);
            if (adapter != null) {
                adapter.updateRecentlyPlayed(listenedSongs);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onResume() {
        // Carousel scrolling restarts before super.onResume, and pauses before super.onPause
        // below.
        resumeAdapterTimers();
        super.onResume();
    }

    @Override
    public void onPause() {
        pauseAdapterTimers();
        super.onPause();
    }

    /**
     * Resets paging and asks again for the first page; RefreshDoneRunnable runs after one second
     * whether or not a response has arrived.
     */
    @Override
    public void onRefresh() {
        loading = false;
        awaitingResponse = false;
        pageIndex = 0;
        pageNumber = 0;
        currentListing = null;
        if (dataManager != null) {
            dataManager.fetchHomeList(responseListener, 0, PAGE_SIZE, null);
        }
        new Handler().postDelayed(new RefreshDoneRunnable(this), 1000);
    }

    private void configureRefreshLayout(SwipeRefreshLayout swipe) {
        swipe.setOnRefreshListener(this);
        try {
            swipe.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_orange_light, android.R.color.holo_green_light,
                    android.R.color.holo_red_light);
            // The trigger distance is 200; exceptions from either setter are logged.
            swipe.setDistanceToTriggerSync(200);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void loadThemeBackground(View root) {
        if (dataManager == null) {
            dataManager = DataManager.getInstance(getContext());
        }

        ImageView img_theme = (ImageView) root.findViewById(R.id.img_theme);

        String theme_json = dataManager.getUserPrefs().getAppThemeJson();
        if (!TextUtils.isEmpty(theme_json)) {
            AppTheme theme = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(theme_json, AppTheme.class);
            // The image URL follows the user prefs' dark flag, while the placeholder follows
            // AppPreferences' dark flag.
            String themeUrl = dataManager.getUserPrefs().isDarkTheme() ? theme.getDarkImageUrl() : theme.getLightImageUrl();
            ImageLoader.getInstance(getActivity()).load(null, themeUrl, img_theme, AppPreferences.getInstance(getActivity()).isDarkTheme() ? R.drawable.bg_home_default_dark
                    : R.drawable.bg_home_default, null);
        } else {
            // With no theme JSON the background image is hidden entirely.
            img_theme.setVisibility(View.GONE);
        }

    }

    public void setListener(HomeListingListener listener) {
        this.listener = listener;
    }

    /** Redraws the listing, e.g. after the subscription or cache state changed. */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setPromoUnit(PromoUnit promoUnit) {
        // Kept even while the adapter is null, but only forwarded when an adapter exists.
        this.promoUnit = promoUnit;
        if (adapter != null) {
            adapter.setPromoUnit(promoUnit);
        }
    }

    public void refreshContent(boolean isRealUser) {
        AppLogger.log("Refresh Content::", "HomeContentAdapter Fragment :: isRealUser " + isRealUser);
        // Without an adapter nothing is refreshed, including the HomeActivity refresh.
        if (adapter != null) {
            HomeActivity.refreshHomeActivity(getActivity());

            adapter.updateSignInState(isRealUser);
            onContentUpdated();
        }
    }
}
