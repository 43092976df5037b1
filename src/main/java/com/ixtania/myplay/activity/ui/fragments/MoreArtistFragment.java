/*
 * Shows a three-column grid of artists that loads in pages of 30 and lets the user follow or
 * unfollow each one. onCreateView resets pageNumber, and initViews asks DataManager for page 1.
 * Replies arrive through onStart, onSuccess and onFailure, which branch on the status code. Code
 * 200456 appends items and advances pageNumber, and loadMore asks for the next page while the
 * isLoading and hasMore flags allow it. onItemAction sends a set or del request for an artist.
 * Codes 200414 and 200417 in onSuccess mark a row favorite or not, show a toast and broadcast the
 * new state.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistFollow;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.adapters.ArtistAdapter;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.GridSpacingDecoration;
import com.ixtania.myplay.activity.util.ScreenTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreArtistFragment extends BaseFragment implements ResponseListener, ArtistAdapter.OnItemActionListener {

    /**
     * Set to true when a back press pops the fragment back stack.
     */
    boolean backHandled = true;
    public String bucketName;
    private Activity activity;
    private View rootView;
    RecyclerView recyclerView;
    private ArtistAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Number of pages appended so far; 0 means none has arrived yet. Every request asks for
     * pageNumber + 1.
     */
    private int pageNumber = 0;
    /**
     * Set by loadMore and cleared by the 200456 reply or failure, so only one page request is in
     * flight at a time.
     */
    private boolean isLoading = false;
    /**
     * Cleared for good once a page comes back empty, unreadable or failed, which stops loadMore.
     */
    private boolean hasMore = true;
    private HomeListingListener homeListingListener;
    private String query = "";
    private DataManager dataSource;
    private androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;

    /**
     * Builds the grid, attaches the adapter and scroll listener, then fires the first page
     * request. It needs rootView, activity and dataSource to be set, which onCreateView does
     * before calling it.
     */
    private void initViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbMoreList);
        ((RelativeLayout) rootView.findViewById(R.id.rl_more_bucket_ad)).setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvMoreList);

        // Three columns share the screen width minus four paddings: two outer edges and two gaps.
        // For example, a 1080 px screen with 16 px padding gives (1080 - 64) / 3 = 338 px per
        // item.
        int artistItemWidth = (AppUtils.getScreenWidth(activity) - (4 * (int) getActivity().getResources().getDimension(R.dimen.content_padding)))/3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        int spanCount = 3; // 3 columns
        int spacing = (int) getResources().getDimension(R.dimen.content_padding);
        boolean includeEdge = true;
        // With includeEdge true, the same padding is applied at the outer edges as between
        // columns, matching the four paddings subtracted for the item width.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, spacing, includeEdge));

        adapter = new ArtistAdapter(activity, new ArrayList<>(), artistItemWidth, this);
        adapter.setItemActionListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setClipToPadding(false);

        // Queued on the UI thread, so RetryRunnable2 runs after initViews has returned.
        recyclerView.post(new RetryRunnable2(this));


        // onCreate always sets bucketName to "Artist", so this normally yields
        // "Bucket_More_Artist". The "music_more" fallback is used only when bucketName is empty.
        String screenName = TextUtils.isEmpty(bucketName) ? "music_more" : "Bucket_More_" + bucketName.replaceAll(" ", "_");
        recyclerView.addOnScrollListener(new MoreListScrollListener(this, getActivity(), true, screenName));
        // pageNumber is still 0 here, so this requests page 1 with 30 items.
        dataSource.fetchPagedListItems(this, pageNumber + 1, 30);

    }


    /**
     * Copies the adapter's current items into a new list and hands it to
     * MyMusicFragment.cacheMediaItems. It does nothing once the adapter has been released in
     * onDestroy.
     */
    private void addAllToQueue() {
        if (adapter != null) {
            ArrayList<MediaItem> mediaItems = new ArrayList<>(adapter.getItems());
            MyMusicFragment.cacheMediaItems(activity, mediaItems);
        }
    }

    /**
     * An open full player takes priority: it is closed, or collapsed if closing is refused.
     * Otherwise the back stack is popped if it has entries, and if not, this fragment removes
     * itself.
     */
    @Override
    public boolean onBackPressed() {
        try {
            if (((MainActivity) getActivity()).playerBar != null && ((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (!((MainActivity) getActivity()).playerBar.closeFullPlayerOnBack()) {
                    ((MainActivity) getActivity()).playerBar.collapseFullPlayer();
                }
                return true;
            }
            if (((MainActivity) getActivity()).playerBar != null && !((MainActivity) getActivity()).playerBar.isFullPlayerVisible()) {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    backHandled = true;
                    return true;
                }

                // No back stack entry to pop, so this fragment is removed directly and the press
                // still counts as handled.
                androidx.fragment.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commit();
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // Reached when playerBar is null or anything above throws, so the caller handles the back
        // press itself.
        return false;
    }


    /**
     * Keeps the ad container hidden after the base class reacts to an ad state change, as
     * initViews also does.
     */
    @Override
    protected void onAdsStateChanged() {
        super.onAdsStateChanged();
        ((RelativeLayout) rootView.findViewById(R.id.rl_more_bucket_ad)).setVisibility(View.GONE);
    }

    /**
     * Assumes the host is a MainActivity, since the casts are unguarded. It sets up the toolbar
     * before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setHomeButtonVisible(true);
        ((MainActivity) getActivity()).setLogoVisible(false);
        ((MainActivity) getActivity()).setSearchVisible(false);
        // Only a HomeActivity host has its pending back action cleared and the main tab shown.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).clearPendingBackAction();
            ((HomeActivity) getActivity()).showMainTab();
        }
        broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity());
        AnalyticsTracker.trackScreen(getActivity(), MoreArtistFragment.class.getName());
        try {
            // bucketName is fixed here, so the null check below only depends on activity. The
            // title and tracked screen name are both "Artist".
            bucketName = "Artist";
            activity = getActivity();
            if (bucketName != null && activity != null) {
                AnalyticsTracker.trackScreen(activity, bucketName);
                ((MainActivity)getActivity()).setActionBarTitle(AppUtils.getTranslatedText(activity, bucketName), "");

                ((MainActivity)getActivity()).toolbar.setNavigationOnClickListener(
                        new BackClickListener(this));
                ((MainActivity)getActivity()).setDrawerIndicatorEnabled(false);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Resetting pageNumber makes a recreated view start again from page 1. dataSource has to be
     * set before initViews, because initViews sends the first request through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set defaults
        pageNumber = 0;
        rootView = inflater.inflate(R.layout.fragment_more_rec_artist, container, false);
        activity = (Activity) getActivity();

        dataSource = DataManager.getInstance(activity);
        initViews();

        ScreenTracker.startScreen("music_more");

        return rootView;
    }


    /**
     * Drops every view and data reference and empties the adapter. Any reply that arrives later
     * finds a null adapter.
     */
    @Override
    public void onDestroy() {
        dataSource = null;
        broadcastManager = null;
        bucketName = null;
        rootView = null;
        activity = null;

        if (adapter != null) {
            adapter.clearItems();
            adapter = null;
        }

        progressBar = null;
        recyclerView = null;
        homeListingListener = null;
        super.onDestroy();
    }

    /**
     * Ends the ScreenTracker screen opened in onCreateView, keeping start and end calls paired per
     * view.
     */
    @Override
    public void onDestroyView() {
        ScreenTracker.endScreen();
        super.onDestroyView();
    }

    /**
     * Only code 200456 is handled. It ends paging entirely, so one failed page stops loadMore;
     * other codes leave the progress bar as it is.
     */
    @Override
    public void onFailure(int statusCode, ApiRequest.ErrorType error, String errorMessage) {
        if (statusCode == 200456) {
            isLoading = false;
            hasMore = false;
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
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
    public void onSuccess(int statusCode, Map<String, Object> data) {

        // Check for status code to know the exact call that came
        if (statusCode == 200456) {
            // Once the adapter has been released in onDestroy, a late page reply is dropped.
            if (adapter == null)
                return;
            List<MediaItem> items = new ArrayList<>();
            // If the value is not a list, the cast throws and items stays the empty list, so the
            // branch below ends paging.
            try {
                items = (List<MediaItem>) data
                        .get("result_key_profile_favorite_media_items");
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            // A non-empty page is appended and counted, for example 30 items moving pageNumber
            // from 1 to 2. A null or empty page sets hasMore to false.
            if (items != null && items.size() > 0) {
                adapter.appendItems(items);
                pageNumber++;
            } else {
                hasMore = false;
            }
            // Cleared on every 200456 reply, whatever it held, so loadMore can fire again.
            isLoading = false;
        } else if (statusCode == 200414) {
            try {
                ArtistFollow follow = (ArtistFollow) data
                        .get("key_follow");
                String operation = (String) data
                        .get("key_operation");
                MediaItem item = (MediaItem) data.get("key_media_item");
                // The value is unboxed to int, so a missing key_position throws and is logged by
                // the catch below.
                int position = (Integer) data
                        .get("key_position");
                // A missing follow result or any code other than 200 counts as failure. The row is
                // set back to not favorite and an error toast is shown.
                if (follow == null || follow.getCode() != 200) {
                    item.setFavorite(false);
                    adapter.updateItem(item, position);

                    Toast toast = AppUtils
                            .makeToast(getActivity(),
                                    getResources().getString(
                                            R.string.follow_error_saving),
                                    Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    item.setFavorite(true);
                    adapter.updateItem(item, position);
                    AppboyEventHelper.logMediaEvent(getActivity(),
                            AppboyEventHelper.favourited, item.getMediaType(), null,
                            item, null);
                    String artistName = item.getTitle();
                    if (TextUtils.isEmpty(artistName))
                        artistName = item.getTitle();
                    Toast toast = AppUtils
                            .makeToast(getActivity(),
                                    getResources().getString(
                                            R.string.follow_artist_toast_new)
                                            + " " + artistName,
                                    Toast.LENGTH_LONG);
                    toast.show();

                    // Receivers get the artist under both item keys, with the favorite flag true
                    // and a count of 0.
                    Intent intent = new Intent("action_media_item__favorite_state_changed");
                    Bundle extras = new Bundle();
                    extras.putSerializable("extra_media_item", item);
                    extras.putSerializable("extra_media_item_artist", item);
                    extras.putBoolean("extra_media_item_favorite_is_favorite", true);
                    extras.putInt("extra_media_item_favorite_count", 0);
                    intent.putExtras(extras);
                    broadcastManager.sendBroadcast(intent);

                    // After a successful follow, DataManager is asked for a content list keyed by
                    // the artist id, with "ondemandradio" and "favorite".
                    dataSource.fetchContentList("" + item.getId(), "ondemandradio", "favorite", MoreArtistFragment.this);

                    HashMap<String, String> eventParams = new HashMap<>();
                    eventParams.put("artist_name", item.getTitle());
                    AnalyticsUtil.logEventWithParams("follow_artist", eventParams );
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            // Only while exactly one page is loaded are all adapter items handed to addAllToQueue
            // after a follow reply.
            if (pageNumber == 1) {
                addAllToQueue();
            }
        } else if (statusCode == 200417) {
            try {
                ArtistFollow follow = (ArtistFollow) data
                        .get("key_follow");
                String operation = (String) data
                        .get("key_operation");
                MediaItem item = (MediaItem) data.get("key_media_item");
                int position = (Integer) data
                        .get("key_position");
                // Same failure rule as the 200414 branch, but the row is set back to favorite.
                if (follow == null || follow.getCode() != 200) {
                    item.setFavorite(true);
                    adapter.updateItem(item, position);
                    Toast toast = AppUtils
                            .makeToast(getActivity(),
                                    getResources().getString(
                                            R.string.follow_error_removing),
                                    Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    item.setFavorite(false);
                    adapter.updateItem(item, position);
                    AppboyEventHelper.setFavouriteAttribute(getActivity(),
                            AppboyEventHelper.favourited, item.getMediaType(), null,
                            item);
                    String artistName = item.getTitle();
                    if (TextUtils.isEmpty(artistName))
                        artistName = item.getTitle();
                    Toast toast = AppUtils
                            .makeToast(getActivity(),
                                    getResources().getString(
                                            R.string.unfollow_artist_toast_new)
                                            + " " + artistName,
                                    Toast.LENGTH_LONG);
                    toast.show();

                    Intent intent = new Intent("action_media_item__favorite_state_changed");
                    Bundle extras = new Bundle();
                    extras.putSerializable("extra_media_item", item);
                    extras.putSerializable("extra_media_item_artist", item);
                    extras.putBoolean("extra_media_item_favorite_is_favorite", false);
                    extras.putInt("extra_media_item_favorite_count", 0);
                    intent.putExtras(extras);
                    // Unlike the follow branch, no content list or analytics event follows an
                    // unfollow.
                    broadcastManager.sendBroadcast(intent);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            if (pageNumber == 1) {
                addAllToQueue();
            }
        }
        // Runs after every onSuccess reply, whatever its code.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }


    /**
     * Requests the next page only if items are shown, more pages remain, the first page has
     * arrived and no request is pending. For example, with pageNumber 1, page 2 is requested.
     */
    public void loadMore() {
        if (adapter!=null&&adapter.getItemCount() > 0 && hasMore && pageNumber != 0
                && !isLoading) {
            isLoading = true;
            AppUtils.makeToast(activity,
                    getString(R.string.fetching_more),
                    Toast.LENGTH_SHORT).show();
            dataSource.fetchPagedListItems(this, pageNumber + 1, 30);

        }
    }


    /**
     * Restores the title and tracked screen for bucketName and points toolbar navigation at
     * RetryClickListener. It then rebuilds the toolbar and calls onRefreshed.
     */
    public void refreshToolbar(boolean directional, boolean backButton) {
        AnalyticsTracker.trackScreen(activity, bucketName);
        ((MainActivity)getActivity()).setActionBarTitle(AppUtils.getTranslatedText(activity, bucketName), "");
        ((MainActivity)getActivity()).toolbar.setNavigationOnClickListener(new RetryClickListener(this));
        ((MainActivity) getActivity()).invalidateToolbar();
        onRefreshed();
    }

    public void onRefreshed() {

    }

    /**
     * Shows the progress bar only for code 200456 before the first page arrives; later pages get
     * the toast from loadMore. A null progressBar is logged rather than thrown.
     */
    @Override
    public void onStart(int statusCode) {
        try {
            // in case of first page
            if (statusCode == 200456 && pageNumber == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    /**
     * Both requests report back to this fragment through onSuccess and onFailure.
     */
    @Override
    public void onItemAction(MediaItem item, int position) {
        if (item.isFavorite()) {
            // follow artist
            dataSource.fetchCommentsForItem(item, position, "set", MoreArtistFragment.this);
        } else {
            // unfollow artist
            dataSource.fetchRatingsForItem(item, position, "del", MoreArtistFragment.this);
        }
    }
}
