/*
 * Runs the My Music screen as one RecyclerView list made of section header rows plus rows filled
 * in by background loads and network replies. onCreateView builds the headers, wires the adapter
 * and registers the receivers; onStart and login or subscription changes call refreshData, and its
 * replies arrive in onSuccess, which updates the adapter and re-exports the offline library.
 * buildRecentlyDownloadedItems turns downloaded tracks into rows, and updateRecentlyDownloaded
 * splices such rows into items at index 2. Receivers registered in onCreateView are released in
 * onDestroyView, and the shared handler debounces player-state refreshes.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.AppTheme;
import com.ixtania.myplay.activity.data.dao.ixtania.ArtistFollow;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MyMusicListItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MyMusicOfflineItem;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.adapters.ArtistAdapter;
import com.ixtania.myplay.activity.ui.adapters.MyMusicAdapter;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AnalyticsAction;
import com.ixtania.myplay.activity.util.AnalyticsCategory;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AnalyticsUtil;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.AppboyEventHelper;
import com.ixtania.myplay.activity.util.GsonProvider;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.AppsFlyerTracker;
import com.ixtania.myplay.activity.util.analytics.MoEngageTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host activity must be a MainActivity (onCreate and setupToolbar cast to it), and
 * onCreateView also casts it to HomeActivity for the adapter.
 */
public class MyMusicFragment extends BaseFragment implements ResponseListener, ArtistAdapter.OnItemActionListener {
    private View rootView;

    private RecyclerView recyclerView;

    private MyMusicAdapter adapter;

    AppPreferences settings;

    private LocalBroadcastManager broadcastManager;
    private PlayerStateReceiver playerStateReceiver;
    private TrackCachedReceiver trackCachedReceiver;

    private PlayerBarFragment playerBarFragment;

    private AppPreferences prefs;

    public Toolbar toolbar;
    DataManager mDataManager;
    /**
     * Backing list handed to the adapter; its header order (My Music, Artists, recently
     * downloaded, optional Songs you may like) fixes the index 2 used when recently downloaded
     * rows are replaced.
     */
    private ArrayList<MyMusicListItem> items = new ArrayList<>();

    int page = 1;
    private boolean loading = false;

    @Override
    protected void onLoginStateChanged() {
        super.onLoginStateChanged();
        // The pending action is cleared before reloading so a stale action is not carried into the
        // new login state.
        settings.setPendingAction("");
        refreshData();
    }

    @Override
    protected void onSubscriptionChanged() {
        super.onSubscriptionChanged();
        settings.setPendingAction("");
        refreshData();
    }

    @Override
    protected void onAdsStateChanged() {
        super.onAdsStateChanged();
        // Ads state only affects locally built rows, so the offline items are reloaded on a
        // background thread instead of refetching from the network.
        startLoadThread();
    }


    void hideProgress() {
        if (rootView != null) {
            rootView.findViewById(R.id.rl_progress).setVisibility(View.GONE);
        }
    }

    void showProgress() {
        if (rootView != null) {
            rootView.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
        }
    }

    boolean sectionsAdded = false;

    public void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDataManager = DataManager.getInstance(getActivity().getApplicationContext());
        prefs = mDataManager.getUserPrefs();

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        ((MainActivity) getActivity()).onFragmentCreated();
        ((MainActivity) getActivity()).refreshActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_music, null);
        // settings must be assigned before addSectionHeaders runs, because hasReachedLimit reads
        // the download counts from it.
        settings = AppPreferences.getInstance(getContext());
        recyclerView = rootView.findViewById(R.id.recyclerViewMyMusic);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setClipToPadding(false);

        // Builds the header rows into items before the adapter is created around that same list,
        // and starts the first background load.
        addSectionHeaders();


        // The player bar is taken from the hosting HomeActivity, or from the static HomeActivity
        // instance when the host is some other activity; if neither exists it stays null.
        if (playerBarFragment == null) {
            if (getActivity() instanceof HomeActivity)
                playerBarFragment = ((HomeActivity) getActivity()).playerBar;
            else if (HomeActivity.instance != null) {
                playerBarFragment = HomeActivity.instance.playerBar;
            }
        }

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(lm);
        adapter = new MyMusicAdapter(getActivity(), items, false, playerBarFragment);
        adapter.setArtistsClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setHomeActivity((HomeActivity) getActivity());
        // Paired with unregisterReceivers in onDestroyView, so the receivers live exactly as long
        // as the view.
        registerReceivers();

        recyclerView.addOnScrollListener(new MoveCallbackAdapter(this, getActivity(), false));
        adapter.setCallback(new ItemSelectionListener(this));
        ScreenTracker.startScreen("my_music");

        applyTheme(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, any code path that sends a local broadcast through broadcastManager throws,
        // and inside onSuccess that exception is caught and logged.
        broadcastManager = null;
    }

    @Override
    public void onDestroyView() {
        ScreenTracker.endScreen();
        unregisterReceivers();
        super.onDestroyView();
    }


    private void registerReceivers() {
        try {

            // Each receiver is created and registered only while its field is null, so a second
            // call does not register it twice; unregisterReceivers nulls the fields again.
            if (trackCachedReceiver == null) {
                trackCachedReceiver = new TrackCachedReceiver();
                IntentFilter i = new IntentFilter();
                i.addAction("com.ixtania.myplay.activity.intent.action.track_cached");
                // Registered on the activity rather than through the LocalBroadcastManager, so it
                // receives system-wide broadcasts with this action.
                getActivity().registerReceiver(trackCachedReceiver, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The player service is static and may not exist yet; in that case no state listener is
        // attached on this pass.
        if (MusicService.playerService != null)
            MusicService.playerService.addPlayerStateListener(playerStateListener);
        try {
            if (playerStateReceiver == null) {
                playerStateReceiver = new PlayerStateReceiver();
                getActivity().registerReceiver(playerStateReceiver, new IntentFilter("com.ixtania.myplay.activity.intent.action.play_state_changed"));
            }
        } catch (Exception e) {
        } catch (Error e) {
            // An Error such as running out of memory during registration is not rethrown; memory
            // is released and the state receiver may stay unregistered.
            AppUtils.releaseMemory();
        }
    }

    private void unregisterReceivers() {

        try {

            if (trackCachedReceiver != null) {
                getActivity().unregisterReceiver(trackCachedReceiver);
                trackCachedReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Removes the same listener instance that registerReceivers added; any failure,
            // including a missing player service, is ignored.
            MusicService.playerService.removePlayerStateListener(playerStateListener);
        } catch (Exception e) {
        }
        try {
            if (playerStateReceiver != null) {
                getActivity().unregisterReceiver(playerStateReceiver);
                playerStateReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    private void cacheItems() {
        if (adapter != null) {
            // Takes a snapshot of the adapter's media items, so the export thread works on its own
            // list even if the adapter changes meanwhile.
            List<MediaItem> items = new ArrayList<>(adapter.getMediaItems());
            cacheMediaItems(getActivity(), items);
        }
    }

    /**
     * One listener instance kept for the fragment's lifetime, so add and remove calls on the
     * player service refer to the same object.
     */
    PlayerService.PlayerStateListener playerStateListener = new PlayerStateHandler(this);

    @Override
    public void onStart() {
        super.onStart();
        refreshData();
    }


    private void refreshData() {
        // Nothing is requested while offline, and the screen keeps what it already shows.
        if (AppUtils.isOnline()) {
            if (!settings.isUserLoggedIn()) {
                // Logged-out users get a profile sync request instead; logged-in users fetch page
                // `page` of listed items, 30 per page, with this fragment receiving the reply in
                // onSuccess.
                RequestManager.prepare();
                RequestManager.execute(new ProfileSyncCallback(this));
            } else {
                mDataManager.fetchPagedListItems(this, page, 30);
            }
        }
    }

    final void onActivityShown() {
        if (HomeActivity.isPlayerVisible2) {
        }
    }

    @Override
    public void onSuccess(int responseCode, Map<String, Object> responseObjects) {
        // Each branch casts values out of responseObjects by fixed keys, and a wrong type or a
        // missing key ends in a logged exception rather than a crash.
        switch (responseCode) {
            case 200455:
                try {
                    HomeListingResponse data = (HomeListingResponse) responseObjects.get("response");
                    // Replaces the adapter's listing rows with the listings from the reply.
                    adapter.setHomeListings(data.getListings());
                } catch (Exception e) {
                    try {
                        AppLogger.logException(e);
                    } catch (Exception e2) {
                        AppLogger.logException(e2);
                    }
                }
                break;
            case 200456:
                try {
                    List<MediaItem> tracks = new ArrayList<>();
                    try {
                        // A failed cast leaves tracks as the empty list, so the adapter keeps its
                        // current media items.
                        tracks = (List<MediaItem>) responseObjects.get("result_key_profile_favorite_media_items");
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }

                    // Only a non-empty reply replaces the adapter's media, so an empty or null
                    // reply never clears rows already on screen.
                    if (tracks != null && tracks.size() > 0)
                        adapter.setMediaItems(tracks);
                    AppLogger.log("tracks size", "" + (tracks != null ? tracks.size() : 0));
                    loading = false;
                    // Re-exports the adapter's media items in the background after every reply of
                    // this kind, even when the reply held no tracks.
                    cacheItems();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                break;
            case 200414:
                try {
                    ArtistFollow item = (ArtistFollow) responseObjects.get("key_follow");
                    String operation = (String) responseObjects.get("key_operation");
                    MediaItem mItem = (MediaItem) responseObjects.get("key_media_item");
                    // Unboxing the position throws if the key is absent, which skips to the catch
                    // before any row is changed.
                    int position = (int) responseObjects.get("key_position");

                    // A reply code of 200 confirms the follow: the row is redrawn as a favorite
                    // and listeners are told; any other code or a null reply marks the row as not
                    // a favorite again.
                    if (item != null && item.getCode() == 200) {
                        mItem.setFavorite(true);
                        adapter.replaceMediaItem(mItem, position);
                        AppboyEventHelper.logMediaEvent(getActivity(), AppboyEventHelper.favourited, mItem.getMediaType(), null, mItem, null);


                        String text = mItem.getTitle();
                        // Falls back to the artist name when the item has no title, e.g. an artist
                        // item with an empty title shows the artist's name in the toast.
                        String strTitle = TextUtils.isEmpty(text) ? mItem.getArtistName() : text;

                        AppUtils.makeToast(getActivity(), getResources().getString(R.string.follow_artist_toast_new) + " " + strTitle, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("action_media_item__favorite_state_changed");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_media_item", mItem);
                        // The same item is sent under both the media item and the artist extras,
                        // with a count of 0, so receivers reading either key get it.
                        bundle.putSerializable("extra_media_item_artist", mItem);
                        bundle.putBoolean("extra_media_item_favorite_is_favorite", true);
                        bundle.putInt("extra_media_item_favorite_count", 0);
                        intent.putExtras(bundle);
                        broadcastManager.sendBroadcast(intent);
                        // After a confirmed follow, a content list is also requested for this
                        // item's id with this fragment as listener.
                        mDataManager.fetchContentList("" + mItem.getId(), "ondemandradio", "favorite", this);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("artist_name", mItem.getArtistName());
                        AnalyticsUtil.logEventWithParams("follow_artist", map);
                    } else {
                        //follow failed
                        mItem.setFavorite(false);
                        adapter.replaceMediaItem(mItem, position);

                        AppUtils.makeToast(getActivity(), getResources().getString(R.string.follow_error_saving), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    try {
                        AppLogger.logException(e);
                    } catch (Exception e1) {
                        AppLogger.logException(e1);
                        // Returns only when logging itself fails, which skips the export below;
                        // otherwise the export runs after both success and failure.
                        return;
                    }
                }
                try {
                    cacheItems();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                break;
            case 200417:
                try {
                    ArtistFollow item = (ArtistFollow) responseObjects.get("key_follow");
                    String operation = (String) responseObjects.get("key_operation");
                    MediaItem mItem = (MediaItem) responseObjects.get("key_media_item");
                    int position = (int) responseObjects.get("key_position");

                    if (item != null && item.getCode() == 200) {
                        // Mirror of the follow branch: code 200 confirms the removal and the row
                        // is redrawn as not a favorite; otherwise the favorite flag is put back to
                        // true.
                        mItem.setFavorite(false);
                        adapter.replaceMediaItem(mItem, position);
                        AppboyEventHelper.setFavouriteAttribute(getActivity(), AppboyEventHelper.favourited, mItem.getMediaType(), null, mItem);

                        String text = mItem.getTitle();
                        String strTitle = TextUtils.isEmpty(text) ? mItem.getArtistName() : text;


                        AppUtils.makeToast(getActivity(), getResources().getString(R.string.unfollow_artist_toast_new) + " " + strTitle, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent("action_media_item__favorite_state_changed");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_media_item", mItem);
                        bundle.putSerializable("extra_media_item_artist", mItem);
                        bundle.putBoolean("extra_media_item_favorite_is_favorite", false);
                        bundle.putInt("extra_media_item_favorite_count", 0);
                        intent.putExtras(bundle);
                        broadcastManager.sendBroadcast(intent);
                    } else {
                        //removal failed
                        mItem.setFavorite(true);
                        adapter.replaceMediaItem(mItem, position);

                        AppUtils.makeToast(getActivity(), getResources().getString(R.string.follow_error_removing), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    try {
                        AppLogger.logException(e);
                    } catch (Exception e1) {
                        AppLogger.logException(e1);
                        return;
                    }
                }
                try {
                    cacheItems();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delayed task runs about one second after the view exists, giving the first loads
        // time to finish before it acts.
        new Handler().postDelayed(new DelayedRefreshTask(this), 1000);
        setupToolbar();
    }

    private void addSectionHeaders() {
        // Cleared first so that rebuilding the view does not append a second set of headers to the
        // list kept from the previous view.
        items.clear();
        addSectionItem(TYPE_HEADER_MY_MUSIC, getActivity().getResources().getString(R.string.title_my_music));
        addSectionItem(TYPE_HEADER_ARTIST, "Artists");
        addSectionItem(TYPE_HEADER_RECENTLY_DOWNLOADED, getActivity().getResources().getString(R.string.title_recently_downloaded));
        // The Songs you may like header is added only while the user is below the download limit;
        // updateRecentlyDownloaded removes it again once the limit is reached.
        if (!hasReachedLimit()) {
            addSectionItem(TYPE_HEADER_SONGS_YOU_MAY_LIKE, "Songs you may like");
        }

        sectionsAdded = true;

        startLoadThread();
    }

    private void addSectionItem(int type, String title) {
        // Header rows carry no content object, only their view type and title.
        MyMusicListItem item = new MyMusicListItem(null, type, title);
        items.add(item);
    }

    @Override
    public void onFailure(int statusCode, ApiRequest.ErrorType errorType, String errorMessage) {

    }

    @Override
    public void onStart(int requestID) {
    }


    /**
     * These values serve both as adapter view types and as section keys, for example when
     * updateRecentlyDownloaded finds recently downloaded rows by view type 3.
     */
    private static final int TYPE_HEADER_MY_MUSIC = 1;
    private static final int TYPE_HEADER_ARTIST = 2;
    private static final int TYPE_HEADER_RECENTLY_DOWNLOADED = 3;
    private static final int TYPE_HEADER_SONGS_YOU_MAY_LIKE = 4;


    private boolean hasReachedLimit() {
        // E.g. 5 downloaded songs with a limit of 5 gives true; a limit of 0 is always reached.
        return settings.getDownloadedSongCount() >= settings.getDownloadLimit();
    }


    /**
     * Builds the recently downloaded rows from tracks, showing at most the download limit and
     * never more than the number of tracks. For non-subscribers the last row carries a message,
     * and when no row can be drawn a single placeholder row with no media item is returned
     * instead, so the result is never empty.
     */
    final ArrayList<MyMusicListItem> buildRecentlyDownloadedItems(List<MediaItem> tracks) {
        ArrayList<MyMusicListItem> items = new ArrayList<>();

        int downloadCount = this.settings.getDownloadedSongCount();
        int limit = this.settings.getDownloadLimit();
        boolean isSubscribed = SubscriptionChecker.isSubscribed(getActivity());

        // Caps the count at the limit: 7 downloads with a limit of 5 gives 5, and 2 downloads with
        // a limit of 5 gives 2.
        int visibleCount = downloadCount >= limit ? limit : downloadCount;

        String text = this.settings.getDownloadLimitText();
        if (visibleCount == 0) {
            // With nothing downloaded, the no-downloads text replaces the limit text; the
            // placeholder row below uses it.
            text = this.settings.getNoDownloadsText();
        }

        int drawCount = visibleCount;
        // E.g. visibleCount 5 but only 3 tracks gives drawCount 3, so the loop never reads past
        // the end of tracks.
        if (visibleCount >= tracks.size()) {
            drawCount = tracks.size();
        }
        for (int ix = 0; ix < drawCount; ix++) {
            MediaItem item = tracks.get(ix);
            // Every drawn track is tagged with the recently downloaded source, so later playback
            // and analytics see where it was started from.
            item.screensource = SourceSection.recently_downloaded.toString();
            item.setSource("recently_downloaded");
            String title = "";
            // Only the first row carries the section title; the rest get an empty title.
            if (ix == 0)
                title = getActivity().getResources().getString(R.string.title_recently_downloaded);


            boolean showLimitInfo = false;
            String history = "";
            // For non-subscribers the last row carries the remaining-downloads or subscribe message
            if (!isSubscribed && ix == drawCount - 1) {
                // COUNT becomes the number of downloads left: with limit 5 and 2 visible, the text
                // shows 3.
                history = text.replaceAll("COUNT", "" + (limit - visibleCount));
                // At the limit (0 left) the message switches to the subscribe text with SUB_NOW
                // filled in, and the row is flagged to show the limit info.
                if (visibleCount == limit) {
                    showLimitInfo = true;

                    text = this.settings.getSubscribeText();
                    history = text.replaceAll("SUB_NOW", "Subscribe now!");
                }
            }
            MyMusicOfflineItem myMusicOfflineItem = new MyMusicOfflineItem(item, title, history);
            myMusicOfflineItem.setShowLimitInfo(showLimitInfo);
            items.add(new MyMusicListItem(myMusicOfflineItem, TYPE_HEADER_RECENTLY_DOWNLOADED, title));
        }

        // Reached when drawCount is 0, i.e. no downloads or no tracks; subscribers get the
        // subscribed-downloads text, others the current text, with COUNT replaced by the full
        // limit (e.g. 5).
        if (items.size() == 0) {
            String title = getActivity().getResources().getString(R.string.title_recently_downloaded);
            String subtitle = "";

            if (isSubscribed) {
                subtitle = this.settings.getSubscribedDownloadsText();
            } else {
                subtitle = text;
            }

            subtitle = subtitle.replaceAll("COUNT", "" + limit);
            MyMusicOfflineItem myMusicOfflineItem = new MyMusicOfflineItem(null, title, subtitle);
            items.add(new MyMusicListItem(myMusicOfflineItem, TYPE_HEADER_RECENTLY_DOWNLOADED, title));
        }
        return items;
    }

    final void notifyCachedIds() {
        if (AppUtils.isOnline()) {
            // The id string is built on the calling thread and handed to LoadRunnable on the
            // handler's thread.
            final String params = getMediaIdsString();
            handler.post(new LoadRunnable(this, params));
        }

    }


    /**
     * Downloaded media backing the recently downloaded rows; getMediaIdsString,
     * removeDownloadedItem and notifyRecentlyDownloadedChanged all read it.
     */
    protected List<MediaItem> mediaItems = new ArrayList<>();


    final void notifyRecentlyDownloadedChanged() {
        int count = mediaItems.size();
        // Redraws one row per media item, starting at index 2, where the recently downloaded rows
        // begin after the My Music and Artists headers.
        adapter.notifyItemRangeChanged(2, count);
    }

    final void removeDownloadedItem(
            MediaItem item) {
        if (mediaItems == null || mediaItems.size() == 0)
            return;
        if (item == null)
            return;
        for (int i = 0; i < mediaItems.size(); i++) {
            // Items match by id, not by reference, and only the first match is removed.
            if (mediaItems.get(i).getId() == item.getId()) {
                mediaItems.remove(i);
                // After a removal the user attribute is set to the number of tracks the cache
                // manager still holds, not to the size of mediaItems.
                int count = AudioCacheManager.getCachedTracks(IxtaniaApplication.getContext()).size();
                HashMap<String, String> properties = new HashMap<>();
                properties.put("current_no_of_downloaded_songs", String.valueOf(count));
                MoEngageTracker.sendUserAttributes(properties);
                return;
            }
        }


    }

    @Override
    public void onItemAction(MediaItem item, int position) {
        // The item's current favorite flag chooses the request: a favorite item sends a "set"
        // request with this position, otherwise a "del" request, each with this fragment as
        // listener.
        if (item.isFavorite()) {
            mDataManager.fetchCommentsForItem(item, position, "set", this);
            AnalyticsTracker.trackEvent(AnalyticsCategory.Artist.toString(), AnalyticsAction.FollowArtist.toString(), null, 0L);
            AppsFlyerTracker.trackFavourite(getContext(), "Artist", String.valueOf(item.getId()));
        } else {
            mDataManager.fetchRatingsForItem(item, position, "del", this);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            // Pops the fragment back stack itself and reports the press as handled; when detached
            // it returns false so the caller handles it.
            getActivity().getSupportFragmentManager().popBackStack();
            return true;
        } else return false;
    }

    class PlayerStateReceiver extends BroadcastReceiver {
        final MyMusicFragment fragment = MyMusicFragment.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.info("Notify", "Notify:::::::::: PlayerStateReceiver");
            // Debounces a burst of player state broadcasts: any refresh still waiting is cancelled
            // and one new refresh is posted 100 ms later.
            if (handler != null && pendingUpdate != null)
                handler.removeCallbacks(pendingUpdate);
            pendingUpdate = new DeferredRefreshRunnable(this);
            handler.postDelayed(pendingUpdate, 100);
        }
    }

    private class TrackCachedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ixtania.myplay.activity.intent.action.track_cached")) {
                // Each newly cached track triggers a full reload of the offline items on a new
                // thread.
                startLoadThread();
            }
        }
    }


    /**
     * One Runnable instance shared by every load thread; calls that come close together can run it
     * on several threads at once.
     */
    Runnable loadTask = new OfflineMediaLoader(this);


    private void startLoadThread() {
        new Thread(loadTask).start();
    }

    private String getMediaIdsString() {
        // Copies mediaItems first, so the loop below reads a snapshot even if the list changes.
        List<MediaItem> items = new ArrayList<>(mediaItems);
        String params = "";
        for (int i = 0; i < items.size(); i++) {
            long id = items.get(i).getId();
            // Joins ids with commas without a leading comma: ids 12, 40 and 7 give "12,40,7", and
            // an empty list gives "".
            if (TextUtils.isEmpty(params)) {
                params = params + id;
            } else {
                params = params + ("," + id);
            }
        }
        return params;
    }

    public void onDisplayChanged(boolean isBackFrag, boolean isStart) {
        setupToolbar();
    }


    private void setupToolbar() {
        ((MainActivity) getActivity()).prepareFragmentToolbar();

        // Needs rootView, so it can only run after onCreateView; onViewCreated and
        // onDisplayChanged both call it.
        toolbar = rootView.findViewById(R.id.toolbar_actionbar_fragment);
        toolbar.setTitle("");

        LanguageTextView tViewHeader = (LanguageTextView) toolbar.findViewById(R.id.header);
        LanguageTextView tViewHeader_sub = (LanguageTextView) toolbar.findViewById(R.id.header_sub);
        tViewHeader.setVisibility(View.GONE);
        tViewHeader_sub.setVisibility(View.GONE);
        toolbar.findViewById(R.id.ll_texts).setVisibility(View.GONE);
        toolbar.findViewById(R.id.img_app_logo).setVisibility(View.VISIBLE);

        toolbar.setOnMenuItemClickListener(new NewsFeedMenuListener(this));

        if (toolbar.getMenu() != null) {
            // The menu is cleared before inflating so repeated setup calls do not stack duplicate
            // items.
            toolbar.getMenu().clear();
        }

        toolbar.inflateMenu(R.menu.menu_main_actionbar_fragment);


        MenuItem menuItemNewsFeed = toolbar.getMenu().findItem(R.id.menu_item_news_feed_frag);
        menuItemNewsFeed.setVisible(true);
        // The news feed item uses a custom action view, so its click listener goes on that view
        // rather than through the menu item click listener.
        menuItemNewsFeed.getActionView().setOnClickListener(new MainActivityClickListener(this));

        if ((!TextUtils.isEmpty(AppPreferences.getInstance(getActivity()).getAppThemeJson()))) {
            AppUtils.styleToolbar(getActivity(), toolbar);
        } else {
            AppUtils.styleToolbar(getActivity(), toolbar);
        }

    }


    /**
     * Replaces the recently downloaded rows in items with the rows passed in and hands the list to
     * the adapter; a null or empty argument leaves everything as it was.
     */
    void updateRecentlyDownloaded(ArrayList<MyMusicListItem> items) {
        try {
            if (items != null && items.size() > 0) {
                int len = MyMusicFragment.this.items.size();
                ArrayList<MyMusicListItem> itemsCopy = new ArrayList<>();
                // Iterating over a copy lets rows be removed from items without shifting the
                // indices the loop still reads.
                itemsCopy.addAll(MyMusicFragment.this.items);

                for (int n = 0; n < len; n++) {
                    if (itemsCopy.get(n).getViewType() == TYPE_HEADER_RECENTLY_DOWNLOADED) {

                        MyMusicFragment.this.items.remove(itemsCopy.get(n));
                    }
                }

                // E.g. [My Music, Artists, old rows, Songs you may like] becomes [My Music,
                // Artists, new rows, Songs you may like]; if items has fewer than two rows this
                // throws and the catch logs it.
                MyMusicFragment.this.items.addAll(2, items);
                if (hasReachedLimit())
                    if (MyMusicFragment.this.items != null) {
                        // When the limit is reached, a trailing Songs you may like header is
                        // dropped, matching addSectionHeaders, which leaves it out in that case.
                        if (MyMusicFragment.this.items.get(MyMusicFragment.this.items.size() - 1).getViewType() == TYPE_HEADER_SONGS_YOU_MAY_LIKE) {
                            MyMusicFragment.this.items.remove(MyMusicFragment.this.items.size() - 1);
                        }
                    }

                adapter.setListItems(MyMusicFragment.this.items);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }


    public static void cacheMediaItems(Context context, List<MediaItem> mediaItems) {
        // Null or empty lists start no thread; otherwise the export runs on its own new thread
        // each call.
        if (mediaItems != null && mediaItems.size() > 0) {
            new Thread(new OfflineLibraryExporter(context, mediaItems)).start();
        }
    }


    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * fragment.
     */
    Handler handler = new Handler();


    /**
     * The last deferred refresh posted by PlayerStateReceiver, kept so the next broadcast can
     * cancel it.
     */
    private Runnable pendingUpdate = null;


    final void onActivityShow() {

    }

    private void applyTheme(View rootView) {
        ImageView imgTheme = rootView.findViewById(R.id.img_theme);
        String themesJson = mDataManager.getUserPrefs().getAppThemeJson();
        if (!TextUtils.isEmpty(themesJson)) {
            // The theme JSON is parsed with Gson into an AppTheme, and the user's dark setting
            // picks the dark or light image URL.
            AppTheme theme = GsonProvider.getInstance().getGson(GsonProvider.sequence).fromJson(themesJson, AppTheme.class);
            String imageUrl;
            if (mDataManager.getUserPrefs().isDarkTheme()) {
                imageUrl = theme.getDarkImageUrl();
            } else {
                imageUrl = theme.getLightImageUrl();
            }
            // The placeholder drawable follows the dark setting as well; with no theme JSON the
            // image view is hidden instead.
            ImageLoader.getInstance(getActivity()).load(null, imageUrl, imgTheme, settings.isDarkTheme() ? R.drawable.bg_home_default_dark : R.drawable.bg_home_default, ImageLoader.DEFAULT_TAG);
        } else {
            imgTheme.setVisibility(View.GONE);
        }

    }


}
