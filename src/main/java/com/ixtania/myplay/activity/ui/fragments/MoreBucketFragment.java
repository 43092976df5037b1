/*
 * Shows one home-screen bucket as a paged grid. The listing in the fragment arguments sets the
 * column count, the fetch call and the title, and DataManager fetches each page with this fragment
 * as its ResponseListener. onStart(int) shows the spinner for the first page, onSuccess appends
 * each page to MoreListingAdapter and advances pageIndex, and loadMore asks for the next page,
 * holding the tapped content in pendingContent until that page lands. A local broadcast receiver
 * lives from onCreate to onDestroy and updates favorite flags on listed artists. onCreateView
 * creates the loader, then runs setupList and then setupToolbar, and that order is required.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.BucketViewItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.adapters.MoreListingAdapter;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.GridSpacingDecoration;
import com.ixtania.myplay.activity.util.ScreenTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreBucketFragment extends BaseFragment implements ResponseListener {
    /**
     * Created in onCreateView just before setupList uses it, and nulled in onDestroy.
     */
    private DataManager listingLoader;
    public String bucketTitle;
    private View rootView;
    private Activity activity;
    private MoreListingAdapter adapter;
    private ProgressBar progressBar;
    RecyclerView recyclerView;
    private HomeListingListener contentListener;
    private HomeListingData listingData;

    public Toolbar toolbar;

    private LocalBroadcastManager broadcastManager;
    private FavoriteChangeReceiver favoriteReceiver;
    boolean needsRefresh = true;

    /**
     * Number of pages already appended. Each request asks for pageIndex + 1, so the first call
     * asks for page 1; onCreateView resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * isLoading keeps load-more requests from overlapping. hasMoreItems goes false on an empty
     * page, a null response, a failure or a parse exception, and only a recreated view sets it
     * back to true.
     */
    private boolean isLoading = false;
    private boolean hasMoreItems = true;

    private String listingId = "";
    /**
     * Content passed to loadMore while a page is awaited. Items from that page are added to it,
     * and it is opened when the request ends and then cleared.
     */
    private HomeListingContent pendingContent = null;
    /**
     * Both flags are read from the arguments in onCreate, before setupList uses them. The
     * recommended flag takes priority over the podcast listing-type check.
     */
    private boolean isFromRecommended = false;
    private boolean isFromPodcast = false;

    /**
     * Builds the grid and sends the first page request. Without EXTRA_HOME_LISTING_DATA it only
     * hides the ad slot, so recyclerView and adapter stay null.
     */
    private void setupList() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbMoreList);

        RelativeLayout adLayout = rootView.findViewById(R.id.rl_more_bucket_ad);
        // The ad slot is hidden here and again in onAdsStateChanged.
        adLayout.setVisibility(View.GONE);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("EXTRA_HOME_LISTING_DATA")) {
            listingData = (HomeListingData) arguments.getSerializable("EXTRA_HOME_LISTING_DATA");
            bucketTitle = listingData.getTitle();
            listingId = listingData.getListingId();
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rvMoreList);

            String listingType = listingData.getListingType();

            int spancount = 2;

            // Artist listings use three columns and every other type uses two; getListingType must
            // not return null here.
            if (listingType.equals("artist") || listingType.equals("artist_detail")) {
                spancount = 3;
            }

            int padding = (int) getActivity().getResources().getDimension(R.dimen.content_padding);
            // Tile width is the screen minus one padding at each edge and between columns. With a
            // 1080 px screen and 16 px padding, two columns give (1080 - 3*16) / 2 = 516 and three
            // give (1080 - 4*16) / 3 = 338, since integer division drops the remainder.
            int tileWidth = (AppUtils.getScreenWidth(activity) - ((spancount + 1) * padding)) / spancount;

            GridLayoutManager layoutManager = new GridLayoutManager(activity, spancount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            int spacing = (int) getResources().getDimension(R.dimen.content_padding);
            // Uses the same padding dimension as the tile width calculation, so the decoration's
            // gaps match the gaps assumed there.
            recyclerView.addItemDecoration(new GridSpacingDecoration(spancount, spacing, true));

            // The adapter starts empty and gets each page through addItems in onSuccess.
            adapter = new MoreListingAdapter(this, activity, listingType, new ArrayList<HomeListingContent>(), tileWidth);
            adapter.setListener(contentListener);
            recyclerView.setAdapter(adapter);
            recyclerView.setClipToPadding(false);

            recyclerView.post(new RefreshRunnable4(this));

            String screenName;
            if (TextUtils.isEmpty(bucketTitle)) {
                screenName = "music_more";
            } else {
                // Spaces become underscores, so "Top Hits" gives Bucket_More_Top_Hits.
                // onCreateView builds the same name again for ScreenTracker.
                screenName = "Bucket_More_" + bucketTitle.replaceAll(" ", "_");
            }

            boolean loadMoreEnabled = true;

            recyclerView.addOnScrollListener(new RecyclerScrollListener2(this, getActivity(), loadMoreEnabled, screenName));

            // Chooses the first-page fetch. Recommended buckets get 10 items of the section from
            // fetchMediaPage. Podcast category types (podcastCategoriesBucket, 110 or 109, case
            // ignored) use fetchBuckets only when opened from a podcast screen. Every other case
            // uses fetchChartItems. loadMore repeats this same choice, so change both places
            // together.
            if (isFromRecommended) {
                listingLoader.fetchMediaPage(this, listingData.getSectionId(), pageIndex + 1, 10, listingData.getSectionTag());
            } else if (listingData.getListingType().equalsIgnoreCase("podcastCategoriesBucket") || listingData.getListingType().equalsIgnoreCase("110") || listingData.getListingType().equalsIgnoreCase("109")) {
                if (isFromPodcast) {
                    listingLoader.fetchBuckets(this, pageIndex + 1, listingData.getListingId(), listingData.getListingType());
                } else {
                    listingLoader.fetchChartItems(this, pageIndex + 1, listingData.getListingId());
                }
            } else {
                listingLoader.fetchChartItems(this, pageIndex + 1, listingData.getListingId());
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. Both actions pass the filter, but
     * FavoriteChangeReceiver acts only on the first.
     */
    private void registerFavoriteReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        favoriteReceiver = new FavoriteChangeReceiver();
        IntentFilter filter = new IntentFilter("action_media_item__favorite_state_changed");
        filter.addAction("action_media_item__favorite_state_changed_" + MediaType.PLAYLIST.toString());
        broadcastManager.registerReceiver(favoriteReceiver, filter);
    }

    /**
     * Called from onCreateView and refreshToolbar. It needs rootView and bucketTitle to be set, so
     * on first creation it runs after setupList.
     */
    private void setupToolbar() {
        // If the cast fails, the exception is printed and the rest of the toolbar setup still
        // runs.
        try {
            ((MainActivity) getActivity()).setupBackNavigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar_fragment);
        // The built-in title is cleared so only the custom header TextView shows the bucket title.
        toolbar.setTitle("");

        TextView header = ((LanguageTextView) toolbar.findViewById(R.id.header));
        TextView headerSub = ((LanguageTextView) toolbar.findViewById(R.id.header_sub));
        header.setText(bucketTitle);
        headerSub.setVisibility(View.GONE);

        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);

        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new ViewHideClickListener(this));
        AppUtils.styleToolbar(getActivity(), toolbar);
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
        // Empty hook run after every toolbar build; subclasses can override it.
        onToolbarSetup();
    }

    public void onToolbarSetup() {
    }

    @Override
    public boolean onBackPressed() {
        try {
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisibleSafe()) {
                // When closeFullPlayerOnBack reports false, closeFullPlayerIfOpen is called
                // instead.
                if (!((MainActivity) getActivity()).playerBar.closeFullPlayerOnBack()) {
                    ((MainActivity) getActivity()).playerBar.closeFullPlayerIfOpen();
                }
                return true;
            }
            if (((MainActivity) getActivity()).playerBar != null) {
                // When handleBackPress returns true, or playerBar is null, control falls through
                // to return false.
                if (!((MainActivity) getActivity()).playerBar.handleBackPress()) {
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        needsRefresh = true;
                        return true;
                    } else {
                        FragmentTransaction transaction = getActivity()
                                .getSupportFragmentManager().beginTransaction();
                        transaction.remove(this);
                        transaction.commit();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a host that is not a MainActivity, is logged and the press is
            // reported as not handled.
            AppLogger.logException(e);
        }
        return false;
    }

    @Override
    protected void onAdsStateChanged() {
        super.onAdsStateChanged();
        // Runs on every ad state change the base fragment reports and hides the slot again.
        RelativeLayout adView = rootView.findViewById(R.id.rl_more_bucket_ad);
        adView.setVisibility(View.GONE);
    }

    /**
     * Sets the flag to 1 or 0 on every listed item with the matching id, so duplicates all change,
     * then redraws the whole list. After onDestroy the adapter is null; the resulting exception is
     * only logged.
     */
    public void updateFavoriteState(MediaItem mediaItem) {

        try {
            List<HomeListingContent> items = adapter.getItems();
            for (HomeListingContent item : items) {
                if (mediaItem.getId() == (item.getId())) {
                    item.setFavorite(mediaItem.isFavorite() ? 1 : 0);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).prepareFragmentToolbar();
        ((MainActivity) getActivity()).setSearchVisible(false);
        ((MainActivity) getActivity()).setHomeTabBarVisible(false);
        // Only a HomeActivity host has its pending back action cleared and its main tab shown.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).clearPendingBackAction();
            ((HomeActivity) getActivity()).showMainTab();
        }
        // Registered here, not in onCreateView, so one registration covers the whole fragment and
        // pairs with the unregister in onDestroy.
        registerFavoriteReceiver();
        AnalyticsTracker.trackScreen(getActivity(), MoreBucketFragment.class.getName());

        try {
            Bundle arguments = getArguments();
            if (arguments != null && arguments.containsKey("EXTRA_HOME_LISTING_DATA")) {
                listingData = (HomeListingData) arguments.getSerializable("EXTRA_HOME_LISTING_DATA");

                bucketTitle = listingData.getTitle();
                activity = getActivity();

                // The translated title goes only to the activity action bar, because setupList
                // later sets bucketTitle again from the listing data.
                if (bucketTitle != null && activity != null) {
                    bucketTitle = AppUtils.getTranslatedText(activity, bucketTitle);

                    ((MainActivity) getActivity()).setActionBarTitle(bucketTitle, "");

                    ((MainActivity) getActivity()).toolbar.setNavigationOnClickListener(new CollapseClickListener(this));
                    ((MainActivity) getActivity()).setDrawerEnabled(false);
                }
            }

            // Each flag stays false when its key is absent.
            if (arguments != null && arguments.containsKey("EXTRA_IS_FROM_RECOMMENDED")) {
                isFromRecommended = arguments.getBoolean("EXTRA_IS_FROM_RECOMMENDED", false);
            }

            if (arguments != null && arguments.containsKey("EXTRA_IS_FROM_PODCAST")) {
                isFromPodcast = arguments.getBoolean("EXTRA_IS_FROM_PODCAST", false);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resetting paging here makes a recreated view start again from page 1 with a new, empty
        // adapter.
        pageIndex = 0;
        hasMoreItems = true;
        rootView = inflater.inflate(R.layout.fragment_more_bucket, container, false);
        activity = getActivity();

        listingLoader = DataManager.getInstance(activity);
        // setupList uses both listingLoader and activity, so they must be set first.
        setupList();
        String screenName;
        if (TextUtils.isEmpty(bucketTitle)) {
            screenName = "music_more";
        } else {
            screenName = "Bucket_More_" + bucketTitle.replaceAll(" ", "_");
        }
        ScreenTracker.startScreen(screenName);

        setupToolbar();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The guard covers an onCreate that did not reach the receiver registration.
        if (broadcastManager != null && favoriteReceiver != null) {
            broadcastManager.unregisterReceiver(favoriteReceiver);
        }

        listingLoader = null;
        bucketTitle = null;
        rootView = null;
        activity = null;

        // The adapter is released before it is dropped. Later onSuccess calls then return early on
        // the null adapter.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        progressBar = null;
        recyclerView = null;
        contentListener = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with ScreenTracker.startScreen in onCreateView.
        ScreenTracker.endScreen();
        super.onDestroyView();
    }

    @Override
    public void onFailure(int requestCode, ErrorType errorType, String errorMessage) {
        // Only the two listing request codes are handled here. Pending content is still opened,
        // with only the items it already had.
        if (requestCode == 200405 || requestCode == 200457) {
            isLoading = false;
            hasMoreItems = false;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (pendingContent != null && contentListener != null) {
                contentListener.openListingItem(pendingContent);
            }
            pendingContent = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.startSession(getActivity());
    }

    @Override
    public void onSuccess(int requestCode, Map<String, Object> responseObjects) {
        // Request 200405 carries a BucketViewItem under the "response" key and 200457 carries a
        // HomeListingResponse. For a non-empty page, both branches append it, advance pageIndex,
        // add items to pendingContent, open it and clear isLoading.
        if (requestCode == 200405) {
            try {
                // A destroyed fragment drops the response here.
                if (adapter == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                BucketViewItem response = (BucketViewItem) responseObjects.get("response");
                if (response == null) {
                    hasMoreItems = false;
                } else {
                    List<HomeListingContent> items = response.getItems();
                    if (items != null && items.size() > 0) {
                        adapter.addItems(items);
                        pageIndex += 1;
                        // Pending content keeps at most 10 items.
                        if (pendingContent != null && pendingContent.getItems() != null) {
                            for (int i = 0; i < items.size(); i++) {
                                if (pendingContent.getItems().size() < 10) {
                                    ((List) pendingContent.getItems()).add(items.get(i));
                                }
                            }
                        }
                    } else {
                        hasMoreItems = false;
                    }

                }
                if (pendingContent != null && contentListener != null) {
                    contentListener.openListingItem(pendingContent);
                }
                pendingContent = null;
            } catch (Exception e) {
                hasMoreItems = false;
                e.printStackTrace();
            }
            // Cleared after each handled response so loadMore can send the next request.
            isLoading = false;
        } else if (requestCode == 200457) {
            try {
                if (adapter == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                HomeListingResponse response = (HomeListingResponse) responseObjects.get("response");
                if (response == null) {
                    hasMoreItems = false;
                } else {
                    // Only the first listing is read. An empty listings list throws into the catch
                    // below.
                    HomeListingData listingData = response.getListings().get(0);
                    List<HomeListingContent> items = listingData.getItems();

                    if (items != null && items.size() > 0) {
                        adapter.addItems(items);
                        pageIndex += 1;
                        // Same top-up as above. With 7 items pending and a 5-item page, 3 are
                        // added to reach 10, and the other 2 go only to the adapter.
                        if (pendingContent != null && pendingContent.getItems() != null) {
                            for (int i = 0; i < items.size(); i++) {
                                if (pendingContent.getItems().size() < 10) {
                                    ((List) pendingContent.getItems()).add(items.get(i));
                                }
                            }
                        }
                    } else {
                        hasMoreItems = false;
                    }

                }
                if (pendingContent != null && contentListener != null) {
                    contentListener.openListingItem(pendingContent);
                }
                pendingContent = null;
            } catch (Exception e) {
                hasMoreItems = false;
                e.printStackTrace();
            }
            isLoading = false;
        }
    }

    /**
     * Both arguments are ignored; the toolbar is just rebuilt.
     */
    public void refreshToolbar(boolean currentTrackChanged, boolean pointingBack) {
        setupToolbar();
    }

    public void setContentListener(HomeListingListener listener) {
        contentListener = listener;
    }

    @Override
    public void onStart(int requestCode) {
        try {
            // The spinner shows only for the first page; later pages are announced by the toast in
            // loadMore.
            if (requestCode == 200405) {
                if (pageIndex == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }

            } else if (requestCode == 200457) {
                if (pageIndex == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Receives the content being opened, and only the first content passed is kept. A page is
     * requested only after the first page has landed (pageIndex not 0), with a non-empty list,
     * paging not ended and no request running. A call while a request is running just waits for
     * that request to open the pending content. Once paging has ended, the content is opened at
     * once.
     */
    public void loadMore(HomeListingContent content) {
        if (pendingContent == null) {
            pendingContent = content;
        }
        if (adapter != null && adapter.getItemCount() > 0 && hasMoreItems && pageIndex != 0 && !isLoading) {
            // onSuccess or onFailure for either listing request code clears it again.
            isLoading = true;
            AppUtils.makeToast(activity, getString(R.string.fetching_more), Toast.LENGTH_SHORT).show();

            // Same fetch choice as in setupList, for the page after pageIndex: with pageIndex at
            // 2, page 3 is requested.
            if (isFromRecommended) {
                listingLoader.fetchMediaPage(this, listingData.getSectionId(), pageIndex + 1, 10, listingData.getSectionTag());
            } else if (listingData.getListingType().equalsIgnoreCase("podcastCategoriesBucket") || listingData.getListingType().equalsIgnoreCase("110") || listingData.getListingType().equalsIgnoreCase("109")) {
                if (isFromPodcast) {
                    listingLoader.fetchBuckets(this, pageIndex + 1, listingData.getListingId(), listingData.getListingType());
                } else {
                    listingLoader.fetchChartItems(this, pageIndex + 1, listingData.getListingId());
                }
            } else {
                listingLoader.fetchChartItems(this, pageIndex + 1, listingData.getListingId());
            }
        } else if (!hasMoreItems && contentListener != null) {
            contentListener.openListingItem(content);
        }
    }

    /**
     * This receiver is notified when the favorite state of a media item is
     * changed and updates the listed artists.
     */
    private class FavoriteChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The playlist-suffixed action registered in registerFavoriteReceiver does not match
            // this string, so those broadcasts do nothing.
            if ("action_media_item__favorite_state_changed".equalsIgnoreCase(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // if favorite state changed from favorite screen do nothing.
                boolean fromFavoriteScreen = extras.getBoolean("extra_is_from_favorite_screen", false);
                if (!fromFavoriteScreen) {
                    MediaItem mediaItem = (MediaItem) extras.getSerializable("extra_media_item");
                    if (mediaItem == null) {
                        return;
                    }
                    // Other media types are ignored; artists are matched by id in
                    // updateFavoriteState.
                    if (mediaItem.getMediaType() == MediaType.ARTIST || mediaItem.getMediaType() == MediaType.ARTIST_OLD) {
                        extras.getBoolean("extra_media_item_favorite_is_favorite");
                        updateFavoriteState(mediaItem);
                    }
                }
            }
        }
    }

}
