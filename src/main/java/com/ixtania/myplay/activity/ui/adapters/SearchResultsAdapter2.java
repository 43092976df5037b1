/*
 * RecyclerView adapter that lists media items, mostly playlists, with banner ad rows mixed in and
 * one horizontal home listing row at the end. setMediaItems copies the items and inserts
 * placeholder MediaItems whose titles start with adUnitPrefix; getItemViewType turns those into ad
 * rows and makes the position equal to the item count the home listing row. Binding stores the
 * item and its position as view tags, and the adapter's own onClick reads them back and dispatches
 * on the view id. Ad banners are cached per position, and binding the last row asks the scroll
 * listener to refresh.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaCategoryType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.listeners.MediaItemOptionListener;
import com.ixtania.myplay.activity.ui.listeners.RefreshListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.PopupOptionsDialog;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.PopupOptionsDialog;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * Titles that start with this prefix mark ad placeholder rows. getItemViewType treats any item
     * whose title begins with it as an ad, and the suffixes 1, 2 and 3 pick the banner placement.
     */
    public static String adUnitPrefix = "ad_unit_id_";
    private String sourceName = "";
    private RefreshListener scrollListener;
    private MediaItemOptionListener itemOptionListener;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder: 1 is an ad
     * row, 2 is a playlist line and 3 is the trailing home listing row.
     */
    int viewTypeAd = 1;
    int viewTypePlaylist = 2;
    int viewTypeHomeListing = 3;
    private HomeListingListener contentListener;
    private FragmentActivity activity;
    private DataManager sessionManager;
    private AdManager adsManager;
    private String bottomText;
    /**
     * Banner containers keyed by adapter position, not by item, so rebinding a position reuses its
     * banner instead of requesting a new one. The map is null after clearAdCache and is rebuilt
     * lazily on the next ad bind.
     */
    private HashMap<Integer, RelativeLayout> adLayoutCache = null;
    private boolean adsEnabled = true;

    /**
     * Only the first entry is ever shown or marked; any later entries are kept but not used.
     */
    private List<HomeListingData> homeListings = new ArrayList<>();
    /**
     * Controls two things: whether setHomeListings marks listing contents that already appear in
     * the list, and whether a newly created inner adapter shows favorites.
     */
    private boolean homeListingEnabled = false;

    public SearchResultsAdapter2(List<MediaItem> mediaItems, FragmentActivity activity, MediaCategoryType mColumnSize, MediaContentType contentType, AdManager adsManager, boolean adsEnabled, String sourceName) {
        this.adsEnabled = adsEnabled;
        this.activity = activity;
        // activity and adsEnabled must be assigned before this call, because setMediaItems reads
        // both to decide whether to insert ad placeholders.
        setMediaItems(mediaItems);
        sessionManager = DataManager.getInstance(this.activity);
        this.adsManager = AdManager.getInstance(activity);
        adLayoutCache = new HashMap<>();
        this.sourceName = sourceName;
        // Translated suffix appended after a playlist's track count on the bottom line, as in "12
        // " followed by this text.
        String text = activity.getResources().getString(R.string.search_results_layout_bottom_text_album_playlist);
        text = AppUtils.getTranslatedText(activity, text);
        bottomText = text;
    }

    public void setListener(HomeListingListener listener) {
        contentListener = listener;
    }

    public void setMediaItems(List<MediaItem> mediaItems) {
        // Placeholders are inserted only when ads are enabled globally, enabled for this adapter,
        // and the device is online. On this branch a null or empty list leaves the current items
        // in place.
        if (AppLogger.isAdsEnabled(activity) && adsEnabled && AppUtils.isOnline()) {
            if (mediaItems != null && mediaItems.size() > 0) {
                // Clearing first makes the call a full replacement, so placeholders from an
                // earlier call are not kept.
                this.mediaItems.clear();
                this.mediaItems.addAll(mediaItems);
                // An ad placeholder goes before every seventh item.
                for (int i = 0; i <= this.mediaItems.size(); i = i + 7) {
                    // The loop bound is re-read after each insert, so placeholders shift later
                    // items. With 10 items, "1" goes in at 0 (size 11) and "2" at 7 (size 12), and
                    // i=14 ends the loop. With 6 items, "1" goes in at 0 (size 7), and since 7 <=
                    // 7 a "2" is appended at the end. Every position from 14 on gets a "3".
                    if (i == 0) {
                        MediaItem mediaItem = new MediaItem(0L, adUnitPrefix + "1", "no", "no", "0", "0", "no", 0, 0L, SourceSection.myplaylist.toString());
                        this.mediaItems.add(i, mediaItem);
                    } else if (i <= 7) {
                        MediaItem mediaItem = new MediaItem(0L, adUnitPrefix + "2", "no", "no", "0", "0", "no", 0, 0L, SourceSection.myplaylist.toString());
                        this.mediaItems.add(i, mediaItem);
                    } else {
                        MediaItem mediaItem = new MediaItem(0L, adUnitPrefix + "3", "no", "no", "0", "0", "no", 0, 0L, SourceSection.myplaylist.toString());
                        this.mediaItems.add(i, mediaItem);
                    }
                }
            }
        } else {
            // Without ads, the list is copied as-is and no ad rows appear.
            this.mediaItems.clear();
            this.mediaItems.addAll(mediaItems);
        }
    }

    private int getListSize(int viewType) {
        if (mediaItems != null && mediaItems.size() > 0) {
            return mediaItems.size();
        } else {
            return 1;
        }
    }

    public void setHomeListingEnabled(boolean enabled) {
        homeListingEnabled = enabled;
    }

    public void setHomeListings(List<HomeListingData> homeListings) {
        // The list is copied, but it holds the same HomeListingData objects as the caller's list,
        // so the status changes below are visible to the caller as well.
        this.homeListings = homeListings != null ? new ArrayList<>(homeListings) : new ArrayList<HomeListingData>();
        // Marking runs only if setHomeListingEnabled(true) was called before this method;
        // otherwise the contents keep their status.
        if (homeListingEnabled) {
            if (homeListings != null && homeListings.size() > 0) {
                HomeListingData lData = homeListings.get(0);
                if (!AppUtils.isEmpty(lData.getContents()) && !AppUtils.isEmpty(mediaItems)) {
                    List<Long> cIds = new ArrayList<>();
                    for (MediaItem mediaItem : mediaItems) {
                        // Ad placeholders are built with id 0, so this check leaves them out of
                        // the id set.
                        if (mediaItem.getId() != 0L) {
                            cIds.add(Long.valueOf(mediaItem.getId()));
                        }
                    }
                    for (HomeListingContent content : lData.getContents()) {
                        // For example, with list item ids 12 and 30 and listing contents 12 and
                        // 44, only content 12 gets status 1.
                        if (cIds.contains(content.getId())) {
                            content.setStatus(1);
                        }
                    }
                }
            }
        }
        // The size equals the position of the home listing row, so only that row is rebound.
        int listSize = mediaItems.size();
        if (listSize != -1) {
            notifyItemChanged(listSize);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the home listing row, which is counted even when the item list is
        // empty; with no items the count is 1.
        return mediaItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // The home listing row sits at the position equal to the item count, e.g. position 12 when
        // there are 12 items at positions 0 to 11. The first branch is the zero-item case of the
        // same rule.
        if (mediaItems.size() == 0 && position == 0) {
            viewType = viewTypeHomeListing;
        } else if (mediaItems.size() == position) {
            viewType = viewTypeHomeListing;
        } else {
            // A real item whose title begins with the prefix would also be shown as an ad row.
            if (mediaItems.get(position).getTitle().startsWith(adUnitPrefix)) {
                viewType = viewTypeAd;
            } else {
                viewType = viewTypePlaylist;
            }
        }
        return viewType;
    }

    public List<MediaItem> getMediaItems() {
        return this.mediaItems;
    }

    /**
     * Dropping the map means every ad row requests a new banner on its next bind.
     */
    public void clearAdCache() {
        adLayoutCache = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AppLogger.info("MainSearchResult", "Search Adapter Start");
        if (holder instanceof AdViewHolder) {
            MediaItem mediaItem = mediaItems.get(position);
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.adLayout.setVisibility(View.VISIBLE);
            // Rebuilds the cache if clearAdCache emptied it.
            if (adLayoutCache == null) {
                adLayoutCache = new HashMap<>();
            }
            RelativeLayout relativeLayout = null;

            // A cached container lets the banner survive scrolling; a miss creates the container
            // and requests its banner only once per position.
            if (adLayoutCache.containsKey(position)) {
                relativeLayout = adLayoutCache.get(position);
            }
            if (relativeLayout == null) {
                relativeLayout = new RelativeLayout(activity);
                // The title suffix selects the placement: "1" is spot 1, "2" is spot 2 and "3" is
                // spot 3. A title matching none of these still gets an empty container, which is
                // cached.
                if (!TextUtils.isEmpty(mediaItem.getTitle()) && mediaItem.getTitle().equals(adUnitPrefix + "1")) {
                    adsManager.showBanner(activity, relativeLayout, AdPlacement.My_Playlist_Spot1);
                } else if (!TextUtils.isEmpty(mediaItem.getTitle()) && mediaItem.getTitle().equals(adUnitPrefix + "2")) {
                    adsManager.showBanner(activity, relativeLayout, AdPlacement.My_Playlist_Spot2);
                } else if (!TextUtils.isEmpty(mediaItem.getTitle()) && mediaItem.getTitle().equals(adUnitPrefix + "3")) {
                    adsManager.showBanner(activity, relativeLayout, AdPlacement.My_Playlist_Spot3);
                }
                adLayoutCache.put(position, relativeLayout);

            }
            // A view can have only one parent, and a cached banner may still be attached to
            // another recycled ad holder, so it is detached before being added here. The parent is
            // cast to RelativeLayout because it is always some holder's adLayout.
            if (relativeLayout.getParent() != null) {
                ((RelativeLayout) relativeLayout.getParent()).removeView(relativeLayout);
            }
            // A recycled holder may still show the banner of the position it was last bound to.
            adViewHolder.adLayout.removeAllViews();
            adViewHolder.adLayout.addView(relativeLayout);
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // With no listing data, the whole continue-listening section is hidden, but the row
            // itself stays in the list.
            if (AppUtils.isEmpty(homeListings)) {
                viewHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.GONE);
            } else {
                HomeListingData listingData = homeListings.get(0);
                viewHolder.itemView.findViewById(R.id.ll_continue_listening).setVisibility(View.VISIBLE);
                viewHolder.setTitle(listingData.getTitle());
                RecyclerView recyclerView = (RecyclerView) viewHolder.itemView.findViewById(R.id.recycler_view_continue_listening);
                TextView textMore = (TextView) viewHolder.itemView.findViewById(R.id.text_more);
                if (listingData.isMoreHidden()) {
                    textMore.setVisibility(View.GONE);
                } else {
                    List<HomeListingContent> contents = listingData.getContents();
                    AppLogger.info("HomeListingAdapter", "Name:" + listingData.getTitle() + " :: Content Size:" + contents.size());
                    textMore.setVisibility(View.GONE);
                }
                // A new horizontal layout manager is set on every bind.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

                // A recycled holder keeps its inner adapter, so it is only given the new listener
                // and data instead of being rebuilt.
                if (viewHolder.innerAdapter != null && viewHolder.innerAdapter instanceof HomeListingAdapter3) {
                    HomeListingAdapter3 adp = (HomeListingAdapter3) viewHolder.innerAdapter;
                    AppLogger.info("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: ");
                    adp.setListener(contentListener);
                    adp.setListingData(listingData);
                } else {
                    HomeListingAdapter3 adp = new HomeListingAdapter3(activity, listingData);
                    // The favorites flag is applied only when the inner adapter is created; later
                    // changes to homeListingEnabled do not reach an existing one.
                    adp.setFavoritesVisible(homeListingEnabled);
                    adp.setListener(contentListener);
                    recyclerView.setAdapter(adp);
                    viewHolder.innerAdapter = adp;
                }

                CarouselHelper.setupCarousel(activity, recyclerView, listingData.getTitle());
            }
        } else {
            PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
            // Holders are recycled, so every visibility and tag below is reset to the
            // playlist-line defaults before the item is bound.
            playlistViewHolder.adBadge.setTag(R.string.key_placement, null); // Reset to Empty.
            playlistViewHolder.playlistLine.setOnClickListener(this);
            playlistViewHolder.playButton.setOnClickListener(this);
            playlistViewHolder.playButton.setVisibility(View.GONE);
            playlistViewHolder.adBadge.setVisibility(View.GONE);
            playlistViewHolder.adContainer.setVisibility(View.GONE);
            playlistViewHolder.rightButtons.setVisibility(View.VISIBLE);
            playlistViewHolder.contentLayout.setVisibility(View.VISIBLE);
            playlistViewHolder.mediaImage.setVisibility(View.VISIBLE);
            playlistViewHolder.cacheStateBar.setVisibility(View.VISIBLE);

            MediaItem mediaItem = mediaItems.get(position);
            // Set the <More> Image <Button> of the <ListView> Item.
            playlistViewHolder.moreButton.setOnClickListener(this);
            playlistViewHolder.moreButton.setVisibility(View.VISIBLE);
            // These tags carry the item and its adapter position to onClick, which reads them back
            // by the same keys. The position counts ad rows.
            playlistViewHolder.moreButton.setTag(R.id.view_tag_object, mediaItem);
            playlistViewHolder.moreButton.setTag(R.id.view_tag_position, position);
            playlistViewHolder.playlistLine.setTag(R.id.view_tag_object, mediaItem);
            try {


                playlistViewHolder.playlistLine.setTag(R.id.view_tag_position, position);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            AppLogger.log("Search Result :::::::::::::::::::::: " + position + " :::::::: " + mediaItem.getTitle());


            // Set the Top Line Text.
            playlistViewHolder.topText.setText(mediaItem.getTitle());

            /**
             * Set the Bottom Text.
             */
            if (mediaItem.getMediaType() == MediaType.PLAYLIST) {

                try {
                    // Both text views get the same text; the language preference below decides
                    // which one is visible. The bottom line is set only for PLAYLIST items.
                    playlistViewHolder.mediaTypeAndName.setText(mediaItem.getTrackCount() + " " + bottomText);
                    playlistViewHolder.englishTitle.setText(mediaItem.getTrackCount() + " " + bottomText);
                    loadPlaylistImage(playlistViewHolder, mediaItem);
                    try {

                        // The cache-state control is hidden for playlists with no tracks.
                        if (mediaItem.getTrackCount() > 0) {
                            playlistViewHolder.cacheStateBar.setVisibility(View.VISIBLE);
                        } else {
                            playlistViewHolder.cacheStateBar.setVisibility(View.GONE);
                        }
                        playlistViewHolder.cacheStateBar.setOnClickListener(this);

                        com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState status = null;

                        // Both branches read the cache state the same way and differ only in the
                        // user-created flag passed to the bar.
                        if (mediaItem.getPlaylistType() == MediaItem.USER_CREATE_PLAYLIST.intValue()) {

                            status = AudioCacheManager.getPlaylistCacheState(activity, "" + mediaItem.getId());
                            playlistViewHolder.cacheStateBar.setUserCreatedPlaylist(true);

                        } else {
                            status = AudioCacheManager.getPlaylistCacheState(activity, "" + mediaItem.getId());
                            playlistViewHolder.cacheStateBar.setUserCreatedPlaylist(false);

                        }
                        if (mediaItem != null) {
                            // onClick reads this tag to know which playlist to save offline.
                            playlistViewHolder.cacheStateBar.setTag(mediaItem);
                            playlistViewHolder.cacheStateBar.setData(mediaItem.getId(),
                                    0L, mediaItem.getId(),
                                    false, MediaType.PLAYLIST);
                        }
                        playlistViewHolder.cacheStateBar.setNotCachedStateVisibility(true);

                        playlistViewHolder.cacheStateBar.setisDefualtImageGray(true);
                        playlistViewHolder.cacheStateBar.showProgressOnly(true);
                        playlistViewHolder.cacheStateBar.setCacheState(status);
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }

            // The user preference decides whether the English title or the language-specific line
            // is shown.
            if (sessionManager.getUserPrefs().isEnglishTextEnabled()) {
                playlistViewHolder.englishTitle.setVisibility(View.VISIBLE);
                playlistViewHolder.mediaTypeAndName.setVisibility(View.GONE);
            } else {
                playlistViewHolder.englishTitle.setVisibility(View.GONE);
                playlistViewHolder.mediaTypeAndName.setVisibility(View.VISIBLE);
            }

        }
        // Runs for every row type, so binding the trailing home listing row, which is always last,
        // triggers the refresh.
        checkEndOfList(position);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Every click registered by this adapter comes here; the view id tells which control was
        // tapped, and its tags were set during bind.
        if (viewId == R.id.player_queue_line_button_more) {

            MediaItem mediaItem = (MediaItem) view.getTag(R.id.view_tag_object);
            int position = (int) view.getTag(R.id.view_tag_position);
            // Offline playlists open the popup with the offline playlist source and the last flag
            // set to true. Other playlists use this adapter's source name, and the flag is true
            // only for user-created playlists.
            if (mediaItem.getPlaylistType() != MediaItem.USER_OFFLINE_PLAYLIST.intValue()) {

                PopupOptionsDialog popupUtils = new PopupOptionsDialog(
                        activity,
                        1,
                        mediaItem,
                        position,
                        itemOptionListener, activity, sourceName,
                        mediaItem.getPlaylistType() == MediaItem.USER_CREATE_PLAYLIST.intValue());
                popupUtils.showPopup(view);
                // The button stays disabled while the popup is showing, so repeated taps cannot
                // open a second popup; the dismiss listener enables it again.
                view.setEnabled(false);
                popupUtils.setDismissListener(new ButtonReenableOnDismiss(this, view));
            } else {
                PopupOptionsDialog popupUtils = new PopupOptionsDialog(activity, 1, mediaItem, position, itemOptionListener,
                        activity, SourceSection.offlineplaylist.toString(), true);
                popupUtils.showPopup(view);
                view.setEnabled(false);
                popupUtils.setDismissListener(new ViewReenableOnDismiss(this, view));
            }
        } else if (viewId == R.id.media_details_progress_cache_state) {

            // Saving offline needs a connection; when offline, a message is shown and nothing else
            // happens.
            if (!AppUtils.isOnline()) {
                AppUtils.showOfflineMessage(activity);
                return;
            }
            MediaItem mediaItem = (MediaItem) view.getTag();
            if (itemOptionListener != null) {
                itemOptionListener.onMediaItemOptionSaveOfflineSelected(mediaItem, 0);
            }

        } else if (viewId == R.id.linearlayout_playlist_result_line) {
            MediaItem mediaItem = (MediaItem) view.getTag(R.id.view_tag_object);
            int position = (int) view.getTag(R.id.view_tag_position);
            // Analytics gets a 1-based position: the item at adapter position 1 is reported as 2.
            // Ad rows are counted in that position.
            CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), MediaType.getMediaItemName(mediaItem.getMediaType()), mediaItem.getTitle(), position + 1);
            if (itemOptionListener != null) {
                itemOptionListener.onMediaItemOptionShowDetailsSelected(mediaItem, position);
            }
        }
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adContainer;
        RelativeLayout playlistLine;
        TextView topText;
        TextView englishTitle;
        LanguageTextView mediaTypeAndName;
        ImageButton playButton;
        ImageView adBadge;
        ImageView mediaImage;
        GlymphTextView moreButton;
        LinearLayout contentLayout, rightButtons;
        public CustomCacheStateProgressBar cacheStateBar;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            playlistLine = (RelativeLayout) itemView.findViewById(R.id.linearlayout_playlist_result_line);
            moreButton = (GlymphTextView) itemView.findViewById(R.id.player_queue_line_button_more);
            adContainer = (RelativeLayout) itemView.findViewById(R.id.rl_playlist_ad);
            playButton = (ImageButton) itemView.findViewById(R.id.playlist_result_line_button_play);
            topText = (TextView) itemView.findViewById(R.id.playlist_result_line_top_text);
            englishTitle = (TextView) itemView.findViewById(R.id.playlist_result_text_media_type_and_name_english);
            mediaTypeAndName = (LanguageTextView) itemView.findViewById(R.id.playlist_result_text_media_type_and_name);
            adBadge = (ImageView) itemView.findViewById(R.id.iv_media_playlist_result_advertisement);
            mediaImage = (ImageView) itemView.findViewById(R.id.playlist_result_media_image);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            rightButtons = (LinearLayout) itemView.findViewById(R.id.ll_right_buttons);
            cacheStateBar = (CustomCacheStateProgressBar) itemView.findViewById(R.id.media_details_progress_cache_state);
            // The holder stores itself as the row view's tag.
            itemView.setTag(this);
        }

    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            adLayout = (RelativeLayout) itemView.findViewById(R.id.rl_common_ad);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = null;

        if (viewType == viewTypeAd) {
            // Inflating with a null root means the layout's root layout parameters are not
            // applied; the ad row uses the activity context.
            itemView = LayoutInflater.from(activity).inflate(R.layout.include_common_ads, null);
            return new AdViewHolder(itemView);
        } else if (viewType == viewTypeHomeListing) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_home_content_listing, null);
            ContentViewHolder viewHolder = new ContentViewHolder(itemView);

            // Because the row was inflated without a parent, full width and wrapped height are set
            // here explicitly.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);

            return viewHolder;
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_myplaylist_line, null);
            return new PlaylistViewHolder(itemView);
        }
    }

    public void loadPlaylistImage(final PlaylistViewHolder holder, MediaItem mediaItem) {
        try {
            String songUrl = "";

            // A user-created playlist with its own image URL loads that image directly and
            // returns, skipping the image list lookup.
            if (mediaItem.getPlaylistType() == MediaItem.USER_CREATE_PLAYLIST.intValue()) {

                if (!TextUtils.isEmpty(mediaItem.getImageUrl())) {

                    String imgcUrl = mediaItem.getImageUrl();
                    ImageLoader.getInstance(activity).load(
                            null, imgcUrl, holder.mediaImage, R.drawable.background_home_tile_album_default, ImageLoader.DEFAULT_TAG);

                    return;
                } else {

                    // When there is no direct URL, the first URL from the playlist's image list,
                    // resolved for this screen density, is used.
                    String[] platyListContent = MediaUrlResolver.getImageUrls(mediaItem.getImages(), 5, sessionManager.getDensityName());
                    if (platyListContent != null && platyListContent.length > 0) {
                        songUrl = platyListContent[0];
                    }
                }


            } else if (mediaItem.getPlaylistType() == MediaItem.USER_OFFLINE_PLAYLIST.intValue()) {

                // Offline playlists try one image set first and fall back to another when the
                // first gives no URLs, both using the static density bucket.
                String[] platyListContent = MediaUrlResolver.getImageUrls(mediaItem.getImages(), 2, DataManager.getDensityBucket());
                if (platyListContent == null || platyListContent.length == 0) {
                    platyListContent = MediaUrlResolver.getImageUrls(mediaItem.getImages(), 0, DataManager.getDensityBucket());
                }
                if (platyListContent != null && platyListContent.length > 0) {
                    songUrl = platyListContent[0];
                }

            } else {
                String[] platyListContent = MediaUrlResolver.getImageUrls(mediaItem.getImages(), 0, sessionManager.getDensityName());
                if (platyListContent != null && platyListContent.length > 0) {
                    songUrl = platyListContent[0];
                }
            }

            // An empty resolved URL falls back to the item's own image URL.
            if (TextUtils.isEmpty(songUrl)) {

                songUrl = mediaItem.getImageUrl();
            }

            if (songUrl != null && songUrl.length() > 0) {
                ImageLoader.getInstance(activity).load(
                        null, songUrl, holder.mediaImage, R.drawable.background_home_tile_album_default, ImageLoader.DEFAULT_TAG);
            } else {
                // With no usable URL, a null URL is passed along with the default tile drawable.
                ImageLoader.getInstance(activity).load(
                        null, null, holder.mediaImage, R.drawable.background_home_tile_album_default, ImageLoader.DEFAULT_TAG);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            ImageLoader.getInstance(activity).load(
                    null, null, holder.mediaImage, R.drawable.background_home_tile_album_default, ImageLoader.DEFAULT_TAG);
        } catch (Error e) {
            // An Error during loading only triggers garbage collection and finalization; no image
            // or default is loaded in this case.
            System.gc();
            System.runFinalization();
            System.gc();
        }

    }

    private void checkEndOfList(int position) {
        if (scrollListener == null) {
            return;
        }
        int itemCount = getItemCount();
        // The pre-decrement makes this compare against the last position; with 12 items the count
        // is 13, so binding position 12 fires the refresh.
        if (itemCount > 0 && position == --itemCount) {
            scrollListener.refresh();
        }
    }

    public void setItemOptionListener(MediaItemOptionListener listener) {
        itemOptionListener = listener;
    }

    public void updateMediaItems(List<MediaItem> mediaItemList) {
        // Placeholders are rebuilt for the new list, and then the whole list is rebound, because
        // setMediaItems sends no change notifications itself.
        this.setMediaItems(mediaItemList);
        notifyDataSetChanged();
    }

    /** Empties the list before it is read again. */
    public void clearItems() {
        mediaItems.clear();
        notifyDataSetChanged();
    }

    public void setScrollListener(RefreshListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the horizontal adapter created on first bind, so later binds of a recycled holder
         * can update it instead of creating a new one.
         */
        public RecyclerView.Adapter innerAdapter;

        public ContentViewHolder(View itemView) {
            super(itemView);
        }

        public void setTitle(String title) {
            ((TextView) itemView.findViewById(R.id.text_title)).setText(title);
        }
    }

    /**
     * Re-enables the more button that was disabled when a non-offline playlist's popup opened.
     */
    private class ButtonReenableOnDismiss implements PopupOptionsDialog.OnPopupDismissListener {
        final SearchResultsAdapter2 target;
        final View view;

        ButtonReenableOnDismiss(SearchResultsAdapter2 target, View view) {
            this.target = target;
            this.view = view;
        }

        @Override
        public void onDismiss() {
            view.setEnabled(true);
        }
    }

    /**
     * Re-enables the more button that was disabled when an offline playlist's popup opened.
     */
    private class ViewReenableOnDismiss implements PopupOptionsDialog.OnPopupDismissListener {
        final SearchResultsAdapter2 target;
        final View view;

        ViewReenableOnDismiss(SearchResultsAdapter2 target, View view) {
            this.target = target;
            this.view = view;
        }

        @Override
        public void onDismiss() {
            view.setEnabled(true);
        }
    }
}
