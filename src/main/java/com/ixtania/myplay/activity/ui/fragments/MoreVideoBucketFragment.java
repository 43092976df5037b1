/*
 * Shows a paged list of video items for one home bucket, opened through its More link, in a
 * RecyclerView backed by MoreListingAdapter2. onCreate reads the listing data, the section and the
 * recommended flag from the arguments. onCreateView then resets paging, builds the list, sends the
 * first request and sets up the toolbar. Replies reach onSuccess, told apart by request ids 200405
 * and 200457, each with its own response type; each item gets a bucket name, source and screen
 * name, is appended to the adapter, and page advances. loadMore asks for page + 1 and is guarded
 * by the loading and hasMore flags.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.BucketViewItem;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.adapters.MoreListingAdapter2;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Class MoreVideoBucketFragment is the List screen when clicked on More link from Bucket title
 * It is the implementer of the ResponseListener and therefore implements the methods of
 * ResponseListener. It makes calls to the Data loader to get the required data from the server.
 * The data received is then populated using various components of the screen.
 */
public class MoreVideoBucketFragment extends BaseFragment implements ResponseListener {

    /**
     * HomeListingData for the Fragment.
     */
    private HomeListingData listingData;
    /**
     * Data loader object to load from the server API.
     */
    private DataManager listingLoader;

    /**
     * Track the current page for pagination.
     */
    private int page = 0;

    /**
     * Track the loading status.
     */
    private boolean loading = false;

    /**
     * Track if it is the final page.
     */
    private boolean hasMore = true;

    /**
     * Tracks the list Id of current Fragment.
     */
    private String listingId = "";

    /**
     * The hosting activity.
     */
    private Activity activity;

    /**
     * Root View of the Fragment.
     */
    private View rootView;

    /**
     * Adapter for the RecyclerView in the Fragment.
     */
    private MoreListingAdapter2 adapter;

    /**
     * The progress bar view.
     */
    private ProgressBar progressBar;

    /**
     * The Listener provided by the activity to Fragment to notify of any sub-listing opened
     */
    private HomeListingListener listener;

    /**
     * Set back to true when a back press pops the back stack; nothing else in this class reads it.
     */
    boolean firstLoad = true;

    /**
     * Title for the bucket.
     */
    String title;

    /**
     * RecyclerView for the list.
     */
    RecyclerView recyclerView;

    /**
     * Holds reference to the Toolbar which provides the Navigate Back functionality and Title
     */
    public Toolbar toolbar;

    /*
     * Tracks if the More list request is from recommended bucket
     */
    private boolean fromRecommended = false;
    /**
     * Defaults to "video" and is replaced in onCreate and setupList by the
     * EXTRA_HOME_LISTING_SECTION argument, which is null if that key is absent; it is sent with
     * each fetchBuckets call.
     */
    private String section = "video";

    /**
     * True when the listing type is "video_pl"; it chooses the playlist source and screen name
     * given to each loaded item.
     */
    boolean isPlaylist = false;

    @Override
    protected void onAdsStateChanged() {
        super.onAdsStateChanged();
        // The ad container is hidden on every ads-state change, as it is in setupList, so it stays
        // hidden on this screen.
        RelativeLayout rl_more_bucket_ad = (RelativeLayout) rootView.findViewById(R.id.rl_more_bucket_ad);
        rl_more_bucket_ad.setVisibility(View.GONE);
    }

    public void onLoadHook() {
    }

    @Override
    public boolean onBackPressed() {
        try {
            // An open full player takes the back press first: it collapses unless it is still
            // loading, and the press counts as handled either way.
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerReady()) {
                if (!((MainActivity) getActivity()).playerBar.isFullPlayerLoading())
                    ((MainActivity) getActivity()).playerBar.collapseFullPlayer();
                return true;
            } else if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    firstLoad = true;
                    return true;
                } else {
                    androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(this);
                    transaction.commit();
                    return true;
                }
            }
        } catch (Exception exception) {
            AppLogger.logException(exception);
        }
        // Reached when there is no player bar, when the full player is visible but not ready, or
        // when any step throws, for example if the activity is not a MainActivity; the press is
        // then left to the caller.
        return false;
    }

    /**
     * Sets the list details by getting the data from the incoming argument
     */
    private void setupList() {
        progressBar = rootView.findViewById(R.id.pbMoreList);

        RelativeLayout rl_more_bucket_ad = (RelativeLayout) rootView.findViewById(R.id.rl_more_bucket_ad);
        rl_more_bucket_ad.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        // Without the EXTRA_HOME_LISTING_DATA argument nothing is set up and no request is made,
        // so the list stays empty.
        if (bundle != null && bundle.containsKey("EXTRA_HOME_LISTING_DATA")) {
            listingData = (HomeListingData) bundle.getSerializable("EXTRA_HOME_LISTING_DATA");
            section = (String) bundle.getSerializable("EXTRA_HOME_LISTING_SECTION");
            // title and listingId come from the listing data; setupToolbar, which runs after this
            // method, shows this title.
            title = listingData.getTitle();
            listingId = listingData.getId();
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rvMoreList);
            isPlaylist = listingData.getType().equals("video_pl");
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(mLinearLayoutManager);
            // The adapter starts with an empty list; items arrive only through addItems in
            // onSuccess.
            adapter = new MoreListingAdapter2(this, activity, listingData.getType(), new ArrayList<HomeListingContent>());
            adapter.setListener(listener);
            recyclerView.setAdapter(adapter);
            recyclerView.setClipToPadding(false);
            // RefreshTask is posted to the RecyclerView's message queue, so it runs after this
            // method and the rest of onCreateView have finished.
            recyclerView.post(new RefreshTask(this));

            // Spaces become underscores in the event name: a title of "Top Videos" gives
            // "Bucket_More_Top_Videos", and an empty or null title gives "video_more".
            String eventName = TextUtils.isEmpty(title) ? "video_more" : "Bucket_More_" + title.replaceAll(" ", "_");
            recyclerView.addOnScrollListener(new PagingScrollListener(this, getActivity(), true, eventName));
            // The first page is requested as page + 1, which is 1 because onCreateView has just
            // reset page to 0. Recommended buckets ask fetchMediaPage for 10 items by media id and
            // type; the others ask fetchBuckets by listing id and section.
            if (fromRecommended) {
                listingLoader.fetchMediaPage(this, listingData.getMediaId(), page + 1, 10, listingData.getMediaType());
            } else {
                listingLoader.fetchBuckets(this, page + 1, listingData.getId(), section);
            }
        }
    }

    /**
     * Sets the Toolbar and its various views
     */
    private void setupToolbar() {
        ((MainActivity) getActivity()).hideMainToolbar();
        // Set the toolbar
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");
        LanguageTextView tv_header = toolbar.findViewById(R.id.header);
        LanguageTextView tv_header_sub = toolbar.findViewById(R.id.header_sub);
        tv_header.setText(title);
        tv_header_sub.setVisibility(View.GONE);
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_material_btn);
        toolbar.setNavigationOnClickListener(new CloseClickListener(this));
        AppUtils.styleToolbar(getActivity(), toolbar);
        // Set this toolbar now to the activity
        ((MainActivity) getActivity()).setFragmentToolbar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setDrawerEnabled(false);
        ((MainActivity) getActivity()).hideHomeTabBar();
        ((MainActivity) getActivity()).setSearchVisible(false);
        if (getActivity() != null) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).clearPendingBackAction();
                ((HomeActivity) getActivity()).showMainTab();
            }
        }
        AnalyticsTracker.trackScreen(getActivity(), MoreVideoBucketFragment.class.getName());
        try {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("EXTRA_HOME_LISTING_DATA")) {
                listingData = (HomeListingData) bundle.getSerializable("EXTRA_HOME_LISTING_DATA");
                section = (String) bundle.getSerializable("EXTRA_HOME_LISTING_SECTION");
                title = listingData.getTitle();

                // The activity reference is taken here as well, because the assignment in
                // onCreateView comes later and the title translation below needs it.
                activity = getActivity();
                if (title != null && activity != null) {
                    title = AppUtils.getTranslatedText(activity, title);
                    ((MainActivity) getActivity()).setActionBarTitle(AppUtils.getTranslatedText(activity, title), "");
                    ((MainActivity) getActivity()).toolbar.setNavigationOnClickListener(new ReloadClickListener(this));
                    ((MainActivity) getActivity()).setHomeButtonVisible(false);
                }
                // Runs only when the listing argument is present; the hook is empty in this class.
                onLoadHook();
            }
            // fromRecommended must be set here in onCreate, because onCreateView runs later and
            // setupList reads it to choose the first request.
            if (bundle != null && bundle.containsKey("EXTRA_IS_FROM_RECOMMENDED")) {
                fromRecommended = bundle.getBoolean("EXTRA_IS_FROM_RECOMMENDED", false);
            }
        } catch (Exception exception) {
            // A failure while reading the arguments is logged, and creation continues with the
            // values the fields already hold.
            AppLogger.logException(exception);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paging restarts on every view creation. The fragment can outlive its view, and setupList
        // gives the new view a new, empty adapter, so page and hasMore must start over to match
        // it.
        page = 0;
        hasMore = true;
        View view = inflater.inflate(R.layout.fragment_more_video_bucket, container, false);
        rootView = view;
        activity = getActivity();
        // The loader is needed before setupList, which sends the first request through it.
        listingLoader = DataManager.getInstance(activity);
        // setupList runs before setupToolbar because it sets the title that the toolbar and the
        // event name below use.
        setupList();

        String eventName = TextUtils.isEmpty(title) ? "video_more" : "Bucket_More_" + title.replaceAll(" ", "_");
        // Paired with ScreenTracker.endScreen in onDestroyView, so each created view opens one
        // tracked screen.
        ScreenTracker.startScreen(eventName);
        setupToolbar();
        return view;
    }

    @Override
    public void onDestroy() {
        // References are dropped so the fragment keeps no views or loader after destruction.
        // Because onSuccess checks adapter for null, replies that arrive later return without
        // touching the UI.
        listingLoader = null;
        title = null;
        rootView = null;
        activity = null;
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        progressBar = null;
        recyclerView = null;
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        ScreenTracker.endScreen(); // Notify the Tracker that previous tracked screen has ended.
        super.onDestroyView();
    }

    // 200405: chart items with tag, 200457: media page of a recommended bucket
    @Override
    public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
        // A failed request stops paging for good: hasMore set to false blocks further loadMore
        // calls, and loading is cleared.
        if (requestId == 200405 || requestId == 200457) {
            loading = false;
            hasMore = false;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start of the fragment begins an analytics session through AnalyticsTracker.
        AnalyticsTracker.startSession(getActivity());
    }

    @Override
    public void onSuccess(int requestId, Map<String, Object> dataModelMap) {
        if (requestId == 200405) {
            try {
                if (adapter == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                BucketViewItem response = (BucketViewItem) dataModelMap.get("response");
                if (response != null) {

                    // A bucket opened without a title takes it from the reply; refreshState is an
                    // empty hook here, and setupToolbar redraws the header with the new title.
                    if (TextUtils.isEmpty(title)) {
                        title = response.getTitle();
                        refreshState(false, false);
                        setupToolbar();
                    }
                    List<HomeListingContent> newTracks = response.getContents();
                    // A non-empty page is tagged and appended, and page advances by one. For
                    // example, a first reply of 10 items moves page from 0 to 1, so the next
                    // loadMore asks for page 2. An empty, missing or failing reply sets hasMore to
                    // false instead, which ends paging.
                    if (newTracks != null && newTracks.size() > 0) {
                        // Each item is named after the bucket title from the reply and gets the
                        // playlist or plain-bucket source and screen name, depending on
                        // isPlaylist.
                        for (HomeListingContent item : newTracks) {
                            item.setBucketName(response.getTitle());

                            if (isPlaylist) {
                                item.setSource(SourceSection.video_playlist_more.toString());
                                item.setScreenName("video_playlist");
                            } else {
                                item.setScreenName("video_more");
                                item.setSource(SourceSection.video_bucket_more.toString());
                            }
                        }
                        adapter.addItems(newTracks);
                        page++;
                    } else {
                        hasMore = false;
                    }
                } else {
                    hasMore = false;
                }
            } catch (Exception e) {
                hasMore = false;
                e.printStackTrace();
            }
            // loading is cleared after each reply that reaches this point, whether it succeeded or
            // not, so loadMore can send the next request.
            loading = false;
        } else if (requestId == 200457) {
            try {
                if (adapter == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                HomeListingResponse response = (HomeListingResponse) dataModelMap.get("response");
                if (response != null) {

                    if (TextUtils.isEmpty(title)) {
                        // Only the first listing of the response is used; an empty listings list
                        // throws, and the catch below then sets hasMore to false.
                        title = response.getListings().get(0).getTitle();
                        refreshState(false, false);
                    }
                    List<HomeListingContent> newTracks = response.getListings().get(0).getContents();

                    if (newTracks != null && newTracks.size() > 0) {
                        for (HomeListingContent item : newTracks) {
                            item.setBucketName(response.getListings().get(0).getTitle());

                            if (isPlaylist) {
                                item.setSource(SourceSection.video_playlist_more.toString());
                                item.setScreenName("video_playlist");
                            } else {
                                item.setScreenName("video_more");
                                item.setSource(SourceSection.video_bucket_more.toString());
                            }
                        }
                        adapter.addItems(newTracks);
                        page++;
                    } else {
                        hasMore = false;
                    }
                } else {
                    hasMore = false;
                }
            } catch (Exception e) {
                hasMore = false;
                e.printStackTrace();
            }
            loading = false;
        }
    }

    /**
     * Hook called when the title is taken from the response; does nothing here.
     */
    public void refreshState(boolean isBatchAssign, boolean isUserSwipe) {

    }

    /**
     * Requests the next page when more data is available and no request is running.
     */
    public void loadMore() {
        // page != 0 keeps loadMore from firing before the first reply has added items, and loading
        // blocks a second request while one is pending. With page 2 loaded, the call asks for page
        // 3.
        if (adapter != null && adapter.getItemCount() > 0 && hasMore && page != 0 && !loading) {
            loading = true;
            // A short toast announces each extra page, since the progress bar appears only for the
            // first page.
            AppUtils.makeToast(activity, getString(R.string.fetching_more), Toast.LENGTH_SHORT).show();
            if (fromRecommended) {
                listingLoader.fetchMediaPage(this, listingData.getMediaId(), page + 1, 10, listingData.getMediaType());
            } else
                listingLoader.fetchBuckets(this, page + 1, listingId, section);
        }
    }

    /**
     * Sets the listener
     */
    public void setListener(HomeListingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(int requestId) {
        try {
            if (requestId == 200405 && page == 0) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (requestId == 200457 && page == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // progressBar is null before setupList and after onDestroy; the exception that a call
            // on null raises is logged here.
            AppLogger.logException(ex);
        }
    }
}
