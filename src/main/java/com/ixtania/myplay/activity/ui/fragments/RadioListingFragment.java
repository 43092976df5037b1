/*
 * Shows the radio listing screen as a scrolling list. When the view is created, any cached listing
 * JSON is first run through the same onSuccess handler that network results use, and fresh data is
 * then requested. A listing response is split up: the live_radio bucket becomes two-tile rows,
 * other buckets stay as horizontal carousels, and banner and square ad markers are added while on
 * Wi-Fi. The inner adapter maps each item class to a view type, keeps one ad layout per position,
 * and adds or removes a promo row. Binding the last position calls loadMoreIfNeeded, which
 * requests the next page; that page's response is appended as more rows, and two flags stop
 * requests from overlapping.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest.ErrorType;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.CacheManager2;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.data.dao.ixtania.AppTheme;
import com.ixtania.myplay.activity.data.dao.ixtania.BucketViewItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.IxtaniaResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.PromoUnit;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter8;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.ui.widgets.TitleTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists live radio stations two per row, with ad slots and an optional promo unit.
 */
public class RadioListingFragment extends BaseFragment implements ResponseListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in initViews and cleared in onDestroy; onFailure hides it when no cached listing
     * exists.
     */
    private RecyclerView recyclerView;
    /**
     * Rebuilt from scratch on every listing response, so rows appended by paging and cached ad
     * layouts are discarded whenever the listing reloads.
     */
    private RadioListingAdapter adapter;
    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so initViews and
     * loadRadioData can use it.
     */
    private DataManager dataManager;
    private ProgressBar progressBar;
    /**
     * 0 until a listing with a live_radio bucket arrives; loadMoreIfNeeded refuses to page while
     * it is 0. It becomes 1 on the listing response and goes up by one for each appended page, and
     * the next request asks for pageNumber + 1.
     */
    private int pageNumber = 0;
    private String contentType = SourceSection.radio.toString();
    /**
     * Running zero-based index of live radio items across all pages, written into each ContentRow
     * and later reported (plus one) to analytics on tap; it is not reset when a page is appended.
     */
    private int itemPosition;
    private HomeListingListener listener;
    /**
     * True from the moment a page request is sent until its response or failure is handled; it
     * blocks a second request.
     */
    private boolean isLoadingMore = false;
    /**
     * Set only when the last received batch held at least 10 items; loadMoreIfNeeded clears it
     * before each request so that repeated last-row binds cannot fire twice.
     */
    private boolean hasMorePages = false;
    /**
     * The live_radio bucket from the latest listing, passed by the adapter to loadMoreIfNeeded to
     * get the bucket id and first-page size.
     */
    private HomeListingData liveRadioData;
    private View rootView;
    /**
     * Kept so that a promo set before the adapter exists can be applied as soon as onSuccess
     * builds one.
     */
    private PromoUnit promoUnit;
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Replaced by the response's content source on each listing and sent with every page request.
     */
    private String contentSource = "radio";


    /**
     * Checks the current visibility so repeated calls do nothing; it is safe to call after
     * onDestroy because the bar reference is checked for null.
     */
    private void hideProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only switches from GONE, so a bar that is INVISIBLE stays as it is.
     */
    private void showProgress() {
        if (progressBar != null && progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the press was consumed: it collapses the full player if it is showing
     * (unless it is still loading), or else pops the back stack or removes this fragment when the
     * player bar has no drawer fragment.
     */
    @Override
    public boolean onBackPressed() {
        // A failed cast or a missing activity lands in the catch, which logs it and returns false
        // so the host handles the press.
        try {
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (!((MainActivity) getActivity()).playerBar.isFullPlayerLoading()) {
                    ((MainActivity) getActivity()).playerBar.collapseFullPlayer();
                }
                // Returns true even while the player is loading and nothing collapsed, so the
                // press is swallowed.
                return true;

            } else if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.hasDrawerFragment()) {
                // Pops the last entry when there is one; otherwise this fragment was added without
                // a back-stack entry and is removed directly.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    androidx.fragment.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.remove(this);
                    ft.commit();
                }
                return true;

            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        // Reached when there is no player bar, when a drawer fragment is present, or after an
        // exception.
        return false;
    }

    /**
     * Used for pull-to-refresh; the result arrives in onSuccess or onFailure with the listing
     * request id.
     */
    public void loadRadioData() {
        showProgress();
        dataManager.fetchRadio(this, true, null, null);
    }


    /**
     * Marker object placed in the adapter list; type is "banner" or "square" and selects the ad
     * placement when bound.
     */
    class AdItem {
        String type;
    }

    /**
     * Assumes the adapter has already been built by a listing response; before that, adapter is
     * null.
     */
    public void refreshAds() {
        adapter.refreshAds();
    }

    /**
     * Hides the host's title, search and tab bar, then points the shared main toolbar's navigation
     * at this fragment and marks the section as Radio.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setTitleVisible(false);
        ((MainActivity) getActivity()).setSearchVisible(false);
        ((MainActivity) getActivity()).setHomeTabBarVisible(false);
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).hideMainToolbar();
            ((HomeActivity) getActivity()).hideHomeTabBar();
        }
        // Must be set here because initViews, run from onCreateView, calls fetchRadio on it right
        // away.
        dataManager = DataManager.getInstance(getActivity());

        // Failures in configuring the host toolbar are only logged, so the screen still opens.
        try{
            if(getActivity()!=null) {
                AppUtils.setCurrentSection(getActivity(), "Radio");
                ((MainActivity) getActivity()).setActionBarTitle(AppUtils.getTranslatedText(getActivity(), "Radio"),"");
                ((MainActivity) getActivity()).mainToolbar.setNavigationOnClickListener(new BackClickListener(this));
                ((MainActivity) getActivity()).setDrawerIndicatorEnabled(false);
            }
        }
        catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    public void onVisibilityChanged(boolean visibility, boolean is_back) {
    }

    /**
     * The layout is inflated without attaching; initViews also fires the cached replay and the
     * network fetch, so content can show before this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_radio, container, false);
        this.rootView = view;
        initViews(this.rootView);
        setupToolbar(this.rootView);
        // Paired with endScreen in onDestroyView.
        ScreenTracker.startScreen("Radio_Listing");
        return this.rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // View references are dropped on destroy. Late network callbacks check rootView or adapter
        // before they touch them.
        adapter = null;
        recyclerView = null;
        progressBar = null;
        this.rootView = null;
    }

    @Override
    public void onDestroyView() {
        ScreenTracker.endScreen();
        super.onDestroyView();
    }

    /**
     * A failure on a page request only ends paging, and the rows already shown stay. A failure on
     * the listing shows the error panel only when no cached listing JSON exists, so a cached list
     * stays on screen when the refresh fails.
     */
    @Override
    public void onFailure(int requestId, ErrorType errorType, String errorMessage) {
        hideProgress();
        if (requestId == 200405) {
            // Resetting hasMorePages as well stops any more page requests after one failed page.
            this.isLoadingMore = false;
            this.hasMorePages = false;
        } else {
            if (getContext() != null && this.rootView != null
                    && TextUtils.isEmpty(new CacheManager2(getContext().getApplicationContext()).getRadioListingJson())) {
                this.rootView.findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
                TextView errorText = (TextView) this.rootView.findViewById(R.id.text_error);
                this.recyclerView.setVisibility(View.GONE);
                // A server application error gets its own message; every other error type is shown
                // as no connectivity.
                if (errorType == ErrorType.INTERNAL_SERVER_APPLICATION_ERROR) {
                    errorText.setText(getActivity().getString(R.string.application_error_msg_403));
                } else {
                    errorText.setText(getActivity().getString(R.string.application_error_no_connectivity));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the error panel as each request starts, so a retry hides the previous failure
     * message.
     */
    @Override
    public void onStart(int requestId) {
        this.rootView.findViewById(R.id.ll_error).setVisibility(View.GONE);
    }

    /**
     * Handles two request ids: 200410 carries a HomeListingResponse for the whole listing, and
     * 200405 carries a BucketViewItem holding one more page of live radio items.
     */
    @Override
    public void onSuccess(int requestId, Map<String, Object> responseObjects) {
        hideProgress();
        if (requestId == 200410) {
            // Guards against a response arriving after onDestroy cleared the view.
            if (this.rootView == null) {
                return;
            }
            HomeListingResponse response = (HomeListingResponse) responseObjects.get("response");
            this.rootView.findViewById(R.id.ll_error).setVisibility(View.GONE);
            if (response != null) {
                contentSource = response.getContentSource();
                List<Object> adapterDataset = new ArrayList<Object>();
                HomeListingData liveRadios = null;
                List<HomeListingData> homeResponseDataSets = response.getListings();
                // Every non-radio bucket keeps its order in the list; only the live_radio bucket
                // is pulled out and added after them.
                for (HomeListingData homeListingData : homeResponseDataSets) {
                    if (homeListingData.getType().equals("live_radio")) {
                        liveRadios = homeListingData;
                    } else {
                        adapterDataset.add(homeListingData);
                    }
                }

                // Now create and show the Live Radio section
                if (liveRadios != null) {
                    liveRadioData = liveRadios;
                    pageNumber = 1;
                    // A first page of at least 10 items is taken to mean more pages may exist; for
                    // example, 10 items give 5 rows and enable paging.
                    if (!AppUtils.isEmpty(liveRadios.getContents()) && liveRadios.getContents().size() >= 10) {
                        hasMorePages = true;
                    }
                    // With two items or fewer, the bucket itself is added as one list item and
                    // goes through the HomeListingData view types instead of being split into tile
                    // rows; itemPosition is not used.
                    if (liveRadios.getContents().size() <= 2) {
                        // Put only one regular row
                        adapterDataset.add(liveRadios);
                    } else {
                        // Put two per row
                        itemPosition = 0;
                        List<HomeListingContent> items = liveRadios.getContents();
                        // Pairs items by stepping two at a time. With 5 items the rows hold
                        // positions (0,1), (2,3) and (4) with no right tile, and itemPosition ends
                        // at 5.
                        for (int i = 0; i < items.size(); i += 2) {
                            ContentRow contentRow = new ContentRow();
                            contentRow.leftContent = items.get(i);
                            // Each content object is tagged with the radio source string so that
                            // later handling of a tap knows where it came from.
                            contentRow.leftContent.setSource(this.contentType);
                            contentRow.leftPosition = itemPosition;
                            if ((i + 1) < items.size()) {
                                itemPosition += 1;
                                contentRow.rightContent = items.get(i + 1);
                                contentRow.rightContent.setSource(this.contentType);
                                contentRow.rightPosition = itemPosition;
                            }
                            contentRow.sourceData = liveRadios;
                            // Only the first row shows the bucket title, so the section header
                            // appears once above its tiles.
                            if (i == 0)
                                contentRow.showHeader = true;
                            itemPosition += 1;
                            adapterDataset.add(contentRow);
                        }
                    }
                }

                // The banner goes at index 2, after the first two items, and only on Wi-Fi with a
                // live connection and more than two items; for example, [carousel, row, row]
                // becomes [carousel, row, banner, row].
                if (AppLogger.isWifiConnected(getActivity())
                        && AppLogger.isNetworkAvailable(getActivity()) && adapterDataset.size() > 2) {
                    AdItem bannerItem = new AdItem();
                    bannerItem.type = "banner";
                    adapterDataset.add(2, bannerItem);
                }

                // The square ad is always appended last when on Wi-Fi, whether or not the banner
                // was added.
                if (AppLogger.isWifiConnected(getActivity())
                        && AppLogger.isNetworkAvailable(getActivity())) {
                    AdItem adItem = new AdItem();
                    adItem.type = "square";
                    adapterDataset.add(adItem);
                }

                adapter = new RadioListingAdapter(getActivity(), adapterDataset);
                // Applying the stored promo may insert the promo row at index 0 and shift every
                // later position by one.
                if (promoUnit != null) {
                    adapter.setPromoUnit(promoUnit);
                }
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
            }
        } else if (requestId == 200405) {
            try {
                // A page that arrives after onDestroy, or before any listing built the adapter, is
                // dropped.
                if (adapter == null) {
                    return;
                }
                BucketViewItem detailsResponse = (BucketViewItem) responseObjects.get("response");
                if (detailsResponse != null) {
                    List<HomeListingContent> moreItems = detailsResponse.getContents();
                    if (moreItems != null && moreItems.size() > 0) {
                        List<Object> newItems = new ArrayList<>();
                        // Continues numbering from the itemPosition left by the previous page, so
                        // tap positions keep counting across pages; these rows never show the
                        // header.
                        for (int i = 0; i < moreItems.size(); i += 2) {
                            ContentRow contentRow = new ContentRow();
                            contentRow.leftContent = moreItems.get(i);
                            contentRow.leftContent.setSource(this.contentType);
                            contentRow.leftPosition = itemPosition;
                            if ((i + 1) < moreItems.size()) {
                                itemPosition += 1;
                                contentRow.rightContent = moreItems.get(i + 1);
                                contentRow.rightContent.setSource(this.contentType);
                                contentRow.rightPosition = itemPosition;
                            }
                            itemPosition += 1;
                            newItems.add(contentRow);
                        }
                        adapter.addItems(newItems);
                        pageNumber += 1;
                        // Paging goes on only while a page returns at least 10 items; a shorter
                        // page leaves hasMorePages false as loadMoreIfNeeded set it.
                        if (moreItems.size() >= 10) {
                            hasMorePages = true;
                        }
                    } else {
                        hasMorePages = false;
                    }
                } else {
                    hasMorePages = false;
                }
            } catch (Exception e) {
                hasMorePages = false;
                AppLogger.logException(e);
            }
            // Cleared after the page is handled so that a later last-row bind may request again.
            isLoadingMore = false;
        }
    }


    /**
     * The spinner is stopped by a timer after one second, not by the response, so it can disappear
     * before the data arrives.
     */
    @Override
    public void onRefresh() {
        // The check on dataManager keeps a refresh from failing before onCreate has set it.
        if (this.dataManager != null) {
            this.loadRadioData();
        }
        new Handler().postDelayed(new StopRefreshTask(this), 1000);
    }


    /**
     * Shows the theme background when theme JSON is stored, choosing the dark or light image URL
     * by the user's dark-theme setting; the matching default drawable is used until the image
     * loads, and the view is hidden when no theme is stored.
     */
    private void loadThemeImage(View view) {
        ImageView imgThemeBackground = (ImageView) view.findViewById(R.id.img_theme);
        // Assumes the JSON parses to an AppTheme; a parse failure here is not caught.
        String json = dataManager.getUserPrefs().getAppThemeJson();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = GsonProvider.getInstance().getGson(GsonProvider.sequence);
            AppTheme theme = gson.fromJson(json, AppTheme.class);
            String url;
            if (dataManager.getUserPrefs().isDarkTheme()) {
                url = theme.getDarkImageUrl();
            } else {
                url = theme.getLightImageUrl();
            }
            ImageLoader.getInstance(getActivity()).load(null, url, imgThemeBackground, AppPreferences.getInstance(getActivity()).isDarkTheme() ? R.drawable.bg_home_default_dark : R.drawable.bg_home_default, ImageLoader.BACKGROUND_OPTIONS);
            imgThemeBackground.setVisibility(View.VISIBLE);
        } else {
            imgThemeBackground.setVisibility(View.GONE);
        }
    }

    public Toolbar toolbar;

    /*
     * Setup ToolBar / Action Bar
     */
    private void setupToolbar(View view) {
        ((MainActivity) getActivity()).hideMainToolbar();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");
        TextView screenTitle = (LanguageTextView) toolbar.findViewById(R.id.header);
        TextView screenTitleSub = (LanguageTextView) toolbar.findViewById(R.id.header_sub);
        screenTitle.setText(getString(R.string.home_section_radio));
        screenTitleSub.setVisibility(View.GONE);
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        // Navigation clicks go to ExpandClickListener for this fragment, not to the
        // BackClickListener set on the main toolbar in onCreate.
        toolbar.setNavigationOnClickListener(new ExpandClickListener(this));
        if (!TextUtils.isEmpty(AppPreferences.getInstance(getActivity()).getAppThemeJson())) {
            AppUtils.styleToolbar(getActivity(), toolbar);
        } else {
            AppUtils.styleToolbar(getActivity(), toolbar);
        }
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
    }

    /**
     * The listener receives taps on radio tiles and is passed to each nested carousel adapter.
     */
    public void setListener(HomeListingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Configure the Swipe refresh object.
     *
     * @param swipe - the Swipe refresh object.
     */
    private void configureSwipeRefresh(SwipeRefreshLayout swipe) {
        swipe.setOnRefreshListener(this);
        try {
            swipe.setColorScheme(android.R.color.holo_blue_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_red_light);
            swipe.setDistanceToTriggerSync(200);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Sets up the list, swipe refresh, retry button and scroll listener, then shows the cached
     * listing before asking for fresh data, so a stored listing appears at once and is later
     * replaced by the network result.
     */
    private void initViews(View view) {
        if (view != null) {
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_radio);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.category_radio_list);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
            this.recyclerView.setLayoutManager(layoutManager);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_listView);
            // Pushes the refresh spinner down by twice the toolbar height so it does not sit under
            // the fragment toolbar.
            swipeRefreshLayout.setProgressViewOffset(false, 0, AppUtils.getToolbarHeight(getActivity()) * 2);
            configureSwipeRefresh(swipeRefreshLayout);
            recyclerView.setClipToPadding(false);

            view.findViewById(R.id.connection_error_empty_view_button_retry).setOnClickListener(new RefreshClickListener(this));
            // Only the top padding is set to zero; the side and bottom padding from the layout are
            // kept.
            recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            recyclerView.addOnScrollListener(new MoveScrollListener(this, getActivity(), true));
        }

        // Show cached data first, if it's available.
        try {
            // getContext() is read outside the null check on view and must be non-null here.
            String json = new CacheManager2(getContext().getApplicationContext()).getRadioListingJson();
            if (!TextUtils.isEmpty(json)) {
                Gson gson = GsonProvider.getInstance().getGson(GsonProvider.EXPOSED_MODE);
                // Supplies the generic Type that Gson needs to build the wrapper; the cast below
                // expects the data to be a HomeListingResponse.
                Type typeToken = new HomeListingTypeToken3(this).getType();
                IxtaniaResponse response = gson.fromJson(json, typeToken);
                if (response != null && response.getData() != null) {
                    // A positive count is stored in preferences as a string, for example 42
                    // becomes "42".
                    if (((HomeListingResponse) response.getData()).getCount().intValue() > 0) {
                        AppPreferences.getInstance(getActivity()).setListingCount(String.valueOf(((HomeListingResponse) response.getData()).getCount()));
                    }
                    Map<String, Object> responseObjects = new HashMap<>();
                    responseObjects.put("response", response.getData());
                    responseObjects.put("page_number", 1);
                    // Reuses the listing request id so the cached data goes through exactly the
                    // same row-building path as a network result.
                    onSuccess(200410, responseObjects);
                }
            }
        } catch (JsonSyntaxException ex) {
            AppLogger.logException(ex);
        }

        // Then load fresh data
        dataManager.fetchRadio(this, true, null, null);

        // Runs after the fetch is sent.
        loadThemeImage(view);

    }

    /**
     * One list row of two radio tiles. The right side is null for the last row of an odd-sized
     * batch, the positions are zero-based across all pages, and sourceData gives the header title.
     */
    class ContentRow {
        HomeListingContent leftContent;
        HomeListingContent rightContent;
        int leftPosition;
        int rightPosition;
        HomeListingData sourceData;
        boolean showHeader = false;
    }

    /**
     * Stores the promo for adapters created later and passes it to the current adapter. While
     * promos are enabled on the host, a null unit on Wi-Fi is replaced by a unit with id -1, which
     * updatePromoItem treats like no promo and removes the promo row.
     */
    public void setPromoUnit(PromoUnit promoUnit) {
        this.promoUnit = promoUnit;

        if (this.adapter != null) {
            this.adapter.setPromoUnit(promoUnit);
        }

        if (getActivity() != null && adapter != null) {
            // The cast assumes the host is a HomeActivity whenever an adapter exists.
            if (promoUnit != null && ((HomeActivity) getActivity()).isPromoEnabled()) {
                this.adapter.setPromoUnit(promoUnit);
            } else if (promoUnit == null && ((HomeActivity) getActivity()).isPromoEnabled()) {
                if (AppLogger.isWifiConnected(getActivity())
                        && AppLogger.isNetworkAvailable(getActivity())) {
                    PromoUnit dummy = new PromoUnit(-1, null, null, null, null, null, null);
                    this.adapter.setPromoUnit(dummy);
                }
            } else {
                this.adapter.setPromoUnit(promoUnit);
            }
        }
    }

    /**
     * Requests the next page only when the bucket's first page held at least 10 items, a listing
     * page has been received, no request is pending and more pages are expected.
     */
    public void loadMoreIfNeeded(HomeListingData source) {
        if (source != null
                && (source.getContents().size() >= 10)
                && pageNumber != 0) {

            if (!isLoadingMore && hasMorePages) {
                isLoadingMore = true;
                // Cleared here so a second bind of the last row before the response cannot send a
                // duplicate request; a full page received in onSuccess sets it again.
                hasMorePages = false;
                AppUtils.makeToast(getActivity(), getString(R.string.fetching_more), Toast.LENGTH_SHORT).show();
                // Requests page pageNumber + 1 of the radio bucket; for example, after the first
                // listing (pageNumber 1) it asks for page 2, and the response comes back to
                // onSuccess with the page request id.
                dataManager.fetchBuckets(this, pageNumber + 1, source.getBucketId(), this.contentSource);
            }
        }
    }

    /**
     * Holds a mixed list of ContentRow, HomeListingData and AdItem objects, mapped to view types:
     * 1 for a tile row, 2 for the promo, 3 for a nested carousel and 4 for an ad.
     */
    class RadioListingAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private List<Object> items;
        /**
         * A single HomeListingData with type promo_unit, created lazily and reused, so indexOf can
         * find and remove the promo row.
         */
        private HomeListingData promoData;
        /**
         * Maps an adapter position to the layout holding its ad, so rebinding a position reuses
         * the loaded ad instead of requesting a new one.
         */
        private HashMap<Integer, RelativeLayout> adLayoutCache = null;
        public RelativeLayout placeholderLayout = null;
        private ImageLoader imageLoader;
        Activity activity;
        private AdManager adHelper;
        DisplayMetrics displayMetrics;
        int tileWidth;
        boolean promoAdded;
        PromoUnit promoUnit;

        public RadioListingAdapter(Activity activity, List<Object> objs) {
            this.activity = activity;
            this.items = objs;
            this.imageLoader = ImageLoader.getInstance(this.activity);
            this.adHelper = AdManager.getInstance(activity);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            adLayoutCache = new HashMap<Integer, RelativeLayout>();

            // Splits the screen width, minus padding on both sides and one gap, between two tiles;
            // for example, a width of 1080 with 16-pixel padding and an 8-pixel gap gives (1080 -
            // 32 - 8) / 2 = 520.
            tileWidth = (displayMetrics.widthPixels - ((int) activity.getResources().getDimension(R.dimen.content_padding)) * 2
                    - ((int) activity.getResources().getDimension(R.dimen.home_music_tile_margin)))/2;

        }

        /**
         * Adds the promo row at index 0 when a real unit (id not -1) is set and promos are enabled
         * on the host. When index 0 already holds a view-type-2 listing it only refreshes that
         * row; otherwise it removes the promo row if one is present. An empty list is left alone.
         */
        private void updatePromoItem() {
            if (this.items != null && this.items.size() > 0) {
                if (this.promoData == null) {
                    this.promoData = new HomeListingData();
                    this.promoData.setType("promo_unit");
                }

                if (this.promoUnit != null && this.promoUnit.getId() != -1 && ((HomeActivity) activity).isPromoEnabled()) {
                    if (this.items.get(0) instanceof ContentRow || ((this.items.get(0) instanceof HomeListingData)
                            && ((HomeListingData) (this.items.get(0))).getViewType() != 2)) {
                        this.items.add(0, this.promoData);
                        this.notifyItemInserted(0);
                    } else {
                        this.notifyItemChanged(0);
                    }
                } else {
                    int index = this.items.indexOf(this.promoData);
                    if (index != -1) {
                        this.items.remove(index);
                        this.notifyItemRemoved(index);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any HomeListingData, including the promo holder, is typed by its view type: 2
            // becomes the promo view and anything else becomes a carousel.
            if (items.get(position) instanceof HomeListingData) {
                if (((HomeListingData) items.get(position)).getViewType() == 2) {
                    return 2;
                } else {
                    return 3;
                }
            } else if (items.get(position) instanceof AdItem) {
                return 4;
            } else {
                return 1;
            }
        }

        /**
         * On Wi-Fi, ad markers are added only when the list has none yet: a banner after the first
         * two items (three when item 0 is a view-type-2 listing) and a square at the end. Off
         * Wi-Fi, every ad marker is removed.
         */
        public void refreshAds() {
            if (AppLogger.isWifiConnected(RadioListingFragment.this.getActivity())
                    && AppLogger.isNetworkAvailable(RadioListingFragment.this.getActivity())) {
                List<Object> updatedItems = new ArrayList<>();
                boolean alreadyAdded = false;
                for (Object o : items) {
                    if (!(o instanceof AdItem)) updatedItems.add(o);
                    else alreadyAdded = true;
                }

                // The banner goes after two rows, or three when the first item is a promo bucket.
                int skipCount = 0;
                // Reads item 0, so the list must not be empty.
                if (items.get(0) instanceof HomeListingData) {
                    if (((HomeListingData)items.get(0)).getViewType() == 2) {
                        skipCount = 3;
                    } else {
                        skipCount = 2;
                    }
                } else {
                    skipCount = 2;
                }

                if (!alreadyAdded) {
                    // For example, the list [row, row, row] with a skip count of 2 becomes [row,
                    // row, banner, row, square].
                    if(updatedItems.size() > skipCount){
                        // add banner ad
                        AdItem adItem = new AdItem();
                        adItem.type = "banner";
                        updatedItems.add(skipCount, adItem);
                    }
                    //Ad for square

                    if (AppLogger.isWifiConnected(RadioListingFragment.this.getActivity())
                            && AppLogger.isNetworkAvailable(RadioListingFragment.this.getActivity())) {
                        AdItem adItem = new AdItem();
                        adItem.type = "square";
                        updatedItems.add(adItem);
                    }

                    // The whole list is replaced and redrawn, because inserting ads shifts the
                    // positions of every later item.
                    items = updatedItems;
                    notifyDataSetChanged();
                }

            } else {
                // Remove all ad items, if present
                List<Object> filtered = new ArrayList<>();
                boolean found = false;
                for (Object o : items) {
                    if (!(o instanceof AdItem)) {
                        filtered.add(o);
                    } else {
                        found = true;
                    }
                }

                if (found) {
                    items = filtered;
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Binds by view holder class and item class. The promo row returns early, and every other
         * row falls through to the last-position check that starts paging.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if(viewHolder instanceof PromoViewHolder){
                PromoViewHolder holder = (PromoViewHolder) viewHolder;
                // Only the first resolved URL is used, and the load is skipped while the activity
                // is finishing.
                String url[] = MediaUrlResolver.getImageUrls(promoUnit.getImageData(), 6, DataManager.getDensityBucket());
                if (url != null && url.length > 0 && !TextUtils.isEmpty(url[0]) &&
                        this.activity != null && !this.activity.isFinishing()){
                    imageLoader.load(new BannerViewCallback(this, holder), url[0], holder.promoImage, R.drawable.background_home_tile_default, ImageLoader.PROMO_OPTIONS);
                }
                return;
            }else{
                // Each nested carousel gets a new horizontal adapter and carousel setup on every
                // bind.
                if(items.get(position) instanceof HomeListingData){
                    HomeListingData data = (HomeListingData) items.get(position);
                    ((ContinueListeningViewHolder) viewHolder).setTitle(data.getTitle());
                    RecyclerView recyclerView = (RecyclerView) viewHolder.itemView.findViewById(R.id.recycler_view_continue_listening);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this.activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                    HomeListingAdapter8 adapter = new HomeListingAdapter8(this.activity, data);
                    adapter.setListener(listener);
                    recyclerView.setAdapter(adapter);

                    CarouselHelper.setupCarousel(this.activity, recyclerView, data.getTitle());
                }else{
                    RadioTilesViewHolder holder = null;

                    if (items.get(position) instanceof AdItem) {
                        BannerAdViewHolder bannerHolder = (BannerAdViewHolder) viewHolder;

                        bannerHolder.adContainer.setVisibility(View.VISIBLE);

                        RelativeLayout bannerLayout = null;
                        // The first bind of a position builds a layout and asks the ad manager to
                        // fill it. Later binds reuse it, with top padding once the ad has content
                        // and none while it is empty.
                        if (adLayoutCache.containsKey(position)) {
                            bannerLayout = adLayoutCache.get(position);
                        }
                        if (bannerLayout == null) {
                            bannerLayout = new RelativeLayout(getActivity());
                            AdPlacement placement = null;
                            // Any type other than banner or square leaves the placement null.
                            if (((AdItem) (items.get(position))).type.equals("banner")) {
                                placement = AdPlacement.Radio_Listing_Banner;
                            } else if (((AdItem) (items.get(position))).type.equals("square")) {
                                placement = AdPlacement.Radio_Listing_Square;
                            }
                            adHelper.showBannerWithCallback(activity, bannerLayout,
                                    placement, new PromoAdListener(this, bannerHolder));
                            adLayoutCache.put(position, bannerLayout);
                        } else if (bannerLayout.getChildCount() > 0) {
                            if (this.activity != null) {
                                bannerHolder.adContainer.setPadding(0,
                                        (int) this.activity.getResources().getDimension(R.dimen.margin_16dp), 0, 0);
                            }
                        } else {
                            bannerHolder.adContainer.setPadding(0, 0, 0, 0);
                        }

                        // A view can have only one parent, so the cached layout is detached from
                        // the container it was last bound into before it is added to this one.
                        if (bannerLayout.getParent() != null) {
                            ((RelativeLayout) bannerLayout.getParent()).removeView(bannerLayout);
                        }
                        bannerHolder.adContainer.removeAllViews();
                        bannerHolder.adContainer.addView(bannerLayout);

                    } else {
                        if (viewHolder instanceof RecyclerView.ViewHolder) {
                            holder = (RadioTilesViewHolder) viewHolder;
                        }
                        ContentRow contentRow = (ContentRow) items.get(position);
                        // The right tile is made INVISIBLE, not GONE, when it is missing, so the
                        // left tile keeps its half-width slot.
                        if (contentRow.showHeader) {
                            holder.titleView.setText(contentRow.sourceData.getTitle());
                            holder.titleView.setVisibility(View.VISIBLE);
                        } else
                            holder.titleView.setVisibility(View.GONE);
                        if (contentRow.leftContent != null) {
                            bindTile(holder.leftTile, contentRow.leftContent, position, contentRow.leftPosition);
                        }
                        if (contentRow.rightContent != null) {
                            holder.rightTile.tileView.setVisibility(View.VISIBLE);
                            bindTile(holder.rightTile, contentRow.rightContent, position, contentRow.rightPosition);
                        } else {
                            holder.rightTile.tileView.setVisibility(View.INVISIBLE);
                        }

                    }
                }
            }

            int itemCount = this.getItemCount();
            // Binding the last position starts paging; for example, with 8 items, binding position
            // 7 calls loadMoreIfNeeded on the stored live radio bucket.
            if (itemCount > 0 && position == itemCount - 1) {
                RadioListingFragment.this.loadMoreIfNeeded(RadioListingFragment.this.liveRadioData);
            }
        }

        /**
         * Resets every recycled view state that fillTile relies on before filling it. The tile
         * view's tag holds the adapter position, while the card's tag, set in fillTile, holds the
         * item's list index.
         */
        private void bindTile(RadioTilesViewHolder.TileViewHolder tile, HomeListingContent music, int position, int index) {
            tile.titleText.setGravity(Gravity.LEFT);
            tile.tileImage.setVisibility(View.VISIBLE);
            tile.cardView.setOnClickListener(this);

            tile.cardView.setVisibility(View.VISIBLE);
            ((LinearLayout) tile.tileView.getParent().getParent())
                    .setTag(R.string.key_is_ad, Boolean.valueOf(false));
            tile.tileImage.setTag(R.string.key_placement, null);
            tile.cardView.setTag(R.string.key_placement, null);
            tile.titleText.setGravity(Gravity.LEFT);
            tile.titleText.setVisibility(View.VISIBLE);

            tile.descriptionText.setVisibility(View.GONE);
            tile.songBackground.setVisibility(View.VISIBLE);

            fillTile(tile, music, position, index);

            try {
                tile.tileView.setTag(R.id.view_tag_object, music);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            try {
                tile.tileView.setTag(R.id.view_tag_position, position);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

        /**
         * Reads the content object from the view's default tag and the list index from
         * view_tag_position, both set on the card in fillTile, and reports the index plus one, so
         * the item at index 3 is tracked as position 4.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.home_music_tile_image || id == R.id.card_view) {
                try {
                    HomeListingContent item = (HomeListingContent) view.getTag();

                    try {
                        // A missing position tag throws here and is only printed, so the tap still
                        // opens the item.
                        int tagIndex = (int) (view.getTag(R.id.view_tag_position));
                        CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), "Live Radio", "Radio", (tagIndex + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A tap without a listener or without a tagged item is ignored.
                    if (RadioListingFragment.this.listener != null && item != null) {
                        RadioListingFragment.this.listener.openListingItem(item);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }


        /**
         * Sizes each view on creation: the promo image spans the screen width minus two margins,
         * at a height of a quarter of that width (for example, 1040 wide gives 260 high), and tile
         * rows get square images tileWidth on a side.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 2) {
                View promoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_listing_promo_unit, null);
                PromoViewHolder viewHolder = new PromoViewHolder(promoView);
                int width = (int) (HomeActivity.displayMetrics.widthPixels
                        - this.activity.getResources().getDimension(R.dimen.home_music_tile_margin) * 2);
                viewHolder.promoImage.getLayoutParams().width = width;
                int height = width / 4;
                viewHolder.promoImage.getLayoutParams().height = height;
                return viewHolder;
            } else if (viewType == 4) {
                View bannerView = LayoutInflater.from(RadioListingFragment.this.getActivity())
                        .inflate(R.layout.item_radio_listing_banner_ad, null);
                return new BannerAdViewHolder(bannerView);
            } else if (viewType == 1) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_table_live_radio_new, null);

                View firstTile = v.findViewById(R.id.view_left_tile);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstTile.getLayoutParams();
                params.width = tileWidth;
                firstTile.setLayoutParams(params);
                int tileDimen = tileWidth;
                View tileImage = firstTile.findViewById(R.id.home_music_tile_image);
                RelativeLayout.LayoutParams rl_Params = (RelativeLayout.LayoutParams) tileImage.getLayoutParams();
                rl_Params.height = tileDimen;
                rl_Params.width = tileDimen;
                tileImage.setLayoutParams(rl_Params);

                // Second Tile
                View secondTile = v.findViewById(R.id.view_right_tile);
                LinearLayout.LayoutParams params_second = (LinearLayout.LayoutParams) secondTile.getLayoutParams();
                params_second.width = tileWidth;
                secondTile.setLayoutParams(params_second);
                int tileDimen_second = tileWidth;
                View tileImage_second = secondTile.findViewById(R.id.home_music_tile_image);
                RelativeLayout.LayoutParams rl_Params_second = (RelativeLayout.LayoutParams) tileImage_second.getLayoutParams();
                rl_Params_second.height = tileDimen_second;
                rl_Params_second.width = tileDimen_second;
                tileImage_second.setLayoutParams(rl_Params_second);

                // Only the second tile's tl_new badge view is resized to the tile size.
                View cardview_view = secondTile.findViewById(R.id.tl_new);
                cardview_view.getLayoutParams().height = tileDimen_second;
                cardview_view.getLayoutParams().width = tileDimen_second;

                return new RadioTilesViewHolder(v);
            } else {
                // The default branch, used for view type 3, makes a full-width carousel row whose
                // height wraps its content.
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_home_content_listing, null);
                ContinueListeningViewHolder viewHolder = new ContinueListeningViewHolder(v);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                v.setLayoutParams(params);
                return viewHolder;
            }
        }

        /**
         * Appends rows and redraws everything; a null list is first replaced with an empty one.
         */
        public void addItems(List<Object> data) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(data);
            this.notifyDataSetChanged();
        }

        /**
         * Stores the unit that onBindViewHolder reads for the promo image, then adds or removes
         * the promo row to match it.
         */
        public void setPromoUnit(PromoUnit promoUnit) {
            this.promoUnit = promoUnit;
            updatePromoItem();
        }

        /**
         * Holds the title and two tile holders, and tags the row view with this holder.
         */
        public class RadioTilesViewHolder extends RecyclerView.ViewHolder {
            TitleTextView titleView;
            TileViewHolder leftTile, rightTile;

            public RadioTilesViewHolder(View itemView) {
                super(itemView);
                this.titleView = (TitleTextView) itemView.findViewById(R.id.text_title);
                this.leftTile = new TileViewHolder(itemView.findViewById(R.id.view_left_tile));
                this.rightTile = new TileViewHolder(itemView.findViewById(R.id.view_right_tile));
                itemView.setTag(this);
            }

            /**
             * Caches the child views of one tile so that bindTile and fillTile avoid repeated
             * lookups.
             */
            class TileViewHolder {
                View tileView;
                ImageView tileImage;
                View cardView;
                LanguageTextView titleText;
                RelativeLayout songBackground;
                LanguageTextView descriptionText;
                RelativeLayout newBadgeLayout;

                public TileViewHolder(View tileView) {
                    this.tileView = tileView;
                    this.tileImage = (ImageView) tileView.findViewById(R.id.home_music_tile_image);
                    this.cardView = tileView.findViewById(R.id.card_view);
                    this.titleText = (LanguageTextView) tileView.findViewById(R.id.home_music_tile_title);
                    this.songBackground = (RelativeLayout) tileView.findViewById(R.id.rl_bg_song);
                    this.descriptionText = (LanguageTextView) tileView.findViewById(R.id.home_music_tile_description);
                    this.newBadgeLayout = (RelativeLayout) tileView.findViewById(R.id.tl_new);
                }
            }
        }

        /**
         * Sets the single-line title, tags the card with the list index and the content object for
         * onClick, and loads the image, using the album placeholder when the URL is empty or there
         * is no activity.
         */
        public void fillTile(final RadioTilesViewHolder.TileViewHolder referenceTile, final HomeListingContent music, final int adapterPosition, final int itemPosition) {

            referenceTile.titleText.setGravity(Gravity.LEFT);
            referenceTile.titleText.setVisibility(View.VISIBLE);
            referenceTile.descriptionText.setVisibility(View.GONE);
            referenceTile.titleText.setMaxLines(1);

            referenceTile.titleText.setText(music.getTitle());

            try {
                String url = music.getImageUrl();
                referenceTile.cardView.setTag(R.id.view_tag_position, itemPosition);
                referenceTile.cardView.setTag(music);

                if (this.activity != null && !TextUtils.isEmpty(url)) {
                    imageLoader.load(new AdLoadSuccessListener(this, referenceTile),
                            url, referenceTile.tileImage, R.drawable.background_home_tile_album_default, null);
                } else {
                    this.imageLoader.load(null, null, referenceTile.tileImage, R.drawable.background_home_tile_album_default, null);
                }

            } catch (Error e) {
                AppLogger.error(RadioListingAdapter.class + ":701", e.toString());
            }

        }

        /**
         * Wraps the container that receives the cached ad layout for both banner and square
         * markers.
         */
        public class BannerAdViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout adContainer;

            public BannerAdViewHolder(View view) {
                super(view);
                this.adContainer = (RelativeLayout) view.findViewById(R.id.rl_artist_ad);
            }
        }

        /**
         * Its image is sized in onCreateViewHolder and filled from the adapter's promo unit in
         * onBindViewHolder.
         */
        public class PromoViewHolder extends RecyclerView.ViewHolder {

            public ImageView promoImage;

            public PromoViewHolder(View view){
                super(view);
                this.promoImage = (ImageView) view.findViewById(R.id.iv_promo);

            }
        }

        private class ContinueListeningViewHolder extends RecyclerView.ViewHolder {

            public ContinueListeningViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Looks up the title view on each call instead of caching it.
             */
            public void setTitle(String title) {
                TextView textTitle = (TextView) this.itemView.findViewById(R.id.text_title);
                textTitle.setText(title);
            }

        }


    }


}
