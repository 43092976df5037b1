/*
 * Feeds a vertical RecyclerView that mixes a four-button row, horizontal carousels for artists and
 * for one home listing, tiles for offline media items, and banner ad rows that setItems places
 * among the tiles. A tile tap or a choice in a tile's options dialog goes through
 * collectMediaItems. That method flattens the tile rows into a media-only list, and the player bar
 * and onOptionSelected use its indexes. Deleting a tile removes its row, deletes its cached file,
 * drops its id from the play queue and reports it through Callback. Navigation methods swap
 * fragments into the home container, so the held activity must be a FragmentActivity.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaContentType;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaTrackDetails;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.MyMusicListItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MyMusicOfflineItem;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.player.MusicService;
import com.ixtania.myplay.activity.player.PlayerService;
import com.ixtania.myplay.activity.ui.DownloadConnectingActivity;
import com.ixtania.myplay.activity.ui.FavoritesFragment;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.ui.MainActivity;
import com.ixtania.myplay.activity.ui.fragments.MediaDetailsFragment;
import com.ixtania.myplay.activity.ui.BrowseFragment;
import com.ixtania.myplay.activity.ui.dialogs.PlaylistDialogFragment;
import com.ixtania.myplay.activity.ui.fragments.DownloadsFragment;
import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.util.AnalyticsEvent;
import com.ixtania.myplay.activity.util.AnalyticsParam;
import com.ixtania.myplay.activity.util.AnalyticsSubSection;
import com.ixtania.myplay.activity.util.AnalyticsTracker;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.CarouselHelper;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.OptionsDialog3;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter is its own click listener and its own OptionsDialog3 listener. The same instance is
 * set on bound tile layouts and their more buttons, and it is passed to each options dialog it
 * opens.
 */
public class MyMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,
        OptionsDialog3.OptionsMenuListener {
    /**
     * View type codes that MyMusicListItem.getViewType returns. onCreateViewHolder maps each one
     * to a holder; any other value gets an EmptyHolder, which onBindViewHolder has no branch for.
     */
    private static final int VIEW_TYPE_ARTISTS = 2;
    private static final int VIEW_TYPE_BUTTONS = 1;
    private static final int VIEW_TYPE_LISTING = 4;
    private static final int VIEW_TYPE_MEDIA_TILE = 3;
    private static final int VIEW_TYPE_NATIVE_AD = 5;
    /**
     * Host used for inflating, resources, broadcasts and navigation. setHomeActivity can replace
     * it after construction.
     */
    Activity activity;
    /**
     * Time in milliseconds of the last tap that isMultiTouch accepted; zero means no tap yet.
     */
    long lastClickTime;
    /**
     * Banner containers cached by adapter position, so rebinding an ad row reuses its loaded
     * banner instead of requesting a new one.
     */
    private HashMap<Integer, RelativeLayout> nativeAdLayouts;
    /**
     * Ad rows carry this prefix plus 1, 2 or 3, and onBindViewHolder maps that suffix to one of
     * three banner placements.
     */
    private String nativeAdUnitIdPrefix = "ad_unit_id_";
    private AdManager adManager;
    /**
     * Artists for the carousel row. setMediaItems stores a copy here, while getMediaItems hands
     * out this list itself.
     */
    private List<MediaItem> artists = new ArrayList<>();
    /**
     * Adapter last bound to the artists carousel, kept so replaceMediaItem can redraw one artist
     * without rebinding the whole row.
     */
    private ArtistAdapter artistsAdapter;
    private ArtistAdapter.OnItemActionListener artistsClickListener;
    private Callback callback;
    /**
     * Only the first element is shown, in the single listing row.
     */
    private List<HomeListingData> homeListings = new ArrayList<>();
    /**
     * Rows as displayed, including the ad rows that setItems adds. Every adapter position indexes
     * this list, not the list the caller passed in.
     */
    private ArrayList<MyMusicListItem> listItems = new ArrayList<>();
    private HomeListingListener mediaListener;
    /**
     * Read once in the constructor from the offline-mode preference. When true, every tile is
     * drawn as cached and enabled.
     */
    private boolean offlineCacheEnabled = false;
    /**
     * Scratch result of collectMediaItems: the matched item's index in the media-only list, or -1.
     * Each caller reads it and resets it to -1 straight away.
     */
    private int playingPosition = -1;
    /**
     * Player bar that receives play, queue and track-removal requests.
     */
    private PlayerBarFragment playerBar;

    /**
     * setItems runs first because it needs only the activity and listItems; the ad manager and the
     * ad-layout cache are created right after, before any binding. Offline mode is sampled here,
     * so a later change to the preference does not reach this instance.
     */
    public MyMusicAdapter(Activity activity, ArrayList<MyMusicListItem> items, boolean unusedFlag, PlayerBarFragment playerBar) {
        this.activity = activity;
        setItems(items);
        this.adManager = AdManager.getInstance(activity);
        this.nativeAdLayouts = new HashMap<>();
        this.offlineCacheEnabled = AppPreferences.getInstance(activity).isOfflineMode();
        this.playerBar = playerBar;
    }

    /**
     * Walks the rows in order and keeps only those whose offline item has a media item, so
     * buttons, carousels and ads are skipped. When mediaItem is given, its id is compared with
     * each kept item, and the match's index in the returned list goes to playingPosition; with
     * duplicate ids the last match wins. Example: rows [buttons, ad, tile A, tile B] with B passed
     * give [A, B] and playingPosition 1. An exception is printed, and the items gathered so far
     * are returned.
     */
    private ArrayList<MediaItem> collectMediaItems(MediaItem mediaItem) {
        int currentMediaItemPosition;
        ArrayList<MediaItem> tagItems = new ArrayList<>();
        try {
            currentMediaItemPosition = -1;
            for (int i = 0; i < this.listItems.size(); i++) {
                MyMusicListItem item = this.listItems.get(i);
                if (!(item.getOfflineItem() == null || item.getOfflineItem().getMediaItem() == null)) {
                    MediaItem rowMediaItem = item.getOfflineItem().getMediaItem();
                    if (rowMediaItem != null) {
                        currentMediaItemPosition++;
                        if (!(mediaItem == null || mediaItem.getId() != rowMediaItem.getId())) {
                            this.playingPosition = currentMediaItemPosition;
                        }
                        tagItems.add(rowMediaItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagItems;
    }

    // Inserts native ad rows at the first media tile and then every six rows after a media tile.
    private void setItems(List<MyMusicListItem> items) {
        // With ads disabled or no connection, the rows are copied unchanged. On this path items
        // must not be null, because addAll is called on it.
        if (!AppLogger.isAdsEnabled(this.activity) || !AppLogger.isAdsEnabled(this.activity) || !AppUtils.isOnline()) {
            this.listItems.clear();
            this.listItems.addAll(items);
        } else if (items != null && items.size() > 0) {
            this.listItems.clear();
            this.listItems.addAll(items);
            // firstType is -1 when no row is a tile, and the loop then never runs, so no ads are
            // added.
            int firstType = indexOfViewType(VIEW_TYPE_MEDIA_TILE);
            // The bound is checked against the growing list, and each step of six counts the ad
            // just inserted, which leaves five rows between ads. Example: buttons, artists and
            // listing at 0 to 2 and tiles from 3. Ad 1 goes in at 3 and pushes the tiles to 4
            // onward. At 9 the row before is a tile, so ad 3 goes in, then again at 15 and so on.
            // Suffix 2 appears only when a step lands at 8 or lower, which needs the first tile at
            // index 2 or earlier. An index equal to the size appends.
            for (int index = firstType; index >= 0 && index <= this.listItems.size(); index += 6) {
                if (index == firstType) {
                    MyMusicListItem adListItem = new MyMusicListItem(null, VIEW_TYPE_NATIVE_AD, this.nativeAdUnitIdPrefix + "1");
                    this.listItems.add(index, adListItem);
                } else if (index <= 8) {
                    if (this.listItems.get(index - 1).getViewType() == VIEW_TYPE_MEDIA_TILE) {
                        MyMusicListItem adListItem = new MyMusicListItem(null, VIEW_TYPE_NATIVE_AD, this.nativeAdUnitIdPrefix + "2");
                        this.listItems.add(index, adListItem);
                    }
                } else if (this.listItems.get(index - 1).getViewType() == VIEW_TYPE_MEDIA_TILE) {
                    MyMusicListItem adListItem = new MyMusicListItem(null, VIEW_TYPE_NATIVE_AD, this.nativeAdUnitIdPrefix + "3");
                    this.listItems.add(index, adListItem);
                }
            }
        }
    }

    /**
     * Requires the activity to be a MainActivity. The tracks go to a new PlaylistDialogFragment
     * labelled with the playlist-detail analytics event.
     */
    private void showPlaylistDialog(List<Track> items) {
        FragmentManager fm = ((MainActivity) this.activity).getSupportFragmentManager();
        PlaylistDialogFragment newFragment = PlaylistDialogFragment.newInstance(items, false, AnalyticsEvent.PlaylistDetail.toString());
        newFragment.show(fm, "PlaylistDialogFragment");
    }

    /**
     * Rejects a tap that comes within 800 ms of the last accepted one. lastClickTime moves only on
     * accepted taps, so a burst is measured from its first tap. Taps at 1000, 1500 and 2000 ms
     * give false, true, false, because the third is 1000 ms after the accepted first.
     */
    private boolean isMultiTouch() {
        boolean multiTouch = false;
        if (this.lastClickTime <= 0 || System.currentTimeMillis() - this.lastClickTime > 800) {
            this.lastClickTime = System.currentTimeMillis();
        } else {
            multiTouch = true;
        }
        AppLogger.log("MediaTilesAdapter", "State:::::::::::: isMultiTouch:" + multiTouch);
        return multiTouch;
    }

    /**
     * Stores a copy, then refreshes only the listing row if one exists; with no such row the whole
     * list is refreshed.
     */
    public void setHomeListings(List<HomeListingData> homeListings) {
        this.homeListings = new ArrayList<>(homeListings);
        int index = indexOfViewType(VIEW_TYPE_LISTING);
        if (index != -1) {
            notifyItemChanged(index);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.listItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.listItems.get(position).getViewType();
    }

    /**
     * Returns the live artists list, not a copy, so a caller's changes show up at the next bind.
     */
    public List<MediaItem> getMediaItems() {
        return this.artists;
    }

    /**
     * Wires the four buttons once, when the holder is created. onBindViewHolder has no branch for
     * this holder, so nothing is rebound later. Each listener is built with this holder and the
     * enclosing adapter.
     */
    class ButtonsHolder extends RecyclerView.ViewHolder {
        public ButtonsHolder(View v) {
            super(v);
            v.findViewById(R.id.llMyPlaylistsButton).setOnClickListener(new ContentOptionClickListener(this, MyMusicAdapter.this));
            v.findViewById(R.id.llFavoriteButton).setOnClickListener(new RetryClickListener(this, MyMusicAdapter.this));
            v.findViewById(R.id.llDownloadButton).setOnClickListener(new RefreshClickListener(this, MyMusicAdapter.this));
            v.findViewById(R.id.llOnDeviceButton).setOnClickListener(new OpenDownloadClickListener(this, MyMusicAdapter.this));
        }
    }

    /**
     * Makes the home container visible and refreshes the home fragments. It then replaces the
     * container's content with a downloads screen, using slide-from-bottom animations for enter,
     * exit and their back-stack reversals. The back-stack entry lets Back return to this list. The
     * activity must be both a FragmentActivity and a HomeActivity, or a cast throws; with a null
     * activity nothing happens.
     */
    public void openOfflineMusic() {
        if (this.activity != null) {
            this.activity.findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
            HomeActivity.refreshFragments();
            FragmentManager fragmentManager = ((FragmentActivity) this.activity).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            DownloadsFragment fragment = new DownloadsFragment();
            Bundle bunlde = new Bundle();
            bunlde.putString("flurry_source_section", AnalyticsSubSection.OfflineMusic.toString());
            fragment.setArguments(bunlde);
            transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            transaction.replace(R.id.home_browse_by_fragmant_container, fragment, "Offline");
            // HomeActivity is handed the fragment before the transaction is committed.
            transaction.addToBackStack("Offline");
            ((HomeActivity) this.activity).openFragment(fragment);
            transaction.commit();
        }
    }

    /**
     * Same transaction flow as openOfflineMusic, opening the favorites screen. Without a
     * connection it only shows the offline message and leaves the screen as it is.
     */
    public void openFavorites() {
        if (this.activity != null) {
            if (!AppUtils.isOnline()) {
                AppUtils.showOfflineMessage(this.activity);
                return;
            }
            this.activity.findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
            HomeActivity.refreshFragments();
            FragmentManager fragmentManager = ((FragmentActivity) this.activity).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            FavoritesFragment fragment = new FavoritesFragment();
            Bundle bunlde = new Bundle();
            bunlde.putString("flurry_source_section", AnalyticsSubSection.OfflineMusic.toString());
            fragment.setArguments(bunlde);
            transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            transaction.replace(R.id.home_browse_by_fragmant_container, fragment, "FavoritesActivity");
            transaction.addToBackStack("FavoritesActivity");
            ((HomeActivity) this.activity).openFragment(fragment);
            transaction.commit();
        }
    }

    /**
     * Same transaction flow, opening the browse screen. Afterwards it switches the home screen to
     * its main tab when the static HomeActivity instance exists.
     */
    public void openPlaylists() {
        if (this.activity != null) {
            this.activity.findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
            HomeActivity.refreshFragments();
            FragmentManager fragmentManager = ((FragmentActivity) this.activity).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BrowseFragment fragment = new BrowseFragment();
            Bundle bunlde = new Bundle();
            bunlde.putString("flurry_source_section", AnalyticsSubSection.OfflineMusic.toString());
            fragment.setArguments(bunlde);
            transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            transaction.replace(R.id.home_browse_by_fragmant_container, fragment, "PlayListActivity");
            transaction.addToBackStack("PlayListActivity");
            ((HomeActivity) this.activity).openFragment(fragment);
            transaction.commit();
            if (HomeActivity.instance != null) {
                HomeActivity.instance.showMainTab();
            }
        }
    }

    /**
     * Picks the branch by holder class. A carousel row is hidden rather than removed when its data
     * is empty, so positions stay the same. Tile rows set the enabled state and overlay in both
     * outcomes, because a recycled holder may carry state from an earlier row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArtistsHolder) {
            if (AppUtils.isEmpty(this.artists)) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                ArtistsHolder artistsHolder = (ArtistsHolder) holder;
                artistsHolder.itemView.setVisibility(View.VISIBLE);
                artistsHolder.setTitle("Artists");
                RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.recycler_view_continue_listening);
                TextView moreContentTitle = (TextView) holder.itemView.findViewById(R.id.text_more);
                AppLogger.log("HomeListingAdapter", "Name: Artists" + " :: Content Size:" + this.artists.size());
                moreContentTitle.setVisibility(View.GONE);
                // A new horizontal layout manager is attached on each bind.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), RecyclerView.HORIZONTAL, false));
                // Reuses the adapter stored on the holder only when it is an ArtistAdapter,
                // otherwise makes a fresh one. In both cases artistsAdapter ends up pointing at
                // it, which replaceMediaItem relies on.
                if (artistsHolder.adapter == null || !(artistsHolder.adapter instanceof ArtistAdapter)) {
                    artistsAdapter = new ArtistAdapter(this.activity, this.artists);
                    artistsAdapter.setItemActionListener(artistsClickListener);
                    recyclerView.setAdapter(artistsAdapter);
                } else {
                    artistsAdapter = (ArtistAdapter) artistsHolder.adapter;
                    AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: 0");
                    artistsAdapter.setItemActionListener(artistsClickListener);
                    artistsAdapter.setItems(this.artists);
                }
                CarouselHelper.setupCarousel(this.activity, recyclerView, "Artists");
            }
        } else if (holder instanceof HomeListingHolder) {
            HomeListingHolder listingHolder = (HomeListingHolder) holder;
            // Only the first listing is shown. The more label ends up hidden whether or not the
            // listing asks to hide it.
            if (AppUtils.isEmpty(this.homeListings)) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                listingHolder.itemView.setVisibility(View.VISIBLE);
                listingHolder.setTitle(this.homeListings.get(0).getTitle());
                RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.recycler_view_continue_listening);
                TextView moreContentTitle = (TextView) holder.itemView.findViewById(R.id.text_more);
                if (this.homeListings.get(0).isMoreHidden()) {
                    moreContentTitle.setVisibility(View.GONE);
                } else {
                    List contents = this.homeListings.get(0).getContents();
                    AppLogger.log("HomeListingAdapter",
                            "Name:" + this.homeListings.get(0).getTitle() + " :: Content Size:" + contents.size());
                    moreContentTitle.setVisibility(View.GONE);
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), RecyclerView.HORIZONTAL, false));
                // setDownloadable(true) is called only on a newly created adapter. A reused one
                // keeps its earlier setting and just gets the new listener and listing data.
                if (listingHolder.adapter == null || !(listingHolder.adapter instanceof HomeListingAdapter3)) {
                    HomeListingAdapter3 adapter = new HomeListingAdapter3(this.activity, this.homeListings.get(0));
                    adapter.setDownloadable(true);
                    adapter.setListener(this.mediaListener);
                    recyclerView.setAdapter(adapter);
                } else {
                    HomeListingAdapter3 adapter = (HomeListingAdapter3) listingHolder.adapter;
                    AppLogger.log("HomeContentListingAdapter", "HomeContentListingAdapter: Available :: 0");
                    adapter.setListener(this.mediaListener);
                    adapter.setListingData(this.homeListings.get(0));
                }
                CarouselHelper.setupCarousel(this.activity, recyclerView, this.homeListings.get(0).getTitle());
            }
        } else if (holder instanceof MediaTileHolder) {
            int toBeDownloaded = 0;
            MediaTileHolder tileHolder = (MediaTileHolder) holder;
            // The image and grey background are reset first. Both play-state branches below then
            // replace the grey with transparent.
            tileHolder.imageView.setVisibility(View.VISIBLE);
            tileHolder.tileLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.application_background_grey));
            MyMusicOfflineItem offlineItem = this.listItems.get(position).getOfflineItem();
            if (offlineItem != null) {
                tileHolder.tileLayout.setVisibility(View.VISIBLE);
                String title = offlineItem.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    tileHolder.titleView.setText(title);
                    tileHolder.titleView.setVisibility(View.VISIBLE);
                } else {
                    tileHolder.titleView.setVisibility(View.GONE);
                }
                String subTitle = offlineItem.getSubtitle();
                if (!TextUtils.isEmpty(subTitle)) {
                    tileHolder.subtitleView.setText(subTitle);
                    tileHolder.subtitleView.setVisibility(View.VISIBLE);
                    // The phrase "Subscribe now!" is 14 characters, so start + 14 ends the span
                    // right after it. The subtitle must contain the phrase whenever this flag is
                    // set, because indexOf gives -1 otherwise. The link span and blue colour cover
                    // the phrase, LinkMovementMethod makes the span clickable, and a highlight
                    // colour of 0 removes the press highlight.
                    if (offlineItem.needToShowSubscribeButton) {
                        int start = subTitle.indexOf("Subscribe now!");
                        int span = start + 14;
                        SpannableString spannableString = new SpannableString(subTitle);
                        spannableString.setSpan(new HomeLinkSpan(this), start, span, 33);
                        spannableString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.native_dialog_blue_color)), start, span, 33);
                        tileHolder.subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
                        tileHolder.subtitleView.setHighlightColor(0);
                        tileHolder.subtitleView.setText(spannableString);
                    } else {
                        tileHolder.subtitleView.setTextColor(this.activity.getResources().getColor(R.color.detail_track_subtitle));
                        tileHolder.subtitleView.setOnClickListener(null);
                    }
                } else {
                    tileHolder.subtitleView.setVisibility(View.GONE);
                }
                MediaItem mediaItem = offlineItem.getMediaItem();
                // A tile without a media item is hidden, and this bind sets no tags or listeners
                // on it.
                if (mediaItem == null) {
                    tileHolder.tileLayout.setVisibility(View.GONE);
                    return;
                }
                // The holder, item and position tags let onClick recover the row from the tile
                // view alone.
                tileHolder.tileLayout.setTag(R.id.view_tag_view_holder, tileHolder);
                tileHolder.tileLayout.setTag(R.id.view_tag_object, mediaItem);
                tileHolder.tileLayout.setTag(R.id.view_tag_position, Integer.valueOf(position));
                tileHolder.tileLayout.setOnClickListener(this);
                try {
                    if (mediaItem.getTitle() != null) {
                        tileHolder.topTextView.setText(mediaItem.getTitle());
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                tileHolder.mediaTypeView.setText(mediaItem.getSubtitle());
                if (mediaItem.getMediaType() == MediaType.TRACK) {
                    tileHolder.mediaTypeView.setText(mediaItem.getSubtitle());
                }
                loadTileImage(tileHolder, mediaItem);
                tileHolder.moreButton.setVisibility(View.VISIBLE);
                tileHolder.moreButton.setOnClickListener(this);
                tileHolder.imageView.setTag(R.id.view_tag_position, Integer.valueOf(position));
                // A tile counts as playing when the player service exists, reports a current
                // position other than -1 and holds a current track with this item's id.
                boolean isPlaying = false;
                int playingTrackNo = -1;
                if (MusicService.playerService != null) {
                    playingTrackNo = MusicService.playerService.getCurrentPosition();
                }
                tileHolder.playIcon.setVisibility(View.GONE);
                if (MusicService.playerService != null && playingTrackNo != -1) {
                    Track playerTrack = MusicService.playerService.getCurrentTrack();
                    if (playerTrack != null && playerTrack.getId() == mediaItem.getId()) {
                        isPlaying = true;
                    }
                }
                if (isPlaying) {
                    try {
                        tileHolder.tileLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    // PLAYING shows a started frame animation and marks the icon selected, and
                    // handlePlayClick reads that mark to choose between pause and play. INTIALIZED
                    // shows no icon, and any other state shows the static pause equalizer.
                    if (MusicService.playerService.getState() == PlayerService.PlayerState.PLAYING) {
                        tileHolder.loadingBar.setVisibility(View.GONE);
                        final AnimationDrawable frameAnimation = (AnimationDrawable) ContextCompat.getDrawable(this.activity, R.drawable.ic_equalizer_white_36dp);
                        tileHolder.playIcon.setImageDrawable(frameAnimation);
                        frameAnimation.start();
                        tileHolder.playIcon.setSelected(true);
                        tileHolder.playIcon.setVisibility(View.VISIBLE);
                    } else if (MusicService.playerService.getState() == PlayerService.PlayerState.INTIALIZED) {
                        tileHolder.loadingBar.setVisibility(View.GONE);
                        tileHolder.playIcon.setImageDrawable(null);
                        tileHolder.playIcon.setVisibility(View.GONE);
                    } else {
                        tileHolder.loadingBar.setVisibility(View.GONE);
                        tileHolder.playIcon.setImageResource(R.drawable.ic_equalizer_pause);
                        tileHolder.playIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    tileHolder.loadingBar.setVisibility(View.GONE);
                    try {
                        tileHolder.tileLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                    tileHolder.playIcon.setImageDrawable(null);
                    tileHolder.playIcon.setVisibility(View.GONE);
                }
                // Offline mode treats every tile as cached. Otherwise the item's own state is
                // used, falling back to a lookup in the audio cache by the id as a string.
                CacheState cacheState = null;
                if (this.offlineCacheEnabled) {
                    cacheState = CacheState.CACHED;
                } else {
                    cacheState = mediaItem.getCacheState();
                    if (cacheState == null) {
                        cacheState = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), "" + mediaItem.getId());
                    }
                }
                // The cache indicator shows progress only and reflects the state chosen above.
                tileHolder.cacheProgress.showProgressOnly(true);
                tileHolder.cacheProgress.setCacheState(cacheState);
                // NOT_CACHED and FAILED tiles are disabled and covered by the overlay, so taps on
                // the tile layout itself produce no click. Other states enable the tile again,
                // because the holder may have been disabled for an earlier row.
                if (cacheState == CacheState.NOT_CACHED || cacheState == CacheState.FAILED) {
                    toBeDownloaded = 1;
                }
                if (toBeDownloaded != 0) {
                    tileHolder.tileLayout.setEnabled(false);
                    tileHolder.disableOverlay.setVisibility(View.VISIBLE);
                    return;
                }
                tileHolder.tileLayout.setEnabled(true);
                tileHolder.disableOverlay.setVisibility(View.GONE);
                return;
            }
            // A row whose offline item is null is hidden.
            tileHolder.tileLayout.setVisibility(View.GONE);
        } else if (holder instanceof AdHolder) {
            AdHolder adHolder = (AdHolder) holder;
            MyMusicListItem listData = this.listItems.get(position);
            adHolder.adLayout.setVisibility(View.VISIBLE);
            RelativeLayout adLayout = null;
            // Banner layouts are created once per position and then cached. An ad id with an
            // unknown suffix gives an empty layout, which is still cached.
            if (this.nativeAdLayouts.containsKey(position)) {
                adLayout = this.nativeAdLayouts.get(position);
            }
            if (adLayout == null) {
                adLayout = new RelativeLayout(this.activity);
                if (!TextUtils.isEmpty(listData.getAdUnitId()) && listData.getAdUnitId().equals(this.nativeAdUnitIdPrefix + "1")) {
                    this.adManager.showBanner(this.activity, adLayout, AdPlacement.My_Music_Landing_Spot1);
                } else if (!TextUtils.isEmpty(listData.getAdUnitId()) && listData.getAdUnitId().equals(this.nativeAdUnitIdPrefix + "2")) {
                    this.adManager.showBanner(this.activity, adLayout, AdPlacement.My_Music_Landing_Spot2);
                } else if (!TextUtils.isEmpty(listData.getAdUnitId()) && listData.getAdUnitId().equals(this.nativeAdUnitIdPrefix + "3")) {
                    this.adManager.showBanner(this.activity, adLayout, AdPlacement.My_Music_Landing_Spot3);
                }
                this.nativeAdLayouts.put(position, adLayout);
            }
            // A view can have only one parent, so the cached layout is detached from whichever
            // holder showed it before and is then added here.
            if (adLayout.getParent() != null) {
                ((RelativeLayout) adLayout.getParent()).removeView(adLayout);
            }
            adHolder.adLayout.removeAllViews();
            adHolder.adLayout.addView(adLayout);
        }
    }

    /**
     * Handles two view ids: the more button opens the options dialog, and the tile layout starts
     * or toggles playback. Any exception, including one from a stale adapter position, is only
     * logged.
     */
    @Override
    public void onClick(View item) {
        try {
            int id = item.getId();
            if (id == R.id.player_queue_line_button_more) {
                // The holder tag lives on the tile layout three parents above the more button,
                // so this depends on the nesting in list_item_downloads_my_music.
                int position = ((MediaTileHolder) ((RelativeLayout) item.getParent().getParent().getParent()).getTag(R.id.view_tag_view_holder)).getAdapterPosition();
                MyMusicListItem listData = this.listItems.get(position);
                if (listData.getOfflineItem() != null && listData.getOfflineItem().getMediaItem() != null) {
                    MediaItem mediaItem = listData.getOfflineItem().getMediaItem();
                    // Called for its side effect: playingPosition becomes the item's index in the
                    // media-only list, and that index goes to the dialog as its item index.
                    collectMediaItems(mediaItem);
                    int itemIndex = this.playingPosition;
                    this.playingPosition = -1;
                    OptionsDialog3 oDialog = new OptionsDialog3(this.activity, this, true, false, itemIndex, true, mediaItem);
                    oDialog.show(item);
                    // The button is disabled while the dialog is open, and the dismiss listener is
                    // given the button.
                    item.setEnabled(false);
                    oDialog.setDismissListener(new MyMusicMenuDismissListener(this, item));
                }
            } else if (id == R.id.relativelayout_player_queue_line) {
                RelativeLayout v = (RelativeLayout) item;
                MediaTileHolder holder = (MediaTileHolder) v.getTag(R.id.view_tag_view_holder);
                // The holder's current adapter position, which stays correct after rows are removed.
                int position = holder.getAdapterPosition();
                MyMusicListItem listData = this.listItems.get(position);
                if (listData.getOfflineItem() != null && listData.getOfflineItem().getMediaItem() != null) {
                    MediaItem mediaItem = listData.getOfflineItem().getMediaItem();
                    // tagItems and itemIndex line up, so handlePlayClick can start the player at
                    // the tapped track.
                    ArrayList<MediaItem> tagItems = collectMediaItems(mediaItem);
                    int itemIndex = this.playingPosition;
                    this.playingPosition = -1;
                    handlePlayClick(itemIndex, holder, true, tagItems, mediaItem);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Rows inflated without a parent lose the layout params from their XML, so they get
     * full-width, wrap-height RecyclerView params here. The tile row is inflated against the
     * parent without attaching, which keeps its XML params. The ad row is inflated from the
     * activity and gets no explicit params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BUTTONS) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_music_four_button, null);
            RecyclerView.ViewHolder vh = new ButtonsHolder(itemLayoutView);
            itemLayoutView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return vh;
        } else if (viewType == VIEW_TYPE_ARTISTS) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
            RecyclerView.ViewHolder vh = new ArtistsHolder(itemLayoutView);
            itemLayoutView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return vh;
        } else if (viewType == VIEW_TYPE_MEDIA_TILE) {
            return new MediaTileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_downloads_my_music, parent, false));
        } else {
            if (viewType == VIEW_TYPE_LISTING) {
                View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
                RecyclerView.ViewHolder vh = new HomeListingHolder(itemLayoutView);
                itemLayoutView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return vh;
            } else if (viewType == VIEW_TYPE_NATIVE_AD) {
                return new AdHolder(LayoutInflater.from(this.activity).inflate(R.layout.include_common_ads, null));
            } else {
                View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_content_listing, null);
                RecyclerView.ViewHolder vh = new EmptyHolder(itemLayoutView);
                itemLayoutView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return vh;
            }
        }
    }

    /**
     * Passed to the listing carousel's adapter on each bind, so a change takes effect at the next
     * bind of that row.
     */
    public void setMediaListener(HomeListingListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Given to the artists carousel adapter at bind time.
     */
    public void setArtistsClickListener(ArtistAdapter.OnItemActionListener l) {
        this.artistsClickListener = l;
    }

    /**
     * Receives onItemDeleted after a deletion that removed ids from the play queue; it may stay
     * null.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The home screen that the buttons' screens are opened in. */
    public void setHomeActivity(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * Stores a copy of the artists and refreshes only the artists row if present, otherwise the
     * whole list. A null list throws in the ArrayList copy.
     */
    public void setMediaItems(List<MediaItem> artists) {
        this.artists = new ArrayList<>(artists);
        int index = indexOfViewType(VIEW_TYPE_ARTISTS);
        if (index != -1) {
            notifyItemChanged(index);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the details screen for the item, passed as a serializable argument, in the home
     * container with the same animations and back-stack entry as the other screens. Unlike those,
     * it does not call HomeActivity.openFragment.
     */
    public void openDetailFragment(MediaItem mediaItem, boolean isSuggestion) {
        if (this.activity != null) {
            this.activity.findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
            HomeActivity.refreshFragments();
            FragmentManager fragmentManager = ((FragmentActivity) this.activity).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new MediaDetailsFragment();
            Bundle bunlde = new Bundle();
            bunlde.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
            bunlde.putString("flurry_source_section", AnalyticsSubSection.OfflineMusic.toString());
            fragment.setArguments(bunlde);
            transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            transaction.replace(R.id.home_browse_by_fragmant_container, fragment, "Offline");
            transaction.addToBackStack("Offline");
            transaction.commit();
        }
    }

    /**
     * position must be a valid index into the artists list. The swap happens only when the id at
     * that index matches, which guards against the list having changed, and then only that cell of
     * the carousel is redrawn.
     */
    public void replaceMediaItem(MediaItem item, int position) {
        if (!AppUtils.isEmpty(this.artists) && this.artists.get(position).getId() == item.getId()) {
            this.artists.set(position, item);
            if (this.artistsAdapter != null) {
                this.artistsAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Keeps the input order, so an index into the media items is also the index into the tracks
     * handed to the player bar.
     */
    private List<Track> toTracks(List<MediaItem> mediaItems) {
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem dataItem = mediaItems.get(i);
            Track track = new Track(dataItem.getId(), dataItem.getTitle(), dataItem.getSubtitle(), dataItem.getDescription(), dataItem.getImageUrl(), dataItem.getBigImageUrl(), dataItem.getImages(), dataItem.getAlbumId(), dataItem.getSource());
            track.setTags(dataItem.getTags());
            track.setContentTypeId(dataItem.getTypeId());
            tracks.add(track);
        }
        return tracks;
    }

    /**
     * Holds the container from the common ad layout, which onBindViewHolder fills with a cached
     * banner.
     */
    public class AdHolder extends RecyclerView.ViewHolder {
        RelativeLayout adLayout;

        public AdHolder(View v) {
            super(v);
            this.adLayout = (RelativeLayout) v.findViewById(R.id.rl_common_ad);
        }
    }

    /**
     * Rebuilds the rows, with ads when enabled, and redraws everything, because inserted ads shift
     * positions.
     */
    public void setListItems(ArrayList<MyMusicListItem> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    /**
     * Picks a video or album placeholder first. It then loads from the item's single image URL for
     * podcasts, or from the URL resolved from its images for other types. An empty URL or any
     * exception shows the placeholder instead.
     */
    private void loadTileImage(MediaTileHolder holder, MediaItem item) {
        String imageUrl;
        int defaultImageResId = R.drawable.background_home_tile_album_default;
        if (item.getMediaType() == MediaType.VIDEO) {
            defaultImageResId = R.drawable.background_home_tile_video_default_small;
        }
        try {
            holder.imageView.setBackground(null);
            if (item.getMediaType().name().equals(MediaType.PODCAST.toString())) {
                imageUrl = item.getImageUrl();
            } else {
                imageUrl = MediaUrlResolver.getImageUrl(item.getImages());
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance(this.activity).load(new NoOpLoadCallback(this), imageUrl, holder.imageView, defaultImageResId, ImageLoader.DEFAULT_TAG);
            } else {
                holder.imageView.setImageResource(defaultImageResId);
            }
        } catch (Exception e) {
            holder.imageView.setImageResource(defaultImageResId);
            AppLogger.logException(e);
        }
    }

    /**
     * Returns the first row with the view type, or -1. setItems, setHomeListings and setMediaItems
     * use it to find the row they need.
     */
    private int indexOfViewType(int viewType) {
        for (int i = 0; i < this.listItems.size(); i++) {
            if (this.listItems != null && this.listItems.get(i).getViewType() == viewType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches by object identity, not by id, so only an instance taken from these rows is found.
     * collectMediaItems returns those same instances, which lets the delete option find its row.
     * Returns -1 when no row holds the item.
     */
    private int indexOfMediaItem(MediaItem mediaItem) {
        for (int i = 0; i < this.listItems.size(); i++) {
            MyMusicOfflineItem offlineItem = this.listItems.get(i).getOfflineItem();
            if (offlineItem != null && offlineItem.getMediaItem() == mediaItem) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps the item as a one-track list for the playlist dialog; any failure is logged under the
     * class name.
     */
    public void addToPlaylist(MediaItem mediaItem) {
        try {
            Track tracksItemObject = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getSubtitle(), mediaItem.getDescription(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getSource());
            tracksItemObject.setTags(mediaItem.getTags());
            List<Track> tracks = new ArrayList<>();
            tracks.add(tracksItemObject);
            showPlaylistDialog(tracks);
        } catch (Exception ex) {
            AppLogger.error(MyMusicAdapter.class.getName() + ":1316", ex.toString());
        }
    }

    /**
     * A tap within 800 ms of the last accepted one is ignored, and only track and podcast items
     * act. If the player holds another track or none, the whole list becomes tracks: a tap stops
     * the player and starts at position, and a call that is not a tap hands the list over without
     * an index. If the same track is loaded, the selected icon decides pause or play, and a
     * play-state broadcast follows. A null player service or a position outside tagItems throws
     * and is only logged.
     */
    private void handlePlayClick(int position, MediaTileHolder holder, boolean fromTap, ArrayList<MediaItem> tagItems, MediaItem clickedItem) {
        if (!fromTap || !isMultiTouch()) {
            try {
                MediaItem dataItem = tagItems.get(position);
                AppLogger.log("handlePlayClick :::::::: " + position + " :::::: " + dataItem.getMediaType());
                if (dataItem.getMediaType() == MediaType.TRACK || dataItem.getMediaType() == MediaType.PODCAST) {
                    Track playerTrack = MusicService.playerService.getCurrentTrack();
                    if (playerTrack == null || playerTrack.getId() != dataItem.getId()) {
                        List<Track> tracks = toTracks(tagItems);
                        if (fromTap) {
                            MusicService.playerService.stop();
                            this.playerBar.playTracksAtIndex(tracks, null, AnalyticsSubSection.OfflineMusic.toString(), position);
                            return;
                        }
                        this.playerBar.playTracksWithSource(tracks, null, AnalyticsSubSection.OfflineMusic.toString());
                    } else if (MusicService.playerService.isPlaying()) {
                        if (holder.playIcon.isSelected()) {
                            MusicService.playerService.pause();
                        } else {
                            MusicService.playerService.play();
                        }
                        this.activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
                    } else {
                        MusicService.playerService.play();
                        this.activity.sendBroadcast(new Intent("com.ixtania.myplay.activity.intent.action.play_state_changed"));
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Dispatches on the option's label by comparing it with localized strings, so labels must
     * match those resources exactly. In offline mode, download, video download, view details, add
     * to playlist and view album return without acting.
     */
    @Override
    public void onOptionSelected(int option, int position, String label, boolean isList) {
        AppLogger.log("GoOffline", "Pos:" + option + "::: Pos1:" + position);
        // Passing null keeps playingPosition unchanged. position is then an index into this
        // media-only list.
        ArrayList<MediaItem> items = collectMediaItems((MediaItem) null);
        // Continues only when at least one media item exists. An out-of-range position throws
        // inside the try and is only logged.
        if (items != null && (items == null || items.size() != 0)) {
            try {
                AppPreferences preferences = AppPreferences.getInstance(this.activity);
                MediaItem item = items.get(position);
                if (label.equals(this.activity.getString(R.string.general_download))) {
                    if (!preferences.isOfflineMode()) {
                        // The download gets a copy typed as a track, and the analytics entry
                        // records the item's own source.
                        String source = item.getSource();
                        MediaItem downloadItem = new MediaItem(item.getId(), item.getTitle(), item.getSubtitle(), item.getDescription(), item.getImageUrl(), item.getBigImageUrl(), MediaType.TRACK.toString(), 0, item.getAlbumId(), item.getSource());
                        Intent intent = new Intent(this.activity, DownloadConnectingActivity.class);
                        intent.putExtra("extra_media_item", downloadItem);
                        this.activity.startActivity(intent);
                        Map<String, String> eventParams = new HashMap<>();
                        eventParams.put(AnalyticsParam.TitleOfTheSong.toString(), item.getTitle());
                        eventParams.put(AnalyticsParam.SourceSection.toString(), source);
                        AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(), eventParams);
                    } else {
                        return;
                    }
                } else if (label.equals(this.activity.getString(R.string.general_download_mp4))) {
                    if (!preferences.isOfflineMode()) {
                        // Unlike the audio download, the item is passed unchanged, and the source
                        // is recorded as a search result.
                        Intent intent = new Intent(this.activity, DownloadConnectingActivity.class);
                        intent.putExtra("extra_media_item", item);
                        // Intent.FLAG_ACTIVITY_NEW_TASK is Intent.FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.activity.startActivity(intent);
                        Map<String, String> eventParams = new HashMap<>();
                        eventParams.put(AnalyticsParam.TitleOfTheSong.toString(), item.getTitle());
                        eventParams.put(AnalyticsParam.SourceSection.toString(), AnalyticsParam.SearchResult.toString());
                        AnalyticsTracker.logEvent(AnalyticsEvent.Download.toString(), eventParams);
                    } else {
                        return;
                    }
                } else if (label.equals(this.activity.getString(R.string.media_details_custom_dialog_long_click_add_to_queue))) {
                    addToQueue(item);
                } else if (label.equals(this.activity.getString(R.string.media_details_custom_dialog_long_click_view_details))) {
                    if (!preferences.isOfflineMode()) {
                        openDetailFragment(item, false);
                    } else {
                        return;
                    }
                } else if (label.equals(this.activity.getString(R.string.media_details_custom_dialog_long_click_delete))) {
                    // Finds the row by identity through indexOfMediaItem, then removes the row and
                    // the cached file.
                    dismissItem(indexOfMediaItem(item), item);
                } else if (label.equals(this.activity.getString(R.string.music_detial_3dot_for_playnext))) {
                    // Only music tracks and podcasts are queued to play next, and the activity
                    // must be a MainActivity.
                    if (item.getMediaContentType() == MediaContentType.MUSIC && (item.getMediaType() == MediaType.TRACK || item.getMediaType() == MediaType.PODCAST)) {
                        Track track = new Track(item.getId(), item.getTitle(), item.getSubtitle(), item.getDescription(), item.getImageUrl(), item.getBigImageUrl(), item.getImages(), item.getAlbumId(), item.getSource());
                        List<Track> tracks = new ArrayList<>();
                        tracks.add(track);
                        ((MainActivity) this.activity).playerBar.playNextTracks(tracks, AnalyticsSubSection.OfflineMusic.toString());
                    }
                } else if (label.equals(this.activity.getString(R.string.more_menu_add_to_playlist))) {
                    if (!preferences.isOfflineMode()) {
                        addToPlaylist(item);
                    } else {
                        return;
                    }
                } else if (label.equals(this.activity.getString(R.string.music_detial_3dot_for_viewalbum))) {
                    if (preferences.isOfflineMode()) {
                        return;
                    }
                    // The new album-typed item carries the album id and type id for the details
                    // screen, and its texts are empty.
                    MediaItem mediaItem = new MediaItem(item.getId(), "", "", "", "", "", MediaType.ALBUM.toString(), 0, item.getAlbumId(), item.getSource());
                    mediaItem.setMediaContentType(MediaContentType.MUSIC);
                    mediaItem.setTypeId(item.getTypeId());
                    // Compared as a string, ignoring case. A null type id throws here and is
                    // only logged.
                    if (item.getTypeId().equalsIgnoreCase("110")) {
                        if (HomeActivity.instance != null) {
                            HomeActivity.instance.showPodcastDetail(item, false);
                        }
                    } else {
                        openMediaDetailFragment(mediaItem, false);
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Only music content is handed on, as a one-track list through the same player-bar call used
     * for playback that is not a tap.
     */
    public void addToQueue(MediaItem mediaItem) {
        try {
            if (mediaItem.getMediaContentType() == MediaContentType.MUSIC) {
                Track track = new Track(mediaItem.getId(), mediaItem.getTitle(), mediaItem.getSubtitle(), mediaItem.getDescription(), mediaItem.getImageUrl(), mediaItem.getBigImageUrl(), mediaItem.getImages(), mediaItem.getAlbumId(), mediaItem.getSource());
                track.setTags(mediaItem.getTags());
                List<Track> tracks = new ArrayList<>();
                tracks.add(track);
                this.playerBar.playTracksWithSource(tracks, null, AnalyticsSubSection.OfflineMusic.toString());
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Removes the row first, animating its removal, or refreshes everything when the list is now
     * empty. The file deletion runs outside the try, so it still happens when the removal throws,
     * as it does for an index of -1.
     */
    private void dismissItem(int positionD, MediaItem item) {
        try {
            this.listItems.remove(positionD);
            if (this.listItems.size() > 0) {
                notifyItemRemoved(positionD);
            } else {
                notifyDataSetChanged();
            }
            AppLogger.log("onItemMove", "Recycle List Adapter:onItemDismiss :" + positionD);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        deleteCachedFile(positionD, 0, item);
    }

    /**
     * tabPosition picks what to delete: 0 the audio cache, 3 the video cache, 7 an audio entry in
     * MediaStore on shared storage. Ids from the audio branches are collected. When any are
     * collected, the player bar drops them from the queue and the callback is told of the
     * deletion. The video branch adds no id, so it triggers neither.
     */
    private void deleteCachedFile(int positionD, int tabPosition, MediaItem item) {
        ArrayList<Long> updatedPlayingQueue = new ArrayList<>();
        if (item != null) {
            if (tabPosition == 0) {
                // The plain file at the track's path is removed first, then the cache manager
                // deletes its own entry. A successful delete broadcasts the track-cached action,
                // flagged as coming from offline with tab 0.
                String decryptedAudioPath = AudioCacheManager.getTrackFilePath(this.activity, "" + item.getId());
                if (decryptedAudioPath != null && decryptedAudioPath.length() > 0) {
                    File decryptedFile = new File(decryptedAudioPath);
                    if (decryptedFile.exists()) {
                        decryptedFile.delete();
                    }
                }
                boolean trackDeleted = AudioCacheManager.deleteTrack(this.activity, "" + item.getId());
                AppLogger.log(item.getTitle() + " ::::::delete:::::: " + trackDeleted);
                if (trackDeleted) {
                    // The item's tag must be null or a MediaTrackDetails, or this cast throws.
                    Track track = new Track(item.screensource);
                    track.details = (MediaTrackDetails) item.tag;
                    Intent intentTrackCached = new Intent("com.ixtania.myplay.activity.intent.action.track_cached");
                    intentTrackCached.putExtra("is_from_offline", true);
                    intentTrackCached.putExtra("current_tab", 0);
                    AppLogger.log("Update Cache State", " SENDING BROADCAST TRACK_CACHED");
                    this.activity.sendBroadcast(intentTrackCached);
                }
                // The id is queued for removal whether or not the cache delete succeeded.
                updatedPlayingQueue.add(Long.valueOf(item.getId()));
            } else if (tabPosition == 3) {
                Track track = new Track(item.screensource);
                track.details = (MediaTrackDetails) item.tag;
                String decryptedVideoPath = AudioCacheManager.getVideoFilePath(this.activity, "" + item.getId());
                if (decryptedVideoPath != null && decryptedVideoPath.length() > 0) {
                    File decryptedFile = new File(decryptedVideoPath);
                    if (decryptedFile.exists()) {
                        decryptedFile.delete();
                    }
                }
                boolean videoDeleted = AudioCacheManager.deleteVideo(this.activity, "" + item.getId());
                AppLogger.log(item.getTitle() + " ::::::delete:::::: " + videoDeleted);
                if (videoDeleted) {
                    Intent intena = new Intent("com.ixtania.myplay.activity.intent.action.video_track_cached");
                    intena.putExtra("is_from_offline", true);
                    intena.putExtra("current_tab", 3);
                    AppLogger.log("Update Cache State", " SENDING BROADCAST VIDEO_TRACK_CACHED");
                    this.activity.sendBroadcast(intena);
                }
            } else if (tabPosition == 7) {
                // Deletes the MediaStore row whose _id equals the item's id, then the local file
                // at the item's path if it exists.
                int rows = this.activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id=" + item.getId(), null);
                if (rows != 0) {
                    AppLogger.log(item.getTitle() + " ::::::deleted from db:::::: ");
                }
                String path = item.getLocalFilePath();
                if (path != null && path.length() > 0) {
                    File decryptedFile = new File(path);
                    if (decryptedFile.exists()) {
                        boolean fileDeleted = decryptedFile.delete();
                        if (fileDeleted) {
                            AppLogger.log(item.getTitle() + " ::::::deleted file:::::: ");
                        }
                    }
                }
                updatedPlayingQueue.add(Long.valueOf(item.getId()));
            }
        }
        if (updatedPlayingQueue.size() > 0) {
            this.playerBar.removeTracksByIds(updatedPlayingQueue);
            if (this.callback != null) {
                this.callback.onItemDeleted(item);
            }
        }
    }

    /**
     * Runs the same transaction as openDetailFragment, and onOptionSelected uses it for the album
     * view.
     */
    public void openMediaDetailFragment(MediaItem mediaItem, boolean isSuggestion) {
        if (this.activity != null) {
            this.activity.findViewById(R.id.home_browse_by_fragmant_container).setVisibility(View.VISIBLE);
            HomeActivity.refreshFragments();
            FragmentManager fragmentManager = ((FragmentActivity) this.activity).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new MediaDetailsFragment();
            Bundle bunlde = new Bundle();
            bunlde.putSerializable("EXTRA_MEDIA_ITEM", mediaItem);
            bunlde.putString("flurry_source_section", AnalyticsSubSection.OfflineMusic.toString());
            fragment.setArguments(bunlde);
            transaction.setCustomAnimations(R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit, R.anim.screen_slide_bottom_enter, R.anim.screen_slide_bottom_exit);
            transaction.replace(R.id.home_browse_by_fragmant_container, fragment, "Offline");
            transaction.addToBackStack("Offline");
            transaction.commit();
        }
    }

    /**
     * Holder for unknown view types; onBindViewHolder leaves it untouched.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View v) {
            super(v);
        }
    }

    /**
     * Looks up the tile's views once per holder, so binds only set their contents and visibility.
     */
    public class MediaTileHolder extends RecyclerView.ViewHolder {
        CustomCacheStateProgressBar cacheProgress;
        public View disableOverlay;
        ImageView imageView;
        RelativeLayout tileLayout;
        GlymphTextView moreButton;
        TextView subtitleView;
        TextView titleView;
        TextView topTextView;
        TextView mediaTypeView;
        ProgressBar loadingBar;
        ImageView playIcon;

        public MediaTileHolder(View v) {
            super(v);
            this.tileLayout = (RelativeLayout) v.findViewById(R.id.relativelayout_player_queue_line);
            this.playIcon = (ImageView) v.findViewById(R.id.media_details_track_button_play);
            this.subtitleView = (TextView) v.findViewById(R.id.tvBottomText);
            this.titleView = (TextView) v.findViewById(R.id.text_title);
            this.topTextView = (TextView) v.findViewById(R.id.player_queue_line_top_text);
            this.mediaTypeView = (TextView) v.findViewById(R.id.player_queue_text_media_type_and_name);
            this.imageView = (ImageView) v.findViewById(R.id.player_queue_media_image);
            this.moreButton = (GlymphTextView) v.findViewById(R.id.player_queue_line_button_more);
            this.loadingBar = (ProgressBar) v.findViewById(R.id.player_queu_loading_indicator_handle);
            this.cacheProgress = (CustomCacheStateProgressBar) v.findViewById(R.id.player_queue_progress_cache_state);
            this.disableOverlay = v.findViewById(R.id.view_disable);
        }
    }

    private class HomeListingHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder checks this to reuse an existing carousel adapter.
         */
        public RecyclerView.Adapter adapter;

        public HomeListingHolder(View v) {
            super(v);
        }

        public void setTitle(String title) {
            ((TextView) this.itemView.findViewById(R.id.text_title)).setText(title);
        }
    }

    private class ArtistsHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder checks this to reuse an existing ArtistAdapter.
         */
        public RecyclerView.Adapter adapter;

        public ArtistsHolder(View v) {
            super(v);
        }

        public void setTitle(String title) {
            ((TextView) this.itemView.findViewById(R.id.text_title)).setText(title);
        }
    }

    /**
     * Told about a deleted item after its id has been removed from the play queue.
     */
    public interface Callback {
        void onItemDeleted(MediaItem mediaItem);
    }
}
