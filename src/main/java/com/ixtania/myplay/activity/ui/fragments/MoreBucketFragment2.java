/*
 * Shows one home-listing bucket as a paged grid under its own coloured toolbar. onCreate must run
 * first: it reads the serialized HomeListingContent and the optional MediaItem from the arguments
 * and picks bucketTitle. onCreateView resets paging and inflates the layout. loadListing then
 * builds the grid and requests page 1 through DataManager, choosing the call by listing type, and
 * setupToolbar styles the toolbar. Results come back through ResponseListener for request ID
 * 200405: onSuccess appends each page and advances pageNumber, while an empty, null or failed page
 * ends paging. loadNextPage asks for the following page only while pageNumber, hasMoreContent and
 * loadingMore allow it.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.data.dao.ixtania.BucketViewItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter9;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.GridSpacingDecoration;
import com.ixtania.myplay.activity.util.ScreenTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreBucketFragment2 extends BaseFragment implements ResponseListener {

    /**
     * Optional item from the "argument_mediaitem" argument; its title can replace the bucket title
     * and becomes the parameter for podcast category listings.
     */
    private MediaItem mediaItem;
    /**
     * Set in onCreate from "EXTRA_HOME_LISTING_DATA"; supplies the type, section, IDs and colours
     * that loadListing and setupToolbar read.
     */
    private HomeListingContent listingContent;

    public Toolbar toolbar;
    private DataManager dataManager;

    RecyclerView recyclerView;

    private HomeListingAdapter9 adapter;
    /**
     * Count of non-empty pages appended so far; each request asks for pageNumber + 1, so the first
     * request asks for page 1, and 0 means no page has arrived yet.
     */
    private int pageNumber = 0;


    boolean backHandled = true;
    /**
     * True from a next-page request until its onSuccess or onFailure, so repeated scroll triggers
     * send only one request.
     */
    private boolean loadingMore = false;
    /**
     * Set false once a page comes back empty, null or failing, and set true again only when the
     * view is recreated, so paging stops for the life of that view.
     */
    private boolean hasMoreContent = true;
    private Activity activity;
    private HomeListingListener itemClickListener;
    /**
     * Starts empty rather than null so the equals checks in onCreateView work when no listing data
     * was passed.
     */
    private String listingType = "";
    private String listingParam = "";
    private ProgressBar progressBar;
    private GridSpacingDecoration itemDecoration;
    private String sectionTitle = "";
    private View rootView;

    /**
     * Shown as the toolbar header and used in the screen-tracking name and in the toolbar colour
     * match.
     */
    public String bucketTitle;

    /**
     * Requires rootView to be inflated and dataManager to be set; when the arguments carry no
     * listing data, it only finds the progress bar and hides the ad area.
     */
    private void loadListing() {

        progressBar = (ProgressBar) rootView.findViewById(R.id.pbMoreList);
        ((RelativeLayout) rootView.findViewById(R.id.rl_more_bucket_ad)).setVisibility(View.GONE);

        Bundle data = getArguments();
        if (data != null && data.containsKey("EXTRA_HOME_LISTING_DATA")) {

            listingType = listingContent.getType();

            recyclerView = (RecyclerView) rootView.findViewById(R.id.rvMoreList);
            // Artist listings use three columns, everything else uses two.
            int column = 2;
            String itemType = listingContent.getType();
            if (itemType.equals("artist")) {
                column = 3;
            }
            int screenWidth = AppUtils.getScreenWidth(this.activity);

            // Cell width splits the screen among the columns after column + 1 paddings; at 1080 px
            // with 16 px padding, two columns give (1080 - 48) / 2 = 516, and three give 1016 / 3
            // = 338 after integer division.
            int width = (screenWidth - (column + 1) * (int) this.getActivity().getResources().getDimension(R.dimen.content_padding)) / column;

            GridLayoutManager gridLayoutManger = new GridLayoutManager(activity, column, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManger);

            int spanCount = column;
            int spacing = (int) getResources().getDimension(R.dimen.content_padding);
            boolean includeEdge = true;
            // Kept in a field so onSuccess can remove it when it switches to the single-column
            // empty state.
            itemDecoration = new GridSpacingDecoration(spanCount, spacing, includeEdge);
            recyclerView.addItemDecoration(itemDecoration);

            // The adapter starts empty and onSuccess fills it page by page.
            adapter = new HomeListingAdapter9(this, activity, itemType, new ArrayList<>(), width);
            adapter.setItemClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);

            recyclerView.setClipToPadding(false);
            // post runs RefreshRunnable5 on the UI thread after the pending layout work.
            recyclerView.post(new RefreshRunnable5(this));

            recyclerView.addOnScrollListener(new MoreScrollListener(this, getActivity(), true));

            sectionTitle = listingContent.getSection();

            // Each type takes its parameter from a different source; any other type sends no
            // request and leaves listingParam empty.
            if (listingType.equals("genreBucketList")) {
                listingParam = listingContent.getGenreId();
                // pageNumber was reset to 0 in onCreateView, so this asks for page 1.
                dataManager.fetchBuckets(this, pageNumber +1, listingParam, listingType);
            } else if (listingType.equals("browseBucketList")) {
                listingParam = listingContent.getBrowseId();
                dataManager.fetchBuckets(this, pageNumber +1, listingParam, listingType);
            } else if (listingType.equals("podcastCategoriesBucket")) {
                listingParam = mediaItem.getTitle();
                dataManager.fetchPodcastListing(this, pageNumber +1, listingType, listingParam);
            }

        }
    }

    /**
     * Returns true when the press is consumed. A visible full player is collapsed, or left open
     * while it is loading. Otherwise the back stack is popped, or this fragment is removed when
     * the stack is empty. A missing player bar or any exception, such as a host that is not
     * MainActivity, returns false so the host handles the press.
     */
    @Override
    public boolean onBackPressed() {
        try {
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (!((MainActivity) getActivity()).playerBar.isFullPlayerLoading()) {
                    ((MainActivity) getActivity()).playerBar.collapseFullPlayer();
                }
                return true;
            }

            if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                int rem = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                if (rem > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    backHandled = true;
                } else {
                    androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(this);
                    transaction.commit();
                }
                return true;
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return false;
    }

    /**
     * Keeps the ad area hidden after every ads state change, matching loadListing.
     */
    @Override
    protected void onAdsStateChanged() {
        super.onAdsStateChanged();
        RelativeLayout pAdTitleBarLayout = (RelativeLayout) rootView.findViewById(R.id.rl_more_bucket_ad);
        pAdTitleBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no host activity nothing else is set up, so listingContent and bucketTitle stay
        // null.
        if (getActivity() == null) {
            return;
        }

        ((MainActivity) getActivity()).invalidateToolbar();

        ((MainActivity) getActivity()).hideDownloadBar();
        ((MainActivity) getActivity()).setPlayerBarVisible(false);


        if (getActivity() != null) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).hideHomeTabBar();
                ((HomeActivity) getActivity()).setSearchVisible(false);
            }
        }

        AnalyticsTracker.trackScreen(getActivity(), MoreBucketFragment2.class.getName());
        try {
            Bundle data = getArguments();
            if (data != null && data.containsKey("EXTRA_HOME_LISTING_DATA")) {
                listingContent = (HomeListingContent) data.getSerializable("EXTRA_HOME_LISTING_DATA");
                if (data.containsKey("argument_mediaitem")) {
                    mediaItem = (MediaItem) data.getSerializable("argument_mediaitem");
                }

                activity = getActivity();
                if (activity != null) {
                    if (listingContent != null && listingContent.getTitle() != null) {
                        if(mediaItem != null) {
                            // Media items whose bucket type is "podcastCategoriesBucket" or "109"
                            // title the screen with their own title; all others use the listing
                            // title.
                            if (mediaItem.getBucketType() != null && (mediaItem.getBucketType().equals("podcastCategoriesBucket") || mediaItem.getBucketType().equals("109"))) {
                                bucketTitle = mediaItem.getTitle();
                            } else {
                                bucketTitle = listingContent.getTitle();
                            }
                        } else {
                            bucketTitle = listingContent.getTitle();
                        }

                        MainActivity activity = (MainActivity) getActivity();
                        Activity mActivity = this.activity;
                        Activity ctxt = this.activity;
                        String title = bucketTitle;
                        title = AppUtils.getTranslatedText(ctxt, title);
                        activity.setActionBarTitle(AppUtils.getTranslatedText(mActivity, title), "");
                        ((MainActivity) getActivity()).mainToolbar.setNavigationOnClickListener(new NavigationBackClickListener(this));
                        ((MainActivity) getActivity()).setDrawerEnabled(false);
                    }
                }
                onListingLoaded();
            }
        } catch (Exception ex) {
            // Any failure is logged, and the fragment continues with whatever fields were set
            // before it.
            AppLogger.logException(ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resetting here lets a recreated view start again from page 1 with a new adapter, even
        // after an earlier view had stopped paging.
        pageNumber = 0;
        hasMoreContent = true;

        rootView = inflater.inflate(R.layout.fragment_more_bucket, container, false);
        activity = getActivity();

        // Must be set before loadListing, which sends the first request through it.
        dataManager = DataManager.getInstance(activity);
        loadListing();

        // Only genre and browse listings start a tracked screen. For example, section "Top" with
        // title "Rock" gives "Playlist_Listing_Top_Rock_Listing"; the prefix plus lowercased title
        // is used only when that name cannot be built.
        if (listingType.equals("genreBucketList")) {
            try {
                String title = "genre_";
                if (listingContent != null && !TextUtils.isEmpty(bucketTitle)) {
                    title = "Playlist_Listing_" + listingContent.getSection() + "_" + bucketTitle + "_Listing";
                } else {
                    title += bucketTitle.toLowerCase();

                }

                ScreenTracker.startScreen(title);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (listingType.equals("browseBucketList")) {

            String title = "browse_";
            if (listingContent != null && !TextUtils.isEmpty(bucketTitle)) {
                title = "Playlist_Listing_" + listingContent.getSection() + "_" + bucketTitle + "_Listing";
            } else if (bucketTitle != null) {
                title += bucketTitle.toLowerCase();
            }

            ScreenTracker.startScreen(title);
        }

        setupToolbar();
        return rootView;
    }

    /**
     * Empty hook, called at the end of onCreate and of setupToolbar.
     */
    public void onListingLoaded() {

    }

    /**
     * Hides the activity's main toolbar and sets up the fragment's own toolbar in its place;
     * refreshToolbar runs this again.
     */
    private void setupToolbar() {

      ((MainActivity)getActivity()).hideMainToolbar();

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");

        TextView titleTextView = (LanguageTextView) toolbar.findViewById(R.id.header);
        TextView tvSubTitle = (LanguageTextView) toolbar.findViewById(R.id.header_sub);
        titleTextView.setText(bucketTitle);
        tvSubTitle.setVisibility(View.GONE);
        // With bucket items, the colour comes from each item whose title matches bucketTitle
        // ignoring case, so the last match wins; otherwise the listing's own colour is used when
        // present.
        if (listingContent != null && listingContent.getBucketItems() != null ) {
            List<HomeListingContent> listingContents = listingContent.getBucketItems();
            for(HomeListingContent listingContent : listingContents) {
                if (bucketTitle.equalsIgnoreCase(listingContent.getTitle())) {
                    Color.parseColor(listingContent.getColor());
                    toolbar.setBackground(new ColorDrawable(Color.parseColor(listingContent.getColor())));
                }
            }
        } else if (listingContent != null && listingContent.getColor() != null) {
            toolbar.setBackground(new ColorDrawable(Color.parseColor(listingContent.getColor())));
        }

        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_material_btn);



        toolbar.setNavigationOnClickListener(new NavigationBackClickListener(this));

        // Podcast category listings with bucket items get a white title and skip styleToolbar;
        // podcast listings without bucket items are not registered with the activity at all.
        if (listingContent != null && listingContent.getType() != null && listingContent.getType().equalsIgnoreCase("podcastCategoriesBucket")) {
            if (listingContent.getBucketItems() != null) {
                titleTextView.setTextColor(getContext().getResources().getColor(R.color.white));
                ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
            }
        } else {

            AppUtils.styleToolbar(getActivity(), toolbar);
            ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
        }

        onListingLoaded();
    }

    /**
     * Must be set before onCreateView, because loadListing hands the listener to the new adapter
     * only when it creates that adapter.
     */
    public void setItemClickListener(HomeListingListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Releases the adapter's resources before dropping it and clears the view and activity
     * references; later responses are dropped through the adapter null check in onSuccess.
     */
    @Override
    public void onDestroy() {
        dataManager = null;
        bucketTitle = null;
        rootView = null;
        activity = null;
        if (adapter != null) {
            adapter.releaseResources();
            adapter = null;
        }
        progressBar = null;
        recyclerView = null;
        itemClickListener = null;
        super.onDestroy();

    }

    /**
     * Requests the next page only when the grid holds items, more content may exist, at least one
     * page has arrived and no request is in flight.
     */
    public void loadNextPage() {
        if (adapter != null && adapter.getItemCount() > 0 ) {
            if (hasMoreContent && pageNumber != 0 && !loadingMore) {
                this.loadingMore = true;
                AppUtils.makeToast(activity, getString(R.string.fetching_more), 0).show();
                // The podcast call takes the type before the parameter, while the bucket call
                // takes the parameter before the type.
                if (listingType.equals("podcastCategoriesBucket")) {
                    dataManager.fetchPodcastListing(this, pageNumber + 1, listingType, listingParam);
                } else {
                    dataManager.fetchBuckets(this, pageNumber + 1, listingParam, listingType);
                }
            }
        }
    }

    /**
     * Adds the loaded page to the list, or shows an empty-state adapter when
     * the first page has no content.
     */
    @Override
    public void onSuccess(int requestID, Map<String, Object> data) {

        // Responses with any other request ID are ignored and leave loadingMore untouched.
        if (requestID == 200405) {
            try {
                // After onDestroy the adapter is null and the response is dropped.
                if (adapter == null) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                BucketViewItem bucketItem = (BucketViewItem) data.get("response");
                if (bucketItem != null) {
                    List<HomeListingContent> listingContent = bucketItem.getItems();
                    if (listingContent != null && listingContent.size() > 0) {
                        for (HomeListingContent listContent : listingContent) {
                            listContent.setSection(sectionTitle);
                        }
                        adapter.appendItems(listingContent);
                        // pageNumber advances only on a non-empty page: after page 1 returns items
                        // it becomes 1, and the next request asks for page 2.
                        pageNumber++;
                    } else {
                        hasMoreContent = false;
                        // An empty first page replaces the grid with a single-column adapter
                        // showing the no-content message, and removes the spacing decoration built
                        // for the grid.
                        if(pageNumber == 0) {
                            // no content resource.
                            HomeListingAdapter noContent = new HomeListingAdapter(getString(R.string.result_no_content));
                            recyclerView.removeItemDecoration(itemDecoration);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            recyclerView.setAdapter(noContent);
                        }
                    }
                } else {
                    hasMoreContent = false;
                }

            } catch (Exception e) {
                hasMoreContent = false;
                e.printStackTrace();
            }
            // Cleared on every path except the early return, so the next page can be requested.
            loadingMore = false;
        }
    }


    @Override
    public void onStart(int requestID) {
        try {
            if (requestID == 200405) {
                // Only the first page shows the progress bar; later pages are announced by the
                // toast in loadNextPage.
                if(pageNumber == 0) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String message) {
        // A failure ends paging but leaves the grid as it is, so items already shown stay.
        if (requestId == 200405) {
            loadingMore = false;
            hasMoreContent = false;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.startSession(getActivity());
    }



    /**
     * Neither flag is read; the toolbar is rebuilt from the current listing data.
     */
    public void refreshToolbar(boolean isSearchClosed, boolean normalIconSet) {
        setupToolbar();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Ends the current tracked screen unless it is "Podcast_Listing", which is left running.
        if(ScreenTracker.getCurrentScreen() != null && !ScreenTracker.getCurrentScreen().equalsIgnoreCase("Podcast_Listing")) {
            ScreenTracker.endScreen();
        }
        super.onDestroyView();

    }
}
