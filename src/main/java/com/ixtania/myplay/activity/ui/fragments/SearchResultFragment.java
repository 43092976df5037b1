/*
 * Shows a paged list of media results (songs, albums, playlists, artists, videos or podcasts) for
 * one category and type id, fetched through DataManager.fetchDiscoverPage with this fragment as
 * the ResponseListener. onCreateView builds the RecyclerView and its SearchResultAdapter once and
 * requests the first 40 items. onStart(int) clears the list and shows the spinner. onSuccess then
 * either replaces mediaItems or, while loadingMore is set, appends the next page. The adapter
 * reads the fragment's mediaItems field directly but only notices size changes after refreshItems
 * copies the size into itemCount. Binding the last row calls checkLoadMore, which asks for further
 * pages until the response's total count is reached or an empty page arrives, and row taps, the
 * overflow menu and the cache button route to the MediaItemListener, the player bar or offline
 * saving.
 */
package com.ixtania.myplay.activity.ui.fragments;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.SearchResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.Singer;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.ui.DownloadConnectingActivity;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.adapters.ArtistImageCallback;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter;
import com.ixtania.myplay.activity.ui.listeners.MediaItemListener;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsLabel;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.DropDownMenu;
import com.ixtania.myplay.activity.util.DropDownMenu.ItemActionListener;
import com.ixtania.myplay.activity.util.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own ResponseListener, so every page and playlist-details request made here reports
 * back through onStart(int), onSuccess and onFailure on this instance.
 */
public class SearchResultFragment extends BaseFragment implements ResponseListener {

    /**
     * Category, display name and artist name come from the fragment arguments. argumentType picks
     * the loading-toast word, the tracking section and the empty-result message.
     */
    public String argumentType, argumentName,artistName;
    /**
     * Passed to every page request. The adapter also inflates the video row layout when this
     * equals "22".
     */
    public String argumentTypeId;
public Toolbar toolbar;
    private View rootView;
    private DataManager dataManager;
    RecyclerView resultsList;
    private View loadingIndicator;
    private Context appContext;
    private AdManager adManager;
    /**
     * Allows one automatic re-request when the first Song page comes back empty; the retry clears
     * it, so a second empty result only shows the message.
     */
    private boolean firstLoad = true;
    RelativeLayout topBannerLayout;
    /**
     * Set while a next-page request is outstanding. checkLoadMore skips while it is set, and
     * onSuccess uses it to append rather than replace.
     */
    boolean loadingMore = false;
    /**
     * The list the adapter binds from: a first page replaces the object, later pages are appended,
     * and onDestroy sets it to null.
     */
    List<MediaItem> mediaItems;
    SearchResultAdapter adapter;
    /**
     * Holds the last page response. Its type, type id and total count drive loadMoreItems and
     * checkLoadMore, so paging needs a first successful response.
     */
    SearchResponse searchResponse = null;
    private String artistLabel,artistId;
    private String albumPlaylistLabel;
    private String loadingMessage;
    /**
     * trackingSection is only assigned for Song, Playlist and Album. flurrySubSource starts empty
     * and is passed as the source to tracks, menus and player calls.
     */
    String trackingSection, flurrySubSource = "";
    /**
     * Created and registered in onCreate only when null, and unregistered and nulled in onDestroy,
     * so each instance registers at most once.
     */
    private CacheStateReceiver cacheReceiver;
    MediaItemListener itemListener;
    private final Handler handler = new Handler();
    CustomAlertDialog alertDialog;
    /**
     * Turned off once a next page returns no items, which stops further paging even if the total
     * count still reports more.
     */
    private boolean needToLoadMoreData = true;

    /**
     * Falls back to argumentType when the name is null or empty. For example, name "" with type
     * "Album" gives "Album".
     */
    private String getDisplayTitle() {
        if (TextUtils.isEmpty(argumentName)) {
            return argumentType;
        }
        return argumentName;
    }

    /**
     * Fills the rl_mainsearch_ad1 slot only when ads are enabled and a network is available.
     * Otherwise the slot keeps its layout visibility.
     */
    private void showTopBannerAd() {
        if (AppLogger.isAdsEnabled(getActivity()) && AppLogger.isNetworkAvailable(getActivity())) {
            RelativeLayout rlAd1 = (RelativeLayout) rootView.findViewById(R.id.rl_mainsearch_ad1);
            rlAd1.setVisibility(View.VISIBLE);
            AppLogger.info("DFP", "Search_Result_Song");
            adManager.showBanner(getActivity(), rlAd1, AdPlacement.More_Bucket_View_Top_Banner);
        }
    }

    /**
     * The null check makes late callbacks harmless once onDestroy has cleared the adapter.
     */
    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.refreshItems();
        }
    }

    /**
     * Points the activity's shared main toolbar back button at this fragment. The cast requires
     * the host to be a MainActivity.
     */
    private void setupNavigation() {
        ((MainActivity) getActivity()).mainToolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
    }

    /**
     * Requests the page after the items already held. For example, with 40 items it asks for start
     * "41" and count "40", reusing the type and type id carried by the last response, and passes
     * the artist id along.
     */
    final void loadMoreItems() {
        int old_count = mediaItems.size();
        //to prevent more hits while existing hit is running
        loadingMore = true;
        dataManager.fetchDiscoverPage(searchResponse.getType(), Integer.toString(old_count + 1), Integer.toString(40), this,searchResponse.getTypeId(),artistId);
    }

    /**
     * Swaps in this fragment's own toolbar with only the title line shown and the subtitle hidden.
     * It returns early before the view exists, since every lookup goes through rootView.
     */
    private void setupToolbar(){
        if (rootView == null) {
            return;
        }
        ((MainActivity) getActivity()).prepareFragmentToolbar();
        toolbar = rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");
        LanguageTextView title = toolbar.findViewById(R.id.header);
        LanguageTextView subtitle = toolbar.findViewById(R.id.header_sub);

        title.setText(getDisplayTitle());
        subtitle.setVisibility(View.GONE);
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
        AppUtils.styleToolbar(getActivity(), toolbar);
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
    }

    /**
     * Decides whether binding the last row should fetch another page. Each guard below returns
     * without a request: paging already in flight, no list, paging switched off, or nothing bound
     * yet.
     */
    private void checkLoadMore() {

        // Stop checking if we already loading more items.
        if (loadingMore)
            return;
        // Also covers the time after onDestroy, which sets resultsList to null.
        if (resultsList == null)
            return;

        if (!needToLoadMoreData) {
            return;
        }
        // Only request more once the list shows items.
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }

        AppLogger.log("ArtistMoreFragment", "totalItemCount inner");
        // Pages only while fewer items are held than the response's total. With a total of 95, 80
        // items held gives true and 95 held gives false; an empty list never pages.
        boolean loadMore = !AppUtils.isEmpty(mediaItems) && mediaItems.size() < searchResponse.getTotalCount();
        if (loadMore) {
            AppLogger.log("ArtistMoreFragment", "More Items are requested - throttling !!!");
            loadMoreItems();
            // Re-applies the player-bar bottom padding while the next page loads.
            updateListPadding();
        }
    }

    /**
     * Returns true when it handled the press. It collapses the full player (unless the player is
     * still loading), or, when no drawer fragment is open, pops the back stack or removes this
     * fragment directly. Any exception, including a host that is not a MainActivity, is logged and
     * the press is left to the caller.
     */
    @Override
    public boolean onBackPressed() {
        try {
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (!((MainActivity) getActivity()).playerBar.isFullPlayerLoading()) {
                    ((MainActivity) getActivity()).playerBar.collapseFullPlayer();
                }
                return true;
            } else if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.hasDrawerFragment()) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.remove(this);
                    ft.commit();
                }
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    /**
     * Re-evaluates the top banner after ads switch on or off. This local shadows the
     * topBannerLayout field, which points at rl_top_banner_ad instead.
     */
    @Override
    protected void onAdsStateChanged() {
        super.onAdsStateChanged();
        RelativeLayout topBannerLayout = rootView.findViewById(R.id.rl_mainsearch_ad1);
        // Hiding first and showing only when ads qualify means every path ends in a known
        // visibility.
        topBannerLayout.setVisibility(View.GONE);
        if (AppLogger.isAdsEnabled(getActivity()) && AppLogger.isNetworkAvailable(getActivity())) {
            topBannerLayout.setVisibility(View.VISIBLE);
            // A banner already inside the slot is kept rather than loaded a second time.
            if (topBannerLayout.getChildCount() == 0) {
                adManager.showBanner(getActivity(), topBannerLayout, AdPlacement.More_Bucket_View_Top_Banner);
            }
        } else {
            // With ads off, the banner views are dropped so a later switch back on loads a fresh
            // one.
            topBannerLayout.removeAllViews();
            topBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works only when the host is a HomeActivity. Any other host throws a ClassCastException,
     * which is caught and printed.
     */
    public void updateHomeBar() {
        try {
            ((HomeActivity) getActivity()).updateToolbarDividerAndShadow(false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the left, top and right padding and sets the bottom to the player bar height. With
     * setClipToPadding(false), rows scroll under the bar yet the last row can be scrolled clear of
     * it.
     */
    public void updateListPadding() {
        try {
            int playerBarHeight = AppUtils.getPlayerBarHeight(getActivity());
            resultsList.setPadding(resultsList
                    .getPaddingLeft(), resultsList.getPaddingTop(), resultsList
                    .getPaddingRight(), playerBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares labels, reads the arguments and registers the cache receiver before any view
     * exists. onCreateView reads the same argument keys again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getActivity().getApplicationContext();
        dataManager = DataManager.getInstance(appContext);
        // The artist and album/playlist labels are translated once here and reused for every bound
        // row.
        artistLabel = getResources().getString(R.string.search_result_line_type_and_name_artist);
        artistLabel = AppUtils.getTranslatedText(appContext, artistLabel);
        albumPlaylistLabel = getResources().getString(R.string.search_results_layout_bottom_text_album_playlist);
        albumPlaylistLabel = AppUtils.getTranslatedText(appContext, albumPlaylistLabel);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // flurrySubSource keeps its "" default unless the key is present.
            if (arguments.containsKey("flurry_sub_source_section")) {
                flurrySubSource = arguments.getString("flurry_sub_source_section");
            }
        }


        // These values are assigned again from the same keys in onCreateView.
        argumentType = arguments.getString("fragment_argument_type");
        argumentName = arguments.getString("fragment_argument_name");
        artistId = arguments.getString("fragment_argument_artist_id");
        argumentTypeId = arguments.getString("fragment_argument_type_id");
        artistName = arguments.getString("fragment_argument_artist_name");

        // Of the three actions registered, only track_cached makes the receiver redraw rows.
        if (cacheReceiver == null) {
            cacheReceiver = new CacheStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.cache_state_updated");
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.track_cached");
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.updated_cache");
            getActivity().registerReceiver(cacheReceiver, intentFilter);
        }

        // The title is passed through getTranslatedText before reaching the action bar. Failures
        // from a host that is not a MainActivity are logged.
        try {
            if (getActivity() != null) {
                String title = getDisplayTitle();
                title = AppUtils.getTranslatedText(getActivity(), title);
                ((MainActivity) getActivity()).setActionBarTitle(AppUtils.getTranslatedText(getActivity(), title), "");
                setupNavigation();
                ((MainActivity) getActivity()).refreshActionBar();
                updateHomeBar();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }


    }

    /**
     * When a track finishes caching, redraws every visible row so its cache progress bar picks up
     * the new state. The other registered actions are only logged.
     */
    class CacheStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.log("========================= cachestateupdatereceived ========" + intent.getAction());
            if (intent.getAction().equals("com.ixtania.myplay.activity.intent.action.track_cached")) {
                // Calls notifyDataSetChanged directly, so itemCount is unchanged and only the
                // existing rows rebind.
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Builds the view only on the first call. Later calls detach the retained rootView from its
     * old parent, because a view can have only one parent, and then return it again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_artist_more, container, false);
            adManager = AdManager.getInstance(getActivity());
            Bundle arguments = getArguments();
            if (arguments != null) {
                if (arguments.containsKey("flurry_sub_source_section")) {
                    flurrySubSource = arguments.getString("flurry_sub_source_section");
                }
            }

            // Same keys as in onCreate. argumentType must be non-null, because the comparisons
            // below call equals on it.
            argumentType = arguments.getString("fragment_argument_type");
            argumentName = arguments.getString("fragment_argument_name");
            artistId = arguments.getString("fragment_argument_artist_id");
            argumentTypeId = arguments.getString("fragment_argument_type_id");
            artistName = arguments.getString("fragment_argument_artist_name");

            // Maps argumentType to the word used in the loading toast. An unknown type keeps
            // "songs" and leaves trackingSection null.
            String valueInFlurry = "songs";
            if (argumentType.equals("Song")) {
                trackingSection = "artist_songs";
                valueInFlurry = "songs";
            } else if (argumentType.equals("Playlist")) {
                trackingSection = "artist_playlists";
                valueInFlurry = "playlists";
            }else if(argumentType.equals("Videos")){
                valueInFlurry = "videos";
            } else if (argumentType.equals("Album")) {
                trackingSection = "artist_albums";
                valueInFlurry = "albums";
            } else if (argumentType.equals("Artist")) {
                valueInFlurry = "artists";
            } else if (argumentType.equals("Podcast")) {
                valueInFlurry = "podcasts";
            }

            // The loading-more toast text is formatted with that word and translated once, then
            // shown by onStart(int) for each next-page request.
            loadingMessage = AppUtils.getTranslatedText(appContext, getResources().getString(R.string.search_results_loading_indicator_loading_more_text, valueInFlurry));
            topBannerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_banner_ad);
            resultsList = (RecyclerView) rootView.findViewById(R.id.main_search_results_list);
            getParentFragment();

            LinearLayout llSearchMain = (LinearLayout) rootView.findViewById(R.id.ll_search_main);

            AppUtils.getHorizontalPadding(getActivity());
            AppUtils.getHorizontalPadding(getActivity());
            // A vertical LinearLayoutManager gives one row per result.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            resultsList.setLayoutManager(linearLayoutManager);
            // Turning clipping off lets rows draw inside the bottom padding that updateListPadding
            // sets to the player bar height.
            resultsList.setClipToPadding(false);

            // ActivityScrollListener is added to the list's scroll listeners, and
            // ListScrollListener is set below through the older single-listener setter, so both
            // receive scroll events.
            resultsList.addOnScrollListener(new ActivityScrollListener(this, getActivity()));
            resultsList.addItemDecoration(new DividerItemDecoration(getActivity())
                    .setColor(getResources().getColor(R.color.media_details_listview_seperator_color))
                    .setSize(getResources().getDimensionPixelSize(R.dimen.media_details_seperetor_height))
                    .build());

            resultsList.setOnScrollListener(new ListScrollListener(this));
            loadingIndicator = rootView.findViewById(R.id.main_search_results_loading_indicator);
            // Starts with an empty list, so the adapter built next has an itemCount of 0 until the
            // first page arrives.
            mediaItems = new ArrayList<MediaItem>();
            adapter = new SearchResultAdapter();
            adapter.setLoadingMore(true);
            resultsList.setAdapter(adapter);
            // The theme is applied to the whole view only when the selected language preference is
            // not 0.
            if (AppPreferences.getInstance(appContext).getSelectedLanguage() != 0)
                AppUtils.applyTheme(rootView, getActivity());
            // Requests page one with the argument type and type id. The spinner is shown right
            // after, and onStart(int) also shows it.
            loadSearchResults(argumentType, argumentTypeId);
            loadingIndicator.setVisibility(View.VISIBLE);

        } else {
            ((ViewGroup) AppUtils.getParentView(rootView)).removeView(rootView);
        }
        // Runs on every call, including a re-attach of the retained view, so the fragment toolbar
        // is set on the activity each time.
        setupToolbar();
        return rootView;
    }

    /**
     * Reapplies the action bar title, navigation, home bar and fragment toolbar in the same order
     * as onCreate and onCreateView do.
     */
    public void refreshHeader(boolean b, boolean b1) {
        ((MainActivity) getActivity()).setActionBarTitle(getDisplayTitle(), "");
        setupNavigation();
        ((MainActivity) getActivity()).refreshActionBar();
        updateHomeBar();
        setupToolbar();
    }

    /**
     * Releases references to views, data and managers once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clear the references.
        try {
            // Detaching the adapter first lets the RecyclerView release its view holders before
            // the list reference is dropped.
            resultsList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resultsList = null;
        loadingIndicator = null;
        mediaItems = null;
        dataManager = null;
        topBannerLayout = null;

        rootView = null;
        appContext = null;
        // Clears the banner listener before the AdManager reference is dropped.
        if (adManager != null) {
            adManager.setBannerListener(null);
        }
        adManager = null;
        adapter = null;


        // Unregisters the receiver that onCreate registered on the activity.
        if (cacheReceiver != null) {
            getActivity().unregisterReceiver(cacheReceiver);
        }
        cacheReceiver = null;
    }

    /**
     * Reacts only to request types 200415 and 200015. A failed first-page load clears any shown
     * rows and hides the spinner, while a failed next page leaves the current list intact.
     */
    @Override
    public void onFailure(int requestType, ApiRequest.ErrorType errorType, String errorMessage) {
        if (requestType == 200415 || requestType == 200015) {
            if (!loadingMore) {
                if (!AppUtils.isEmpty(mediaItems)) {
                    mediaItems.clear();
                    notifyAdapterChanged();
                }

                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.GONE);
                }

            }
            // Resetting loadingMore on either path lets checkLoadMore try again the next time the
            // last row binds.
            loadingMore = false;

            // Cancelled requests and failures without a message stay silent. Other failures ask
            // MainActivity to check the connection, with MainActivityListener2 as the callback.
            if (errorType != ApiRequest.ErrorType.OPERATION_CANCELLED) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).checkConnection(new MainActivityListener2(this));
                    }
                }
            }
        }
    }

    /**
     * AdManager.onResume receives the adapter class and the rl_top_banner_ad layout when it
     * exists, and the bottom padding is refreshed in case the player bar changed while paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (topBannerLayout != null) {
            AdManager.onResume(SearchResultAdapter.class, topBannerLayout);
        }
        updateListPadding();
    }

    /**
     * Starts an analytics session whenever the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.startSession(getActivity());
    }

    /**
     * Request type 200415 delivers a page of results, and 200015 delivers details for a single
     * media item. Every other request type is ignored.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int requestType, Map<String, Object> responseObjects) {
        if (requestType == 200415) {
            try {
                AppLogger.log("-----------------Search result local list---------------" + loadingMore);
                // A toast entry ends handling here: the message is shown, the spinner is hidden,
                // and searchResponse and the list stay as they were.
                if (responseObjects.containsKey("response_key_toast")) {
                    AppUtils.makeToast(getActivity(), responseObjects.get("response_key_toast") + "", Toast.LENGTH_LONG).show();
                    loadingIndicator.setVisibility(View.GONE);
                    return;
                }
                // The type from the response is copied onto searchResponse, because loadMoreItems
                // later requests with searchResponse.getType().
                searchResponse = (SearchResponse) responseObjects.get("response_key_search");
                String type = (String) responseObjects.get("response_key_type");
                searchResponse.setType(type);

                // Next-page path: clears the in-flight flag, then appends the new items to the
                // current list.
                if (loadingMore) {
                    loadingMore = false;

                    List<MediaItem> allItems = searchResponse.getItems();

                    // An empty next page turns off paging for the rest of this fragment's life.
                    if (allItems.size() == 0) {
                        needToLoadMoreData = false;
                    }
                    AppLogger.info("Search More Fragment", "New Data:" + allItems.size() + " :: needToLoadMoreData:" + needToLoadMoreData);

                    int old_count = mediaItems.size();

                    // Appending and then refreshing grows itemCount. For example, a second page of
                    // 40 takes it from 40 to 80.
                    mediaItems.addAll(allItems);
                    notifyAdapterChanged();

                } else {

                    // A first page replaces the list object itself. The adapter reads the field,
                    // so it follows the new list after refreshItems.
                    mediaItems = searchResponse.getItems();
                    if (!AppUtils.isEmpty(mediaItems)) {
                        // The results adapter is re-attached because an earlier empty result may
                        // have replaced it with the message adapter.
                        if (resultsList.getAdapter() != adapter) resultsList.setAdapter(adapter);
                        adapter.refreshItems();

                    } else {
                        // Picks the empty-result text by type, with an empty message for any other
                        // type.
                        String msg;
                        if (type.equals("Song")) {
                            msg = getString(R.string.txt_no_search_result_alert_msg_song);
                            // Only Song gets a retry. The same request goes out once more, while
                            // the message adapter set below is shown until that retry answers.
                            if (firstLoad) {
                                firstLoad = false;

                                loadSearchResults(type, argumentTypeId);
                            }
                        } else if (type.equals("Playlist")) {
                            msg = getString(R.string.txt_no_search_result_alert_msg_playlist);
                        } else if (type.equals("Videos")) {
                            msg = getString(R.string.txt_no_search_result_alert_msg_video);
                        }else if (type.equals("Album")) {
                            msg = getString(R.string.txt_no_search_result_alert_msg_album);
                        } else if (type.equals("Artist")) {
                            msg = getString(R.string.txt_no_search_result_alert_msg_artist);
                        } else if (type.equals("Podcast")) {
                            msg = getString(R.string.txt_no_search_result_alert_msg_podcast);
                        } else {
                            msg = "";
                        }
                        msg = AppUtils.getTranslatedText(getActivity(), msg);
                        // An empty result replaces the list's adapter with a single message row. A
                        // later non-empty first page restores the results adapter.
                        HomeListingAdapter titleAdapter = new HomeListingAdapter(msg);
                        resultsList.setAdapter(titleAdapter);
                    }

                    //Show Top Big Banner
                    showTopBannerAd();
                }
            } catch (Exception e) {
                // A response that cannot be handled ends in the no-results dialog.
                try {
                    e.printStackTrace();
                    // The parameter passed here has no bearing on whether the dialog appears.
                    showNoResultsDialog(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLogger.logException(ex);
                }
                return;
            }
            try {
                // The spinner is hidden after a page is handled. This step is skipped when the
                // handler above threw and returned.
                loadingIndicator.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.logException(e);
            }
        } else {
            try {
                // Only playlist items are handled. Their tracks become the list contents, and
                // other media types change nothing.
                if (requestType == 200015) {
                    MediaItem item = (MediaItem) responseObjects.get("response_key_media_item");
                    if (item != null) {
                        if (item.getMediaType() == MediaType.PLAYLIST) {
                            try {
                                MediaSetDetails playlistDetails = (MediaSetDetails) responseObjects.get("response_key_media_details");
                                if (playlistDetails != null) {
                                    // Each Track becomes a MediaItem with type "track", zero
                                    // counts, and the track's own source section.
                                    List<Track> tracks = playlistDetails.getTracks(flurrySubSource);
                                    // A new list object replaces the current one, so any previous
                                    // results are dropped rather than merged.
                                    mediaItems = new ArrayList<MediaItem>();
                                    mediaItems.clear();
                                    for (Track track : tracks) {
                                        MediaItem currentItem = new MediaItem(track.getId(), track.getTitle(), track.getAlbumName(), track.getArtistName(), track.getImageUrl(), track.getBigImageUrl(), "track", 0, 0, track.getImages(), track.getAlbumId(), track.getSourceSection());
                                        mediaItems.add(currentItem);
                                    }
                                    // Unlike the page path, the adapter is not re-attached here,
                                    // so refreshItems only shows rows if the results adapter is
                                    // still in place.
                                    if (!AppUtils.isEmpty(mediaItems)) {
                                        adapter.refreshItems();
                                        loadingIndicator.setVisibility(View.GONE);
                                    } else {
                                        // An empty track list shows the playlist empty-result
                                        // message instead.
                                        String msg = getString(R.string.txt_no_search_result_alert_msg_playlist);
                                        msg = AppUtils.getTranslatedText(getActivity(), msg);
                                        HomeListingAdapter titleAdapter = new HomeListingAdapter(msg);
                                        resultsList.setAdapter(titleAdapter);
                                        loadingIndicator.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLogger.logException(e);
                                loadingIndicator.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Joins names with commas and no spaces; for example, singers A and B give "A,B". The list
     * must hold at least one singer, since the first is read before the loop.
     */
    private String joinSingerNames(List<Singer> singers) {
        String result = singers.get(0).getName();
        for (int i = 1; i < singers.size(); i++) {
            result += ("," + singers.get(i).getName());
        }
        return result;
    }

    /**
     * Asks for page one (start "1", 40 items) and resets loadingMore, so onStart(int) and
     * onSuccess treat the answer as a fresh list rather than an appended page.
     */
    public void loadSearchResults(String argumentType, String argumentTypeId) {
        loadingMore = false;

        dataManager.fetchDiscoverPage(argumentType, String.valueOf(1), String.valueOf(40), this,argumentTypeId,artistId);
    }

    /**
     * Shows a non-cancelable message dialog whose only button is handled by AlertOkListener.
     * Nothing is shown once the fragment is detached or has no activity.
     */
    private void showNoResultsDialog(boolean show) {
        try {
            if (!isDetached() && getActivity() != null) {
                String message = getString(R.string.txt_no_search_result_alert_msg1);
                alertDialog = new CustomAlertDialog(getActivity());
                alertDialog.setMessage(message);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Ok", new AlertOkListener(this));
                alertDialog.show();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Binds rows from the fragment's mediaItems and handles row clicks and overflow-menu choices.
     * Its count comes from itemCount, which changes only in the constructor and refreshItems, so
     * every change to mediaItems needs a refreshItems call before rows match it.
     */
    public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, ItemActionListener {
        /** The fragment this adapter belongs to, as the row listeners reach it. */
        final SearchResultFragment fragment = SearchResultFragment.this;

        private int headerViewType = 999;
        /**
         * getItemViewType returns this value for every position, so onCreateViewHolder decides the
         * layout from argumentTypeId alone.
         */
        private int itemViewType = 1000;
        boolean loadingMore = false;
        /**
         * A snapshot of mediaItems.size(), used as the row count. It becomes stale if the list
         * changes without refreshItems.
         */
        int itemCount = 0;
        /**
         * The menu label and icon are recomputed each time the more button is tapped, from the
         * tapped item's cache state.
         */
        private String saveOfflineText = "";
        private int downloadIconRes = R.string.ic_download;

        /**
         * Takes the initial count from mediaItems. In onCreateView the list is empty when this
         * runs, so the count starts at 0.
         */
        public SearchResultAdapter() {
            super();
            saveOfflineText = appContext.getResources().getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
            if (!AppUtils.isEmpty(mediaItems)) {
                itemCount = mediaItems.size();
            }

        }

        public void setLoadingMore(boolean loadingMore) {
            this.loadingMore = loadingMore;
        }

        /**
         * Loads the best suiting artwork to the given ImageView out of the given
         * MediaItem artworks URLs array.
         */
        public void bindArtwork(SearchResultViewHolder viewHolder, MediaItem item) {
            // The default image covers failed or missing URLs; videos use a square video
            // placeholder instead of the album tile.
            int defaultArtwork = R.drawable.background_home_tile_album_default;
            if (item.getMediaType() == MediaType.VIDEO) {
                defaultArtwork = R.drawable.background_home_tile_video_default_small_square;
            }
            try {

                // Playlists that carry their own artwork load it directly; every other case
                // resolves a URL below.
                if (item.getMediaType() == MediaType.PLAYLIST && !TextUtils.isEmpty(item.getPlaylistArtwork())) {
                    String item_artwork = !TextUtils.isEmpty(item.getPlaylistArtwork()) ? item.getPlaylistArtwork() : item.getImageUrl();
                    ImageLoader.getInstance(getActivity()).load(null, item_artwork, viewHolder.artwork, defaultArtwork, ImageLoader.DEFAULT_TAG);
                } else {
                    String url = "";
                    // Artists resolve one URL for the size that getImageSize(2, "") returns.
                    if (item.getMediaType() == MediaType.ARTIST||item.getMediaType() == MediaType.ARTIST_OLD) {
                        String size = MediaUrlResolver.getImageSize(2, "");
                        url = MediaUrlResolver.getImageUrl(item.getImages(), size);
                    } else {
                        if (item.getMediaType() == MediaType.VIDEO) {
                            // Videos and other types take the first URL of the resolved array, or
                            // "" when the array is null or empty.
                            String[] result = MediaUrlResolver.getVideoImageUrls(item.getImages());
                            url= (result != null && result.length > 0) ? result[0] : "";
                        } else {
                            // Non-video images are resolved for the device density that
                            // DataManager reports.
                            String[] result = MediaUrlResolver.getImageUrls(item.getImages(), 0, dataManager.getDensityName());
                            url= (result != null && result.length > 0) ? result[0] : "";
                        }
                    }
                    // Falls back to the item's plain image URL when nothing was resolved.
                    if (TextUtils.isEmpty(url)) {
                        url = item.getImageUrl();
                    }
                    if (url != null && url.length() > 0) {
                        if (item.getMediaType() == MediaType.VIDEO) {
                            ImageLoader.getInstance(getActivity()).load(null, url, viewHolder.artwork, defaultArtwork, ImageLoader.DEFAULT_TAG);
                        } else {
                            ImageLoader.getInstance(getActivity()).load(null,url, viewHolder.artwork, defaultArtwork, ImageLoader.DEFAULT_TAG);
                        }
                    } else {
                        // With no usable URL, the loader is given null and shows the default
                        // artwork.
                        ImageLoader.getInstance(getActivity()).load(null, null, viewHolder.artwork, defaultArtwork, ImageLoader.DEFAULT_TAG);
                    }
                }
            } catch (java.lang.Exception e) {
                AppLogger.logException(e);
                //Set the default artwork if there is no URL or exception
                ImageLoader.getInstance(getActivity()).load(null, null, viewHolder.artwork, defaultArtwork, ImageLoader.DEFAULT_TAG);
            } catch (Error e) {
                System.gc();
                System.runFinalization();
                System.gc();
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            return itemViewType;
        }

        /**
         * Ids equal positions, so they identify slots rather than particular media items.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Syncs itemCount with the list: null or empty gives 0, otherwise its size. It then
         * redraws every row.
         */
        public void refreshItems() {

            if (AppUtils.isEmpty(mediaItems)) {
                itemCount = 0;
            } else {
                itemCount = mediaItems.size();
            }
            notifyDataSetChanged();
        }

        /**
         * Binding the last row starts the paging check. For example, with 40 rows, binding
         * position 39 calls checkLoadMore. Exceptions are logged so one bad row does not break the
         * list.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            try {
                if (viewHolder instanceof SearchResultViewHolder) {
                    bindSearchResult(position, (SearchResultViewHolder) viewHolder);

                    int totalListItem = getItemCount();
                    if (totalListItem > 0 && (position == totalListItem - 1)) {
                        checkLoadMore();
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

        /**
         * Records the first search use in the saved used-features set, then dispatches on the
         * clicked view's id. List padding is re-applied after each case unless the case returned
         * early.
         */
        @Override
        public void onClick(View v) {
            Set<String> userClickTracker = AppUtils.getUsedFeatures();
            if (!userClickTracker.contains("search_used")) {
                userClickTracker.add("search_used");
                AppUtils.saveUsedFeatures(userClickTracker);
            }
            switch (v.getId()) {
                case R.id.linearlayout_search_result_line:
                    /**
                     * Case of media item selected for playing/adding to our
                     * player queue.
                     */
                    final MediaItem mediaItem = (MediaItem) v.getTag(R.id.view_tag_object);
                    // Rows whose title is exactly "no" ignore taps.
                    if (mediaItem != null && !TextUtils.isEmpty(mediaItem.getTitle()) && mediaItem.getTitle().equals("no")) {
                        return;
                    }
                    // Without an item listener, a row tap does nothing, including for tracks.
                    if (itemListener != null) {
                        // Artists are switched to ARTIST_OLD and given the fragment's source
                        // before being handed to onPlayItem.
                        if (mediaItem.getMediaType() == MediaType.ARTIST||mediaItem.getMediaType() == MediaType.ARTIST_OLD) {
                            mediaItem.setMediaType(MediaType.ARTIST_OLD);
                            mediaItem.screensource = flurrySubSource;
                            itemListener.onPlayItem(mediaItem);
                        } else if (mediaItem.getMediaType() == MediaType.TRACK) {
                            /**
                             * Case of a track, we start playing all the tracks, List
                             * of List<MediaItem>, in the selected position.
                             */
                            int position = ((Integer) v.getTag(R.id.view_tag_position)).intValue();
                            /**
                             * Track Search Result Click - Start Playing Song
                             */
                            AnalyticsTracker.trackEvent(AnalyticsCategory.Search.toString(),AnalyticsAction.SearchRecentTappedToPlay.toString(),AnalyticsLabel.Song.toString(), 0);
                            // Tracks play from the tapped position through playFromList, using the
                            // position tag set when the row was bound.
                            playFromList(position, mediaItems);
                        } else if (MusicService.playerService != null && MusicService.playerService.isPlayingOrPaused()) {
                            itemListener.onAddItems(mediaItem, false, (ArrayList<MediaItem>) mediaItems);
                        } else if (mediaItem.getMediaType() != MediaType.VIDEO) {
                            itemListener.onAddItems(mediaItem, false, (ArrayList<MediaItem>) mediaItems);
                        }
                    }


                    break;
                case R.id.search_result_line_button_play:
                    // The item is read from the row two parents above the button, where
                    // bindSearchResult stored the view_tag_object tag.
                    final MediaItem mediaItemPlay = (MediaItem) ((View) v.getParent().getParent()).getTag(R.id.view_tag_object);
                    dispatchItemClick(mediaItemPlay);
                    break;
                case R.id.player_queue_line_button_more:
                    final View row_view = (View) v.getParent().getParent();
                    final MediaItem menuMediaItem = (MediaItem) row_view.getTag(R.id.view_tag_object);

                    // Artist rows have no menu, matching the hidden more button in
                    // bindSearchResult.
                    if (AppUtils.isArtist(menuMediaItem)) {
                        return;
                    }

                    final int menuMediaPosition = ((Integer) row_view.getTag(R.id.view_tag_position)).intValue();

                    // A cached item shows the check icon in the menu, and any other state shows
                    // the download icon.
                    CacheState cacheState = getCacheState(menuMediaItem);
                    saveOfflineText = appContext.getResources().getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
                    if (cacheState == CacheStatus.CacheState.CACHED) {
                        downloadIconRes = R.string.ic_check;
                        AppLogger.error("text_save_offline", saveOfflineText);
                    } else {
                        downloadIconRes = R.string.ic_download;
                    }

                    // The fourth argument is true only for videos. Both menus get this adapter as
                    // their action listener, so choices arrive in onMenuAction.
                    if (menuMediaItem.getMediaType() == MediaType.VIDEO) {
                        optionsDialog = new DropDownMenu(getActivity(), saveOfflineText, downloadIconRes,
                                true, menuMediaPosition, this, menuMediaItem.getMediaType(), true, cacheState,menuMediaItem);
                    } else {
                        optionsDialog = new DropDownMenu(getActivity(), saveOfflineText, downloadIconRes,
                                false, menuMediaPosition, this, menuMediaItem.getMediaType(), true, cacheState,menuMediaItem);
                    }

                    optionsDialog.show(v);
                    // The more button stays disabled while the menu shows, and
                    // OptionsDismissListener receives the dismissal together with this button.
                    v.setEnabled(false);
                    optionsDialog.setOnDismissListener(new OptionsDismissListener(this, v));
                    
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    try {
                        // When no view has focus, getCurrentFocus returns null, and the resulting
                        // exception is logged.
                        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    break;
                // The cache progress bar carries its MediaItem as a plain tag, set for track rows
                // in bindSearchResult.
                case R.id.media_details_progress_cache_state:
                    // If offline caching is unavailable, a message is shown and the method returns
                    // before the padding update.
                    if (AppUtils.canCacheOffline()) {
                        try {
                            MediaItem item = (MediaItem) v.getTag();
                            cacheMediaItem(item);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showCacheUnavailableMessage(getActivity());
                        return;
                    }
                    break;
            }
            updateListPadding();
        }

        /**
         * Passes the given item to the listener unless it is a video.
         */
        private void dispatchItemClick(MediaItem mediaItem) {
            if (itemListener != null) {
                if (mediaItem.getMediaType() != MediaType.VIDEO) {
                    itemListener.onRemoveItem(mediaItem);
                }
            }
        }

        /**
         * Looks up the cache state by item id for tracks, albums, playlists and videos. Any other
         * type, such as an artist, gives null.
         */
        CacheState getCacheState(MediaItem item) {
            CacheState cacheState = null;
            final String mediaId = String.valueOf(item.getId());
            if (item.getMediaType() == MediaType.TRACK) {
                cacheState = AudioCacheManager.getTrackCacheState(getActivity().getApplicationContext(), mediaId);
            } else if (item.getMediaType() == MediaType.ALBUM) {
                cacheState = AudioCacheManager.getAlbumCacheState(getActivity().getApplicationContext(), mediaId);
            } else if (item.getMediaType() == MediaType.PLAYLIST) {
                cacheState = AudioCacheManager.getPlaylistCacheState(getActivity().getApplicationContext(), mediaId);
            } else if (item.getMediaType() == MediaType.VIDEO) {
                cacheState = AudioCacheManager.getVideoCacheState(getActivity().getApplicationContext(), mediaId);
            }
            return cacheState;
        }

        /**
         * Recycled rows keep the state of their previous item, so each visibility and listener is
         * reset before the item-specific setup.
         */
        private void bindSearchResult(int position, SearchResultViewHolder holder) {

            AppLogger.info("MainSearchResult", "Search Adapter Start");
            holder.adImage.setTag(R.string.key_placement, null);
            holder.lineLayout.setOnClickListener(this);
            holder.playButton.setOnClickListener(this);
            holder.playButton.setVisibility(View.GONE);
            holder.adImage.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.rightButtons.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.artwork.setVisibility(View.VISIBLE);
            holder.cacheProgress.setVisibility(View.VISIBLE);

            final MediaItem mediaItem = mediaItems.get(position);

            // Artist rows lose the more button and its listener; every other type gets both back.
            if (AppUtils.isArtist(mediaItem)) {
                holder.moreButton.setOnClickListener(null);
                holder.moreButton.setVisibility(View.GONE);
            } else {
                holder.moreButton.setOnClickListener(this);
                holder.moreButton.setVisibility(View.VISIBLE);
            }

            // onClick reads these two tags to find the item and its position.
            holder.lineLayout.setTag(R.id.view_tag_object, mediaItem);
            try {
                holder.lineLayout.setTag(R.id.view_tag_position, Integer.valueOf(position));
            } catch (Exception e) {
                AppLogger.logException(e);
            }


            AppLogger.log("Search Result :::::::::::::: " + argumentType + " :::::::: " + position + " :::::::: " + mediaItem.getTitle());
            holder.topText.setText(mediaItem.getTitle());
            // Track subtitle is "Album | Singers". With no album name it becomes " | Singers", and
            // with no singers just the album name.
            if (mediaItem.getMediaType() == MediaType.TRACK) {
                try {
                    String text = "";
                    if (!TextUtils.isEmpty(mediaItem.getAlbumName())) {
                        text = mediaItem.getAlbumName();
                    }

                    if (!TextUtils.isEmpty(mediaItem.getSingers())) {
                        text = text + " | " + mediaItem.getSingers();
                    }

                    holder.mediaTypeText.setText(text);
                    holder.englishText.setText(text);

                    // Only track rows wire the progress bar to onClick and give it the item as its
                    // tag, the tag that the cache case in onClick reads.
                    holder.cacheProgress.setVisibility(View.VISIBLE);
                    holder.cacheProgress.setOnClickListener(this);
                    bindArtwork(holder, mediaItem);
                    try {
                        // The state comes from the application context, so it does not depend on
                        // the fragment still being attached.
                        CacheState cacheState = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), mediaItem.getId() + "");
                        if (mediaItem != null) {
                            holder.cacheProgress.setTag(mediaItem);
                            if (mediaItem.getMediaType() == MediaType.ALBUM)
                                holder.cacheProgress.setData(mediaItem.getId(), mediaItem.getId(), 0,false,MediaType.TRACK);
                            else
                                holder.cacheProgress.setData(mediaItem.getId(), 0, mediaItem.getId(),false,MediaType.TRACK);
                        }
                        // Sets the bar to show a grey default image and progress only before
                        // applying the current state.
                        holder.cacheProgress.setNotCachedStateVisibility(true);
                        holder.cacheProgress.setisDefualtImageGray(true);
                        holder.cacheProgress.showProgressOnly(true);
                        holder.cacheProgress.setCacheState(cacheState);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else if (mediaItem.getMediaType() == MediaType.ALBUM) {
                try {
                    String text = "";
                    if (!TextUtils.isEmpty(mediaItem.getSubtitle()))
                        text = mediaItem.getSubtitle();
                    if (!TextUtils.isEmpty(mediaItem.getReleaseYear())) {
                        text = text + " | " + mediaItem.getReleaseYear();
                    }
                    holder.mediaTypeText.setText(text);
                    holder.englishText.setText(text);
                    bindArtwork(holder, mediaItem);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else if (mediaItem.getMediaType() == MediaType.PLAYLIST) {
                try {
                    // Playlist subtitle is the track count followed by the translated label, for
                    // example "12 " plus the label.
                    holder.mediaTypeText.setText(mediaItem.getTrackCount() + " " + albumPlaylistLabel);
                    holder.englishText.setText(mediaItem.getTrackCount() + " " + albumPlaylistLabel);
                    bindArtwork(holder, mediaItem);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else if (AppUtils.isArtist(mediaItem)) {
                try {
                    holder.mediaTypeText.setText(artistLabel);
                    holder.englishText.setText(artistLabel);
                    loadArtistImage(holder, mediaItem);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else if (mediaItem.getMediaType() == MediaType.VIDEO) {
                try {
                    // String.valueOf turns a null album name into the text "null".
                    holder.mediaTypeText.setText(String.valueOf(mediaItem.getAlbumName()));
                    holder.englishText.setText(String.valueOf(mediaItem.getAlbumName()));
                    bindArtwork(holder, mediaItem);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }

            // The user preference picks which of the two identical texts is visible.
            if (dataManager.getUserPrefs().isEnglishTextEnabled()) {
                holder.englishText.setVisibility(View.VISIBLE);
                holder.mediaTypeText.setVisibility(View.GONE);
            } else {
                holder.englishText.setVisibility(View.GONE);
                holder.mediaTypeText.setVisibility(View.VISIBLE);
            }

            AppLogger.info("MainSearchResult", "Search Adapter End");
        }

        /**
         * Used to create an instance of the view holder to be used in
         * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // A type id of "22" inflates the video row layout; any other id uses the artist result
            // layout.
            View view;
            if (argumentTypeId.equals("22")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_media_search_result_line_video, null);

            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_media_artist_result_line, null);

            }
            return new SearchResultViewHolder(view);
        }

        /**
         * Resolves the artist image at the size from getImageSize(2, "") and falls back to the
         * item's plain URL. The bitmap is delivered to ArtistImageCallback with this adapter and
         * holder, and with no URL the default artist icon is shown.
         */
        public void loadArtistImage(SearchResultViewHolder viewHolder, final MediaItem item) {
            String artistImageSize = MediaUrlResolver.getImageSize(2, "");
            String url = MediaUrlResolver.getImageUrl(item.getImages(), artistImageSize);
            if (TextUtils.isEmpty(url)) {
                url = item.getImageUrl();
            }
            if (url != null && url.length() > 0) {
                ImageLoader.getInstance(getActivity()).loadBitmap(url, new ArtistImageCallback(this, viewHolder));
            } else {
                ImageLoader.getInstance(getActivity()).load(null, null, viewHolder.artwork, R.drawable.ic_artist_default, ImageLoader.DEFAULT_TAG);
            }
        }

        /**
         * Starts playing from the given list of MediaItems, starting with the
         * given position.
         */

        private void playFromList(int selectedItemPosition, List<MediaItem> mediaItems) {
            // A position past the last index returns without playing.
            if (mediaItems == null || mediaItems.size() - 1 < selectedItemPosition) {
                // verification of correct input.
                return;
            }

            try {
                if (mediaItems.size() > 40) {
                    List<MediaItem> newList = new ArrayList<>();
                    int calc = selectedItemPosition + 40;
                    int finalposition;
                    if (calc < mediaItems.size()) {
                        newList.addAll(mediaItems.subList(selectedItemPosition, calc));
                        finalposition = 0;
                    } else {
                        int remaining = mediaItems.size() - selectedItemPosition;
                        int total = 40;
                        // The start index in this branch is the position minus finalStart.
                        finalposition = total - remaining;
                        // Here the window is always the last 40 items, because finalStart works
                        // out to size - 40. For size 80 and position 50: remaining = 30, finalStart =
                        // 50 - (40 - 30) = 40, finalEnd = 80, and the start index is 50 - 40 = 10.
                        int finalStart = selectedItemPosition - (total - remaining);
                        int finalEnd = finalStart + 40;
                        newList.addAll(mediaItems.subList(finalStart, finalEnd));
                    }
                    mediaItems = newList;
                    selectedItemPosition = finalposition;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The item comes from the windowed list at its adjusted index.
            MediaItem item = mediaItems.get(selectedItemPosition);
            if (item.getMediaType() == MediaType.TRACK) {
                if (mediaItems == null || mediaItems.size() == 0) {
                    return;
                }
                // Every windowed item becomes a Track with the fragment's source and the
                // "artist_songs" playing section, then the player bar starts at the selected
                // index.
                List<Track> tracksList = new ArrayList<Track>();
                for (int i = 0; i < mediaItems.size(); i++) {
                    MediaItem mediaItem = mediaItems.get(i);
                    Track track = new Track(mediaItem.getId(), mediaItem.getTitle(),
                            mediaItem.getAlbumName(), mediaItem.getArtistName(), mediaItem.getImageUrl(),
                            mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), flurrySubSource);
                    track.setSource(flurrySubSource);
                    track.setPlayingSection("artist_songs");
                    tracksList.add(track);
                }
                ((MainActivity) getActivity()).playerBar.playTracksAtIndex(tracksList, null, flurrySubSource, selectedItemPosition);


            } else {
                // Non-track items play through their album: a bare ALBUM item is built from the
                // selected item's album id with music content type, and its details are fetched.
                // MediaItemResponseHandler receives the originally selected item.
                item = new MediaItem(item.getAlbumId(), "", "", "", "", "", MediaType.ALBUM.toString(), 0, 0L, flurrySubSource);
                // Set the content type as music
                item.setMediaContentType(MediaContentType.MUSIC);
                dataManager.fetchMediaDetailsForPlayer(item, null, new MediaItemResponseHandler(this, mediaItems.get(selectedItemPosition)));
            }
        }

        /**
         * Holds every view a result row needs. Some are hidden on bind, such as the ad and play
         * views, and the holder is stored as the row view's tag.
         */
        public class SearchResultViewHolder extends RecyclerView.ViewHolder {
            public ImageView artwork;
            TextView englishText;
            LanguageTextView mediaTypeText;
            TextView topText;
            GlymphTextView moreButton;
            RelativeLayout adLayout;
            ImageView adImage;
            RelativeLayout lineLayout;
            ImageButton playButton;
            LinearLayout contentLayout, rightButtons;
            public CustomCacheStateProgressBar cacheProgress;

            public SearchResultViewHolder(View view) {
                super(view);
                lineLayout = (RelativeLayout) view
                        .findViewById(R.id.linearlayout_search_result_line);
                moreButton = (GlymphTextView) view
                        .findViewById(R.id.player_queue_line_button_more);

                adLayout = (RelativeLayout) view.findViewById(R.id.rl_search_ad);
                playButton = (ImageButton) view.findViewById(R.id.search_result_line_button_play);
                topText = (TextView) view.findViewById(R.id.search_result_line_top_text);
                englishText = (TextView) view.findViewById(R.id.search_result_text_media_type_and_name_english);
                mediaTypeText = (LanguageTextView) view.findViewById(R.id.search_result_text_media_type_and_name);
                adImage = (ImageView) view.findViewById(R.id.iv_media_search_result_advertisement);
                artwork = (ImageView) view.findViewById(R.id.search_result_media_image);
                contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
                rightButtons = (LinearLayout) view.findViewById(R.id.ll_right_buttons);
                cacheProgress = (CustomCacheStateProgressBar) view.findViewById(R.id.media_details_progress_cache_state);
                view.setTag(this);
            }
        }

        /**
         * The menu built by the last more-button tap; each tap replaces it.
         */
        DropDownMenu optionsDialog;

        /**
         * Identifies the chosen option by comparing its title with localized resource strings, so
         * the titles DropDownMenu passes must equal these exactly. The position indexes mediaItems
         * as bound.
         */
        @Override
        public void onMenuAction(int option, int position, boolean isCached, String optionTitle) {

            if (getActivity() == null) {
                return;
            }
            // Every option title is loaded fresh from the activity each time, so a change of
            // locale is reflected in the comparisons.
            String caching_play = getActivity().getString(R.string.caching_text_play);

            String appString = getActivity().getString(R.string.media_details_custom_dialog_long_click_add_to_queue);
            String addPlayList = getActivity().getString(R.string.media_details_custom_dialog_long_click_view_details);
            String downloadMp3 = getActivity().getString(R.string.general_download);
            String downloadMp4 = getActivity().getString(R.string.general_download_mp4);
            String saveOffline = getActivity().getString(R.string.media_details_custom_dialog_long_click_general_save_offline);
            String playNext = getActivity().getString(R.string.music_detial_3dot_for_playnext);
            String viewAlbum = getActivity().getString(R.string.music_detial_3dot_for_viewalbum);
            String addPlaylist = getActivity().getString(R.string.more_menu_add_to_playlist);
            if (mediaItems != null && mediaItems.size() > 0) {
                try {
                    final MediaItem item = mediaItems.get(position);
                    // Picks the analytics action by media type, with the songs action for artists
                    // and any other type.
                    String moreText = AnalyticsAction.SearchRecent3DotMenuSongs.toString();

                    if (item.getMediaType() == MediaType.ALBUM) {
                        moreText = AnalyticsAction.SearchRecent3DotMenuAlbum.toString();
                    } else if (item.getMediaType() == MediaType.TRACK) {
                        moreText = AnalyticsAction.SearchRecent3DotMenuSongs.toString();
                    } else if (item.getMediaType() == MediaType.PLAYLIST) {
                        moreText = AnalyticsAction.SearchRecent3DotMenuPlaylists.toString();
                    } else if (item.getMediaType() == MediaType.VIDEO) {
                        moreText = AnalyticsAction.SearchRecent3DotMenuVideo.toString();
                    }

                    if (item != null) {
                        // The add-to-playlist title only records an analytics event.
                        if (optionTitle.equals(addPlaylist)) {
                            AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), moreText, AnalyticsLabel.AddtoPlaylist.toString(), 0);
                        } else if (optionTitle.equals(caching_play)) {
                            // The caching-play title hands the item to dispatchItemClick, which
                            // calls onRemoveItem for non-videos.
                            dispatchItemClick(item);
                        } else if (optionTitle.equals(downloadMp4) || optionTitle.equals(downloadMp3)) {
                            // Either download title opens DownloadConnectingActivity in a new task
                            // with the item as an extra, then logs a Download event with the song
                            // title and search-result source.
                            Intent intent = new Intent(getActivity(), DownloadConnectingActivity.class);
                            intent.putExtra("extra_media_item", item);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);

                            Map<String, String> eventParams = new HashMap<String, String>();
                            eventParams.put(AnalyticsParam.TitleOfTheSong.toString(), item.getTitle());
                            eventParams.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.SearchResult.toString());
                            AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(), eventParams);
                        } else if (optionTitle.equals(appString)) {
                            AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), moreText, AnalyticsLabel.Addtoqueue.toString(), 0);
                            // The add-to-queue title calls onDownloadItem on the listener.
                            if (itemListener != null) {
                                itemListener.onDownloadItem(item);
                            }
                        } else if (optionTitle.equals(addPlayList)) {
                            AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), moreText, AnalyticsLabel.ViewDetails.toString(), 0);
                            if (itemListener != null) {
                                // The view-details title calls onAddItems with the whole list.
                                itemListener.onAddItems(item, false, (ArrayList<MediaItem>) mediaItems);
                            }
                        } else if (optionTitle.equals(saveOffline)) {
                            AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), moreText, AnalyticsLabel.Download.toString(), 0);
                            if (itemListener != null) {
                                // The save-offline title calls onShareItem on the listener.
                                itemListener.onShareItem(item);
                            }
                        } else if (optionTitle.equals(playNext)) {
                            AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), moreText, AnalyticsLabel.PlayNext.toString(), 0);
                            // Play-next applies only to tracks: one Track with the item's own
                            // source section is queued through the player bar.
                            if (item.getMediaType() == MediaType.TRACK) {
                                Track track = new Track(
                                        item.getId(),
                                        item.getTitle(),
                                        item.getAlbumName(),
                                        item.getArtistName(),
                                        item.getImageUrl(),
                                        item.getBigImageUrl(),
                                        item.getImages(),
                                        item.getAlbumId(), item.getSourceSection());

                                List<Track> tracks = new ArrayList<Track>();
                                tracks.add(track);
                                ((MainActivity) getActivity()).playerBar.playNextTracks(tracks, flurrySubSource);
                            }
                        } else if (optionTitle.equals(viewAlbum)) {
                            AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), moreText, AnalyticsLabel.ViewAlbum.toString(), 0);
                            if (itemListener != null) {
                                // The view-album title calls onAddItem with false.
                                itemListener.onAddItem(item, false);
                            }
                        }
                    }

                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }


        @Override
        public void onItemSelected(String itemSelected) {

        }

    }

    /**
     * Mirrors onFailure for request types 200415 and 200015. A next-page request only shows the
     * loading toast and keeps the rows, while a first-page request empties the list, refreshes the
     * adapter and shows the spinner.
     */
    @Override
    public void onStart(int requestType) {
        if (requestType == 200415 || requestType == 200015) {
            if (loadingMore) {
                try {
                    AppUtils.makeToast(getActivity(), loadingMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }

            } else {
                if (!AppUtils.isEmpty(mediaItems)) {
                    mediaItems.clear();
                    try {
                        if (adapter != null) {
                            adapter.refreshItems();
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }

                }
                if (loadingIndicator != null) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Wraps the item in a Track with an empty source, makes the item its own tag and attaches it
     * to the track, then passes both to SubscriptionChecker.saveOffline with the activity.
     */
    public void cacheMediaItem(final MediaItem mediaItem) {
        Track track = new Track(
                mediaItem.getId(),
                mediaItem.getTitle(),
                mediaItem.getAlbumName(),
                mediaItem.getArtistName(),
                mediaItem.getImageUrl(),
                mediaItem.getBigImageUrl(),
                mediaItem.getImages(),
                mediaItem.getAlbumId(),
                mediaItem.getSourceSection());
        track.setSource("");
        mediaItem.tag = mediaItem;
        track.setMediaItem(mediaItem);
        SubscriptionChecker.saveOffline(getActivity(), mediaItem, track);
    }

    /**
     * Without a listener, row taps do nothing and the menu's play, queue, details, save-offline
     * and view-album choices do nothing beyond analytics. Download, play-next and the cache button
     * still work.
     */
    public void setItemListener(MediaItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /** The screen this one was opened from. */
    androidx.fragment.app.Fragment previousFragment;

    public void setPreviousFragment(androidx.fragment.app.Fragment previousFragment) {
        this.previousFragment = previousFragment;
    }
}
