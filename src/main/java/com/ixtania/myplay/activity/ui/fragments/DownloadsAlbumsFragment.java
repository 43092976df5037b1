/*
 * Lists the user's downloaded albums in a RecyclerView, together with banner ads, a horizontal
 * listing carousel and, for non-subscribers, a go-pro footer. onViewReady creates the adapter over
 * an empty mediaSets list and registers AlbumCacheReceiver. When an album-cached or album-updated
 * broadcast arrives, the receiver reloads albums from AudioCacheManager, refills mediaSets and
 * calls search(). If ads are enabled it also asks dataHelper for album listings, and onSuccess
 * passes them to the adapter's carousel row. DownloadsAdapter keeps its own copy of the list with
 * ad placeholder rows mixed in. The receiver registered in onViewReady is unregistered in
 * onDestroyView, so the two must stay paired.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.api.ApiRequest;
import com.ixtania.myplay.activity.network.RequestManager;
import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaSetDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.adapters.HomeListingAdapter3;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.PopupOptionsDialog;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SortOptionsPopup;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ResponseListener so that it can be passed to dataHelper.fetchMediaList; of the three
 * callbacks, only onSuccess does any work.
 */
public class DownloadsAlbumsFragment extends AbstractDownloadsFragment implements ResponseListener {
    private final String TAG = DownloadsAlbumsFragment.class.getSimpleName();
    /**
     * True means the list keeps the order it was loaded in. False makes onItemsFiltered sort it by
     * title. The value also picks the sort label and the menu options that are shown.
     */
    boolean sortByRecent=true;
    /**
     * Non-null only while registered; onDestroyView and onViewReady check it so the receiver is
     * never registered or unregistered twice.
     */
    private AlbumCacheReceiver albumCacheReceiver;
    /**
     * Created in onViewReady, so it is null before the view exists and refreshAdapter then does
     * nothing.
     */
    DownloadsAdapter albumsAdapter;

    @Override
    void initViews() {
        // Shows the current sort mode, not the option that would switch it.
        if(sortByRecent)
            sortOptionView.setText(R.string.sort_by_recent);
        else
            sortOptionView.setText(R.string.sort_by_a_z);
    }

    @Override
    public void refreshAdapter() {
        // setItems re-inserts the ad placeholders and then redraws the whole list.
        if(albumsAdapter!=null) {
            AppLogger.log("DownloadMusicFragment","DownloadsPlaylistsFragment playlistsAdapter");
            albumsAdapter.setItems(mediaSets);
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // field is cleared here and a later onViewReady registers a new one.
        if(albumCacheReceiver!=null){
            getContext().unregisterReceiver(albumCacheReceiver);
            albumCacheReceiver =null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Queues a CacheLoadRunnable bound to this fragment on every onStart, not just the first
        // one.
        RequestManager.execute(new CacheLoadRunnable(this));
    }

    @Override
    public void onSuccess(int id, Map<String, Object> map) {
        // Only responses for this request id are handled; any other id is ignored.
        if(id==200457){
            try {
                // If the map lacks the key or holds another type, the NullPointerException or
                // ClassCastException that follows is caught below.
                com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse homeListingResponse = (com.ixtania.myplay.activity.data.dao.ixtania.HomeListingResponse) map.get("response");
                if (albumsAdapter != null) {
                    // The hosting activity must be a HomeActivity, because it receives taps from
                    // the carousel items.
                    albumsAdapter.setItemListener(((HomeActivity) getActivity()));
                    albumsAdapter.setHomeListings(homeListingResponse.getListings());
                }
            }
            catch (Exception e){
                // Errors here are only logged, so a bad response leaves the carousel row as it
                // was.
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Failures are ignored, so the carousel keeps whatever listings it had before, or stays hidden
     * if it had none.
     */
    @Override
    public void onFailure(int id, ApiRequest.ErrorType errorType, String message) {

    }

    @Override
    public void onStart(int id) {

    }

    @Override
    void onSortClicked(View v) {
        // The first option always switches to the other sort order: "A to Z" while sorting by
        // recent, and "recent" otherwise. The second option opens settings.
        String[] MENU_OPTIONS = new String[] {getString(R.string.go_offline_option_sort_a_to_z),getString(R.string.go_offline_option_settings)};

        if(!sortByRecent)
            MENU_OPTIONS = new String[] {getString(R.string.go_offline_option_sort_recent),getString(R.string.go_offline_option_settings)};

        try {
            // The popup is built inside a try block, so an error while creating or showing it is
            // only logged.
            SortOptionsPopup popup = new SortOptionsPopup(getActivity(), MENU_OPTIONS,null,true);
            popup.setOnOptionSelectedListener(new SortMenuClickListener(this));
            popup.show(v);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    void onViewReady(View mContentView) {
        // The fragment and the adapter hold separate lists: the adapter copies mediaSets in
        // loadItems and adds ad rows to its own copy.
        mediaSets = new ArrayList<>();
        albumsAdapter = new DownloadsAdapter(mediaSets);
        getRecyclerView().setAdapter(albumsAdapter);

        // Checked so that recreating the view while a receiver is still registered does not add a
        // second one.
        if(albumCacheReceiver==null){
            albumCacheReceiver = new AlbumCacheReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.album_cached");
            intentFilter.addAction("com.ixtania.myplay.activity.intent.action.album_updated");

            // Registered on the fragment's context, which is why onDestroyView unregisters it on
            // that same context.
            getContext().registerReceiver(albumCacheReceiver, intentFilter);
        }
        searchBox.setHint(getActivity().getResources().getString(R.string.download_search_hint_album));
        // Runs after the hint is set, because setupSearch acts on the same searchBox.
        setupSearch();
    }

    private class AlbumCacheReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter admits only these two.
            if(intent.getAction().equals("com.ixtania.myplay.activity.intent.action.album_cached") || intent.getAction().equals("com.ixtania.myplay.activity.intent.action.album_updated")){
                // displaySets keeps the full cached list; mediaSets is the copy that search() and
                // sorting work on.
                displaySets = AudioCacheManager.getCachedAlbums(getContext());
                mediaSets.clear();
                // Clearing the counts makes each row compute its offline count again when it is
                // next bound.
                albumsAdapter.offlineCounts.clear();
                // A new copy is added, so changes to mediaSets do not reach displaySets.
                mediaSets.addAll(new ArrayList<>(displaySets));
                search();

                if (AppLogger.isAdsEnabled(getActivity())) {
                    // Passes this fragment as the ResponseListener; the listings come back through
                    // onSuccess.
                    dataHelper.fetchMediaList(DownloadsAlbumsFragment.this,
                            MediaType.ALBUM, null);

                }
            }
        }
    }

    @Override
    void onItemsFiltered(ArrayList<MediaItem> filteredItems, ArrayList<MediaSetDetails> filteredSets) {
        // Sorts mediaSets in place, only in A-Z mode and only when it is not empty. The list keeps
        // its current order when sortByRecent is true.
        if(!sortByRecent && mediaSets.size()>0)
            Collections.sort(mediaSets, new TitleComparator2(this));
    }

    /**
     * Builds rows from its own items list. Album rows are type 1 and ad placeholders are type 3.
     * These are followed by one listing row (type 4) and, for non-subscribers, a footer (type 2).
     * An empty list shows a text row (type 0) in place of the albums.
     */
    class DownloadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /** The fragment that shows this list. */
        final DownloadsAlbumsFragment fragment = DownloadsAlbumsFragment.this;


        /**
         * The adapter's own copy, filled by loadItems, which may insert ad placeholder entries
         * between the albums.
         */
        List<MediaSetDetails> items =new ArrayList<>();
        private ImageLoader imageLoader;
        private HomeListingListener itemListener;
        /**
         * Passed to contentCount, whose result does not depend on it.
         */
        final int homeListingPosition =4;
        /**
         * Maps an adapter position to the banner layout built for it, so a rebind reuses the
         * loaded ad instead of requesting a new one.
         */
        private HashMap<Integer, RelativeLayout> adLayoutCache =null;
        private List<com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData> homeListings = new ArrayList<>();
        /**
         * Offline track count per album id. A missing key starts a count lookup; a stored value of
         * 0 shows only the song count.
         */
        HashMap<Long,Integer> offlineCounts = new HashMap<>();
        private AdManager adManager;
        /**
         * Any item whose title starts with this prefix is drawn as an ad row, not as an album.
         */
        private String adUnitPrefix="ad_unit_id_";

        /**
         * Handles both the more-button popup and row taps, so both paths open the same album
         * actions.
         */
        private MediaItemOptionListener actionListener =new OfflineAlbumOptionListener(this);

        DownloadsAdapter(List<MediaSetDetails> items) {
            loadItems(items);
            adLayoutCache = new HashMap<>();
            // Runs after loadItems, which does not touch the ad cache or AdManager.
            adManager = AdManager.getInstance(getActivity());
        }

        /**
         * Returns the position of the listing row: the item count, or 1 when the list is empty.
         * For example, with 5 items the albums fill positions 0 to 4, so the listing row is at 5.
         */
        private int contentCount(int viewType){
            if(items!=null && items.size()>0){
                return items.size();
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // Empty list: the text row plus the listing row (2 rows), plus the footer for
            // non-subscribers (3 rows). Otherwise: the items plus the listing row, plus the footer
            // when not subscribed.
            if(items.size()==0){
                if(SubscriptionChecker.isSubscribed(getActivity())){
                    return 2;
                }
                return 3;
            }
            else {

                if(SubscriptionChecker.isSubscribed(getActivity())){
                    return items.size()+1;
                }
                else if(items!=null && items.size()>0){
                    return items.size()+2;
                }
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position){
            // Checks the fragment's mediaSets, not the adapter's items, to decide whether to show
            // the empty-text row.
            if ((mediaSets.size() == 0 && position == 0) ) {
                return 0;
            }
            else if (items.size() > position) {
                // Rows with the ad prefix become ad rows. Example: 3 items for a non-subscriber
                // give 5 rows: positions 0 to 2 are types 1 or 3, position 3 is type 4 and
                // position 4 is the footer.
                if (items.get(position).getTitle().startsWith(adUnitPrefix) ){
                    return 3;
                }
                else {
                    return 1;
                }
            } else if ((items.size() == 0 && position == 1) || items.size() == position) {
                return 4;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof TextViewHolder) {
                ((TextViewHolder) holder).headingText.setText(getString(R.string.download_no_content_album));
            }
            else if (holder instanceof DownloadItemViewHolder) {
                DownloadItemViewHolder viewHolder = (DownloadItemViewHolder) holder;

                // Recycled holders can keep state from another row, so visibility, background and
                // selection are reset on every bind.
                viewHolder.thumbnail.setVisibility(View.VISIBLE);
                viewHolder.layoutContainer.setBackgroundColor(AppUtils.getThemeColor(getActivity(), R.attr.bgColor, R.color.application_background_grey));
                viewHolder.playButton.setSelected(false);

                final MediaSetDetails item = items.get(position);

                // onClick reads these tags back to find the album and its adapter position; the
                // position counts ad rows too.
                viewHolder.layoutContainer.setTag(R.id.view_tag_view_holder, viewHolder);
                viewHolder.layoutContainer.setTag(R.id.view_tag_object, item);
                viewHolder.layoutContainer.setTag(R.id.view_tag_position, position);
                viewHolder.layoutContainer.setOnClickListener(this);

                if(item!=null){
                    try {
                        if (item.getTitle()!= null) {
                            viewHolder.topText.setText(item.getTitle());
                            // Highlights the current search text in the title.
                            AppUtils.highlightText(viewHolder.topText, searchText, getContext());
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }

                // Writes the plain song count first; updateOfflineCount may replace it, either at
                // once or later from its lookup.
                viewHolder.subText.setText(item.getTrackCount() + " Songs");
                AppUtils.highlightText(viewHolder.subText, searchText, getContext());

                updateOfflineCount(item, viewHolder.subText);

                // Shows the placeholder first, so a recycled view never shows another album's
                // artwork while the new image loads.
                viewHolder.thumbnail.setImageResource(R.drawable.background_media_details_playlist_inside_thumb);
                loadThumbnail(item, viewHolder.thumbnail);
                viewHolder.moreButton.setVisibility(View.VISIBLE);
                // The more button uses the adapter's onClick, which tells it apart from a row tap
                // by view id.
                viewHolder.moreButton.setOnClickListener(this);
                viewHolder.thumbnail.setTag(R.id.view_tag_position, position);

                PlayerService playerService = MusicService.playerService;
                if (playerService != null) {
                    playerService.getQueuePosition();
                }

                // Download rows never show play or cache progress controls and are always enabled.
                viewHolder.playButton.setVisibility(View.GONE);
                viewHolder.cacheProgress.setVisibility(View.GONE);
                viewHolder.layoutContainer.setEnabled(true);
                viewHolder.disabledOverlay.setVisibility(View.GONE);
            }
            else if(holder instanceof AdViewHolder){
                // The placeholder's title suffix selects the ad placement.
                MediaSetDetails item = items.get(position);
                AdViewHolder viewHolder = (AdViewHolder) holder;
                viewHolder.adContainer.setVisibility(View.VISIBLE);

                RelativeLayout layout = null;
                // One layout is kept per position, so scrolling back to an ad reuses its banner.
                if(adLayoutCache.containsKey(position)) {
                    layout = adLayoutCache.get(position);
                }

                // Suffixes 1, 2 and 3 map to the three placements. A layout with any other title
                // is still cached, but it stays empty.
                if(layout==null) {

                    layout = new RelativeLayout(getActivity());
                    if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals(adUnitPrefix + "1")) {
                        adManager.showBanner(getActivity(), layout, AdPlacement.My_Playlist_Spot1);
                    } else if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals(adUnitPrefix + "2")) {
                        adManager.showBanner(getActivity(), layout, AdPlacement.My_Playlist_Spot2);
                    } else if (!TextUtils.isEmpty(item.getTitle()) && item.getTitle().equals(adUnitPrefix + "3")) {
                        adManager.showBanner(getActivity(), layout, AdPlacement.My_Playlist_Spot3);
                    }
                    adLayoutCache.put(position,layout);
                }
                // A View can have only one parent, and a cached layout may still be attached to an
                // earlier holder, so it is detached before it is added here.
                if(layout.getParent()!=null)
                ((RelativeLayout) layout.getParent()).removeView(layout);

                viewHolder.adContainer.removeAllViews();
                viewHolder.adContainer.addView(layout);
            }
            else if(holder instanceof HomeListingViewHolder) {
                HomeListingViewHolder viewHolder = (HomeListingViewHolder) holder;
                // With no listings the whole carousel section is hidden. Otherwise only the first
                // listing is shown.
                if (AppUtils.isEmpty(homeListings)) {
                    viewHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.GONE);
                } else {
                    HomeListingData data = homeListings.get(0);
                    viewHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.VISIBLE);
                    viewHolder.setTitle(data.getTitle());
                    RecyclerView recyclerViewContinueListening = (RecyclerView) viewHolder.itemView.findViewById(R.id.recycler_view_continue_listening);
                    TextView more = (TextView) viewHolder.itemView.findViewById(R.id.text_more);
                    // The more link is hidden in both branches. The non-empty branch also logs the
                    // content size.
                    if (data.isEmptyListing()) {
                        more.setVisibility(View.GONE);
                    } else {
                        List<com.ixtania.myplay.activity.data.dao.ixtania.MediaItem>  mediaItems= data.getContentList();
                        AppLogger.log("HomeListingAdapter", "Name:" + data.getTitle() + " :: Content Size:" + mediaItems.size());
                        more.setVisibility(View.GONE);
                    }

                    // A new horizontal layout manager is set on every bind.
                    recyclerViewContinueListening.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    // Reuses the carousel adapter stored on the holder, giving it the current
                    // listener and data, so the nested RecyclerView is not rebuilt.
                    if(viewHolder.nestedAdapter !=null && viewHolder.nestedAdapter instanceof HomeListingAdapter3){
                        HomeListingAdapter3 adapter = (HomeListingAdapter3) viewHolder.nestedAdapter;
                        AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: ");
                        adapter.setListener(itemListener);
                        adapter.setListingData(data);
                    }
                    else {
                        // The first bind of this holder creates the carousel adapter, marks it
                        // downloadable and stores it on the holder for later binds.
                        HomeListingAdapter3 adapter = new HomeListingAdapter3(getActivity(), data);
                        adapter.setDownloadable(true);
                        adapter.setListener(itemListener);
                        recyclerViewContinueListening.setAdapter(adapter);
                        viewHolder.nestedAdapter = adapter;
                    }

                    CarouselHelper.setupCarousel(getActivity(), recyclerViewContinueListening, data.getTitle());
                }
            }
            else {
                // Footer rows hold only the go-pro button.
                View view = ((FooterViewHolder) holder).footerView;
                View v1 = view.findViewById(R.id.btn_pro);
                v1.setOnClickListener(new GoProClickListener(DownloadsAlbumsFragment.this));
            }
        }



        /**
         * Hides the keyboard first, so a tap during search dismisses it.
         */
        @Override
        public void onClick(View v) {
            AppUtils.hideKeyboard(getActivity());
            switch (v.getId()) {
                case R.id.player_queue_line_button_more: {
                    // Climbs three parents from the more button to the row container that holds
                    // the tags set in onBindViewHolder; this depends on the nesting in
                    // list_item_downloads.
                    RelativeLayout layout = (RelativeLayout) v.getParent().getParent().getParent();
                    int position = (int) layout.getTag(R.id.view_tag_position);
                    MediaSetDetails mediaSetDetails = (MediaSetDetails) layout.getTag(R.id.view_tag_object);

                    // Builds a MediaItem from the album so the options popup and analytics can
                    // treat it as an album with the offline-album source.
                    MediaItem item = new MediaItem(mediaSetDetails.getId(), mediaSetDetails.getTitle(), "", "", mediaSetDetails.getSubtitle(),
                            mediaSetDetails.getThumbnailUrl(), MediaContentType.MUSIC.toString(), mediaSetDetails.getTrackCount(), mediaSetDetails.getEpisodeCount(), mediaSetDetails.getImages(), 0, SourceSection.offlinealbum.toString());
                    item.setSource("download_albums");
                    item.setMediaType(MediaType.ALBUM);
                    PopupOptionsDialog optionsPopup = new PopupOptionsDialog(getActivity(), 1, item, position, actionListener,
                            getActivity(), SourceSection.offlinealbum.toString(), true);
                    optionsPopup.showPopup(v);
                    // Disabled while the popup is open so repeated taps cannot open more popups;
                    // the dismiss listener is given this button.
                    v.setEnabled(false);
                    optionsPopup.setDismissListener(new MoreButtonDismissListener(this, v));
                    break;
                }
                // Row taps read the tags straight from the clicked container.
                case R.id.relativelayout_player_queue_line: {
                    int position = (int) v.getTag(R.id.view_tag_position);
                    MediaSetDetails mediaSetDetails = (MediaSetDetails) v.getTag(R.id.view_tag_object);

                    MediaItem item = new MediaItem(mediaSetDetails.getId(), mediaSetDetails.getTitle(), "", "", mediaSetDetails.getSubtitle(),
                            mediaSetDetails.getThumbnailUrl(), MediaContentType.MUSIC.toString(), mediaSetDetails.getTrackCount(), mediaSetDetails.getEpisodeCount(), mediaSetDetails.getImages(), 0, SourceSection.offlinealbum.toString());
                    item.setSource("download_albums");
                    item.setMediaType(MediaType.ALBUM);

                    // The tracked position is 1-based, so the first row is reported as 1.
                    CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), AppUtils.getTrackingType(item), AppUtils.getTrackingName(item), position + 1);
                    // A tap on the row goes straight to the album's details, not to the popup.
                    actionListener.onMediaItemOptionShowDetailsSelected(item, position);
                    break;
                }
            }
        }

        /**
         * Mapping: 0 is the empty text, 1 an album, 3 an ad, 4 the listing row, and any other type
         * (2 in practice) the footer.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType==0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_layout, parent, false);
                return new TextViewHolder(v);
            }
            if(viewType==1) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_downloads, parent, false);
                return new DownloadItemViewHolder(v);
            }
            if(viewType==3){
                // Inflated with no parent, so the layout parameters from the ad layout's root are
                // not applied.
                View layout = LayoutInflater.from(getActivity()).inflate(R.layout.include_common_ads, null);
                return new AdViewHolder(layout);
            }
            else if(viewType==4){
                // Inflating without a parent drops the root's layout parameters, so full width and
                // wrap-content height are set explicitly below.
                final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
                DownloadsAlbumsFragment.HomeListingViewHolder homeListingViewHolder = new DownloadsAlbumsFragment.HomeListingViewHolder(v);
                v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                return homeListingViewHolder;
            }
            else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer_go_pro, parent, false);
                FooterViewHolder holder = new FooterViewHolder(v);
                return holder;
            }
        }

        /**
         * Copies the given list, so later changes by the caller do not affect the adapter; a null
         * argument throws here.
         */
        public void setHomeListings(List<com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData> homeListingData) {
            this.homeListings = new ArrayList<>(homeListingData);
            // Refreshes only the listing row, whose position contentCount returns.
            int index = contentCount(homeListingPosition);
            if(index!=-1) {
                notifyItemChanged(index);
            }else {
                notifyDataSetChanged();
            }
        }

        /**
         * Ad rows are inserted only when the network is available, Wi-Fi is connected and ads are
         * enabled. Otherwise the items are copied unchanged.
         */
        private void loadItems(List<MediaSetDetails> items){
            if(AppLogger.isNetworkAvailable(getActivity()) && AppLogger.isWifiConnected(getActivity()) && AppLogger.isAdsEnabled(getActivity())) {
                this.items.clear();
                if (items != null && items.size() > 0) {
                    this.items.addAll(items);
                    // The bound is checked against the list as it grows. Example with 13 albums:
                    // an ad at 0 makes 14 entries, an ad at 7 makes 15, and an ad at 14 makes 16;
                    // then 21 is past the end. Each ad is followed by six albums.
                    for (int i = 0; i <= this.items.size(); i = i + 7) {
                        if (i == 0) {
                            // Placeholders carry the ad suffix in their title field. The first ad
                            // gets suffix 1, the one at 7 gets 2, and every later ad gets 3.
                            MediaSetDetails bannerAds = new MediaSetDetails(0, "", "", adUnitPrefix + "1", "",
                                    "", "", 0, 0, "", 0, 0, 0,0, null,null,MediaType.PLAYLIST,"",null,"");
                            this.items.add(i,bannerAds);
                        } else if (i <= 7) {
                            MediaSetDetails bannerAds = new MediaSetDetails(0, "", "", adUnitPrefix + "2", "",
                                    "", "", 0, 0, "", 0, 0, 0,0, null,null,MediaType.PLAYLIST,"",null,"");
                            this.items.add(i, bannerAds);
                        } else {
                            MediaSetDetails bannerAds = new MediaSetDetails(0, "", "", adUnitPrefix + "3", "",
                                    "", "", 0, 0, "", 0, 0, 0,0, null,null,MediaType.PLAYLIST,"",null,"");
                            this.items.add(i, bannerAds);
                        }
                    }
                }
            }
            else{
                // Without ads the adapter gets a plain copy, so it still does not share the
                // caller's list.
                this.items.clear();
                this.items.addAll(items);
            }
        }

        public void setItemListener(HomeListingListener itemListener) {
            this.itemListener = itemListener;
        }

        /**
         * Uses the cached count if there is one. Example: 12 tracks with 5 offline shows "12 Songs
         * - 5 Offline". An album with no cached count starts a new DownloadCountThread on every
         * bind.
         */
        private void updateOfflineCount(final MediaSetDetails item, final TextView subText) {
                if (offlineCounts.containsKey(item.getId())) {
                    if (offlineCounts.get(item.getId()) > 0) {
                        subText.setText(item.getTrackCount() + " Songs - " + String.valueOf(offlineCounts.get(item.getId())) + " Offline");
                    }
                } else {
                    new DownloadCountThread(this,item, subText).start();
                }
        }

        /**
         * Posts the text change to the UI thread through runOnUiThread, so callers on other
         * threads can use it; getActivity() must still be non-null.
         */
        final void updateTextOnUi(final TextView view, int songCount, int offlineCount) {
            getActivity().runOnUiThread(new SongCountTextUpdater(this,view, songCount, offlineCount));
        }

        /**
         * Positions shift whenever ad rows are added or removed, so the whole list is notified
         * rather than single items.
         */
        public void setItems(List<MediaSetDetails> items){
            loadItems(items);
            notifyDataSetChanged();
        }

        /**
         * An explicit image URL takes priority. Otherwise the first URL resolved from the images
         * is used, and if there is none the placeholder stays.
         */
        private void loadThumbnail(MediaSetDetails item, ImageView thumbnail){
            if(item!=null) {
                imageLoader = ImageLoader.getInstance(getActivity());
                // Tries the images resolved with argument 2 first and falls back to argument 0
                // when that gives none.
                String[] thumArray = MediaUrlResolver.getImageUrls(item.getImages(), 2, DataManager.getDensityBucket());
                if ((thumArray == null) || (thumArray != null && thumArray.length == 0)) {
                    thumArray = MediaUrlResolver.getImageUrls(item.getImages(), 0, DataManager.getDensityBucket());
                }
                if(getActivity()!=null && !TextUtils.isEmpty(item.getImageUrl())) {
                    imageLoader.load(null,item.getImageUrl(),thumbnail,R.drawable.background_media_details_playlist_inside_thumb, null);
                }
                else if(thumArray!=null && thumArray.length>0 && !TextUtils.isEmpty(thumArray[0])) {
                    imageLoader.load(null, thumArray[0], thumbnail, R.drawable.background_media_details_playlist_inside_thumb, null);
                }

            }
        }
    }

    /**
     * Holder for the empty-list message row (view type 0).
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        public final TextView headingText;

        public TextViewHolder(View itemView) {
            super(itemView);

            headingText = (TextView) itemView.findViewById(R.id.txt_heading);
        }
    }

    /**
     * Holder for the go-pro footer; its button is wired up on each bind.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public View footerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView=itemView;
        }
    }

    /**
     * Holder for the carousel row; nestedAdapter stays with the holder so later binds can reuse
     * it.
     */
    private class HomeListingViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView.Adapter nestedAdapter;

        public HomeListingViewHolder(View itemView) {
            super(itemView);
        }
        public void setTitle(String title) {
            TextView textView = (TextView) itemView.findViewById(R.id.text_title);
            textView.setText(title);
        }
    }

    /**
     * Looks up the views of an album row once, when the holder is created, so binds do not search
     * the view tree again.
     */
    private class DownloadItemViewHolder extends RecyclerView.ViewHolder {
        ImageView playButton;
        TextView topText, subText;
        ImageView thumbnail;
        GlymphTextView moreButton;
        ProgressBar loadingIndicator;
        RelativeLayout layoutContainer;
        CustomCacheStateProgressBar cacheProgress;
        public View disabledOverlay;

        public DownloadItemViewHolder(View itemView) {
            super(itemView);

            layoutContainer = (RelativeLayout) itemView.findViewById(R.id.relativelayout_player_queue_line);
            playButton = (ImageView) itemView.findViewById(R.id.media_details_track_button_play);
            topText = (TextView) itemView.findViewById(R.id.player_queue_line_top_text);
            subText = (TextView) itemView.findViewById(R.id.player_queue_text_media_type_and_name);
            thumbnail = (ImageView) itemView.findViewById(R.id.player_queue_media_image);
            moreButton = (GlymphTextView) itemView.findViewById(R.id.player_queue_line_button_more);
            loadingIndicator = (ProgressBar) itemView.findViewById(R.id.player_queu_loading_indicator_handle);
            cacheProgress = (CustomCacheStateProgressBar) itemView.findViewById(R.id.player_queue_progress_cache_state);
            disabledOverlay = itemView.findViewById(R.id.view_disable);
        }
    }

    /**
     * Holder for an ad row; adContainer receives the cached banner layout on each bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;


        public AdViewHolder(View v) {
            super(v);

            adContainer = (RelativeLayout) v.findViewById(R.id.rl_common_ad);

        }
    }
}
