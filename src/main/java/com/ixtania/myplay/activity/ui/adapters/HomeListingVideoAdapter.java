/*
 * RecyclerView adapter that shows one home listing bucket either as single video cells or as video
 * playlist cells, and the listing's type string picks one of them for the whole list. Items come
 * from the listing's primary contents, or from its secondary contents when the primary list is
 * null. getItemCount and getContent use the same order, so positions line up. getContent tags each
 * item before binding, and the bind methods then override the source section. The display flags
 * are read when a video holder is created, and click handling is passed to small listener classes
 * that receive this adapter and the bound content.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.CustomAllFavoriteView;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.GlymphTextView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.List;

public class HomeListingVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compile-time constants so they can serve as switch case labels; getItemViewType returns only
     * these two values.
     */
    private final int viewTypeVideo = 1;
    private final int viewTypePlaylist = 3;
    HomeListingListener listener;
    Activity activity;
    private HomeListingData listingData;
    /**
     * Read in VideoViewHolder's constructor, so a change only alters the option button of holders
     * created afterwards.
     */
    private boolean hideOptions = false;
    /**
     * Read in VideoViewHolder's constructor, on every video bind and in playVideo, so toggling it
     * changes later binds but not the scale type or bar size of existing holders.
     */
    private boolean cachingEnabled = false;
    /**
     * Shared loader from ImageLoader.getInstance, used for every poster in both cell types.
     */
    private ImageLoader imageLoader;
    /**
     * Tag passed with every image load; it is set only in the constructor, to the loader's default
     * tag.
     */
    private String imageCacheKey;

    public HomeListingVideoAdapter(Activity activity, HomeListingData listingData) {
        super();
        this.activity = activity;
        this.listingData = listingData;
        imageLoader = ImageLoader.getInstance(activity);

        imageCacheKey = ImageLoader.DEFAULT_TAG;
    }

    @Override
    public int getItemCount() {
        // Primary contents take precedence. A non-null but empty primary list gives 0 even if
        // secondary contents exist, and secondary contents are counted only when the primary list
        // is null.
        if (listingData.getContents() != null) {
            return listingData.getContents().size();
        } else if (listingData.getSecondaryContents() != null) {
            return listingData.getSecondaryContents().size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The listing type alone decides the view type, so every position gets the same one. "22"
        // and any unrecognised type give a video cell, and "video_pl" gives a playlist cell. A
        // null type throws here.
        if (listingData.getType().equals("22")) {
            return viewTypeVideo;
        } else if (listingData.getType().equals("video_pl")) {
            return viewTypePlaylist;
        }
        return viewTypeVideo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case viewTypeVideo:
                // The cast matches the holder class that onCreateViewHolder built, because both
                // come from getItemViewType for the same listing.
                bindVideoHolder((VideoViewHolder) holder, position);
                break;
            case viewTypePlaylist:
                bindPlaylistHolder((PlaylistViewHolder) holder, position);
                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case viewTypeVideo:
                holder = new VideoViewHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_home_listing_video, parent,
                                false));
                break;
            case viewTypePlaylist:
                holder = new PlaylistViewHolder(
                        LayoutInflater.from(activity)
                                .inflate(R.layout.item_home_listing_video_playlist,
                                        parent, false));
                break;
            // Not reached for types from getItemViewType; any other type falls back to the video
            // layout.
            default:
                holder = new VideoViewHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_home_listing_video, parent,
                                false));
                break;
        }

        return holder;
    }

    // shows the favorite view instead of the play icon on video cells
    private boolean showFavoriteView = false;

    /**
     * Takes effect for holders created afterwards, and on every later bind, where it decides
     * whether the favorite view receives data.
     */
    public void setShowFavoriteView(boolean showFavorite) {
        showFavoriteView = showFavorite;
    }

    public void setCachingEnabled(boolean enabled) {
        cachingEnabled = enabled;
    }

    public void setHideOptions(boolean hide) {
        hideOptions = hide;
    }

    /**
     * Read only in VideoViewHolder's constructor, after the favorite check.
     */
    private boolean showPlayIcon = true;

    public void setShowPlayIcon(boolean show) {
        showPlayIcon = show;
    }

    /**
     * ViewHolder is a caching mechanism for the video cell layout
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Caches the title text view
         */
        LanguageTextView titleView;
        /**
         * Caches the sub title text view
         */
        LanguageTextView subTitleView;
        /**
         * Caches the container of image and text views
         */
        View cardView;
        /**
         * Caches the poster image view
         */
        ImageView posterView;
        /**
         * Caches the options button
         */
        GlymphTextView optionsButton;

        CustomAllFavoriteView favoriteView;

        /**
         * Cache status indicator; bindVideoHolder shows it only when caching is enabled at bind
         * time and hides it otherwise.
         */
        CustomCacheStateProgressBar cacheProgressBar;
        View playIcon;

        /**
         * Constructor that sets the views from the layout XML.
         *
         * @param view The basic layout
         */
        public VideoViewHolder(View view) {
            super(view);
            titleView = (LanguageTextView) view.findViewById(R.id.text_title);
            subTitleView = (LanguageTextView) view.findViewById(R.id.text_sub_title);
            posterView = (ImageView) view.findViewById(R.id.iv_poster);
            optionsButton = (GlymphTextView) view.findViewById(R.id.iv_options);
            cardView = view.findViewById(R.id.card_view);
            cacheProgressBar = (CustomCacheStateProgressBar) view
                    .findViewById(R.id.player_queue_progress_cache_state);
            playIcon = view.findViewById(R.id.ivPlay1);
            // hideOptions wins over cachingEnabled. When both are set, the options button is
            // hidden, but the poster scale type and the progress bar size are left as the layout
            // defines them.
            if (hideOptions) {
                optionsButton.setVisibility(View.GONE);
            } else if (cachingEnabled) {
                optionsButton.setVisibility(View.GONE);
                posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The size comes from the offline button dimension in pixels, truncated to an int.
                cacheProgressBar.setSize((int) activity.getResources()
                        .getDimension(R.dimen.my_play_offline_button_size));
            }

            favoriteView = (CustomAllFavoriteView) view.findViewById(R.id.customFavoriteView);
            favoriteView.setMediaFavouriteIcons();
            if (favoriteView != null) {
                if (showFavoriteView) {
                    playIcon.setVisibility(View.GONE);
                    favoriteView.setVisibility(View.VISIBLE);
                } else {
                    favoriteView.setVisibility(View.GONE);
                }
            }
            // This runs after the favorite check, so the play icon ends up visible whenever
            // showPlayIcon is true. For example, with showFavoriteView true the icon is first set
            // to GONE and then set back to VISIBLE here.
            if (showPlayIcon) {
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.GONE);
            }
            try {
                // If the theme color cannot be resolved, the error is logged and the button keeps
                // the text color from its layout.
                optionsButton.setTextColor(AppUtils.getThemeColor(activity,
                        R.attr.toolbar_title_color, R.color.black));
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Returns the item at position from the same list getItemCount counted, and tags that object
     * in place. It gets the listing title as its bucket name, the screen name "Video_Listing" and
     * a source section. The source section is video_bucket unless the listing is recommended, in
     * which case content types "1", "playlist" and "artist_detail" map to recommended album,
     * playlist and artist radio. Returns null only when both lists are null.
     */
    private HomeListingContent getContent(int position) {
        String screenTitle = SourceSection.video_bucket.toString();
        if (listingData.getContents() != null) {
            HomeListingContent content = listingData.getContents().get(position);

            content.setBucketName(listingData.getTitle());
            // equals is called on the content type, so a null content type throws. For example, a
            // "playlist" item in a recommended listing gets recommended_playlist, and the same
            // item in a normal listing keeps video_bucket.
            if (content.getContentType().equals("1") && listingData.isRecommended()) {
                screenTitle = SourceSection.recommended_album.toString();
            } else if (content.getContentType().equals("playlist") && listingData.isRecommended()) {
                screenTitle = SourceSection.recommended_playlist.toString();
            } else if (content.getContentType().equals("artist_detail") && listingData.isRecommended()) {
                screenTitle = SourceSection.recommended_artist_radio.toString();
            }
            content.setSourceSection(screenTitle);
            content.setScreenName("Video_Listing");

            return content;

        } else if (listingData.getSecondaryContents() != null) {
            // This branch repeats the tagging above for secondary contents; the two branches must
            // be changed together.
            HomeListingContent content = listingData.getSecondaryContents().get(position);

            content.setBucketName(listingData.getTitle());
            if (content.getContentType().equals("1") && listingData.isRecommended()) {
                screenTitle = SourceSection.recommended_album.toString();
            } else if (content.getContentType().equals("playlist") && listingData.isRecommended()) {
                screenTitle = SourceSection.recommended_playlist.toString();
            } else if (content.getContentType().equals("artist_detail") && listingData.isRecommended()) {
                screenTitle = SourceSection.recommended_artist_radio.toString();
            }
            content.setSourceSection(screenTitle);
            content.setScreenName("Video_Listing");

            return content;
        }
        return null;

    }

    /**
     * Sets the listing data and refreshes the cells.
     *
     * @param listingData The listing data to show.
     */
    public void setListingData(HomeListingData listingData) {
        this.listingData = listingData;
        // A full refresh: getItemCount and getItemViewType read the new listing on the next layout
        // pass.
        notifyDataSetChanged();
    }

    /**
     * Binds the listing content data to the video cell views.
     */
    private void bindVideoHolder(final VideoViewHolder holder, final int position) {
        HomeListingContent content = getContent(position);
        if (content == null)
            return;

        // Replaces the section getContent chose, so video cells always report video_bucket, even
        // in recommended listings.
        content.setSourceSection(SourceSection.video_bucket.toString());
        content.setScreenName("Video_Listing");

        holder.titleView.setText(content.getTitle());
        if (!TextUtils.isEmpty(content.getSubtitle())) {
            holder.subTitleView.setText(content.getSubtitle());
            holder.subTitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subTitleView.setVisibility(View.GONE);
        }
        // The favorite view gets data only when the flag is set; otherwise it keeps whatever data
        // an earlier bind gave it.
        if (showFavoriteView) {
            if (holder.favoriteView != null)
                holder.favoriteView.setData(content, null, MediaType.VIDEO, position);
        }
        try {
            String imageUrl = content.getImageUrl();
            // Cleared first so a recycled holder does not show the previous item's poster while
            // the new image loads.
            holder.posterView.setImageBitmap(null);
            if (activity != null && !TextUtils.isEmpty(imageUrl)) {
                imageLoader.load(new ImageLoadCallbackStub3(this), imageUrl, holder.posterView,
                        R.drawable.background_home_tile_video_default, imageCacheKey);
            } else {
                // With no URL or no activity, the loader is still called with null callback and
                // URL, and then the default tile is set directly on the view.
                imageLoader.load(null, null, holder.posterView,
                        R.drawable.background_home_tile_video_default, imageCacheKey);
                holder.posterView.setImageResource(R.drawable.background_home_tile_video_default);
            }
        } catch (Error e) {
            AppLogger.error(HomeListingVideoAdapter.class + ":701",
                    e.toString());
        }
        // Listeners are replaced on every bind, so a recycled holder acts on its current content
        // and position. The title forwards to the holder through ProxyClickListener.
        holder.cardView.setOnClickListener(new VideoItemClickListener(this, content, position
        ));
        holder.titleView.setOnClickListener(new ProxyClickListener(this, holder
        ));
        holder.optionsButton.setOnClickListener(new ContentMenuClickListener(this, content, position
        ));

        if (cachingEnabled) {
            try {
                if (activity != null) {
                    // The cache state is looked up with the content id converted to a string.
                    CacheState cacheState = AudioCacheManager.getTrackCacheState(activity, "" + content.getId());
                    // Only the NOT_CACHED state gets the download circle background; every other
                    // state passes -1.
                    if (cacheState == CacheState.NOT_CACHED) {
                        holder.cacheProgressBar.setDefaultWhiteColor(R.drawable.background_download_circle, true);
                    } else {
                        holder.cacheProgressBar.setDefaultWhiteColor(-1, true);
                    }
                    holder.cacheProgressBar.setNotCachedStateVisibility(true);
                    holder.cacheProgressBar.setisDefualtImageGray(false);
                    holder.cacheProgressBar.setData(content.getId(), 0, 0, false, MediaType.TRACK);
                    holder.cacheProgressBar.showProgressOnly(true);
                    // If setting the state or the click listener fails, the error is only printed
                    // and the bar is still made visible below.
                    try {
                        holder.cacheProgressBar.setCacheState(cacheState);
                        holder.cacheProgressBar
                                .setOnClickListener(new CacheStatusClickListener(this, content, holder, position
                                ));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.cacheProgressBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }

        } else {
            // Hidden explicitly so a holder bound while caching was on does not keep showing the
            // bar after caching is turned off.
            holder.cacheProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the content to a MediaItem and fills in "video" as the screen source when the item
     * has none. With caching enabled, it also sets a sub source from the current screen:
     * "download_video" gives "download_recommended_video", and any other or empty screen gives
     * "recommendation_my_music". The item is then passed to SubscriptionChecker.saveItemOffline
     * with a null third argument.
     */
    public void playVideo(HomeListingContent media, int position) {
        MediaItem item = AppUtils.toMediaItem(media);
        if (TextUtils.isEmpty(item.screensource)) {
            item.screensource = (SourceSection.video.toString());
        }
        if (cachingEnabled) {
            String src = ScreenTracker.getCurrentScreen();
            if (!TextUtils.isEmpty(src) && src.equals("download_video")) {
                item.setSubSourceSection("download_recommended_video");
            } else {
                item.setSubSourceSection("recommendation_my_music");
            }
        }
        SubscriptionChecker.saveItemOffline(activity, item, null);
    }


    /**
     * Binds the view holders of the playlist cells
     */
    private void bindPlaylistHolder(final PlaylistViewHolder holder, final int position) {

        HomeListingContent content = getContent(position);
        if (content == null)
            return;

        // Playlist cells replace getContent's tagging with video_playlist and the lowercase screen
        // name "video_playlist".
        content.setSourceSection(SourceSection.video_playlist.toString());
        content.setScreenName("video_playlist");
        holder.playlistNameView.setText(content.getTitle());
        // The count text is built by concatenation; for example, a count of 12 shows "12 Videos".
        holder.movieCountView.setText(content.getVideoCount() + " Videos");
        // The options button receives the playlist content and its adapter position, not any
        // single video.
        holder.optionsButton
                .setOnClickListener(new PlayVideoClickListener(this, content, position
                ));
        List<HomeListingContent> numVideos = content.getVideos();

        // All three rows are cleared before filling, so a recycled holder keeps no poster, text or
        // click listener from a longer playlist. If the video list is empty, the cell is left with
        // only the name, the count and the options button bound.
        clearPlaylistRow(holder.posterView, holder.titleView, holder.subTitleView, holder.cardView);
        clearPlaylistRow(holder.firstTrackPoster, holder.firstTrackTitle, holder.firstTrackSubtitle,
                holder.firstTrackCard);
        clearPlaylistRow(holder.secondTrackPoster, holder.secondTrackTitle, holder.secondTrackSubtitle,
                holder.secondTrackCard);

        if (AppUtils.isEmpty(numVideos)) {
            return;
        }

        // The first video fills the large row; the second and third videos, when present, fill the
        // two smaller rows.
        HomeListingContent firstContent = numVideos.get(0);

        try {
            String imageUrl = firstContent.getImageUrl();
            holder.posterView.setImageBitmap(null);
            if (activity != null && !TextUtils.isEmpty(imageUrl)) {
                // Each row uses its own callback class, but all of them load into that row's
                // poster with the same default tile and cache tag.
                imageLoader.load(new LoadCallback(this), imageUrl,
                        holder.posterView, R.drawable.background_home_tile_video_default,
                        imageCacheKey);
            } else {
                imageLoader.load(null, null, holder.posterView,
                        R.drawable.background_home_tile_video_default, imageCacheKey);
            }
        } catch (Error e) {
            AppLogger.error(HomeListingVideoAdapter.class + ":701",
                    e.toString());
        }
        holder.titleView.setText(firstContent.getTitle());
        holder.subTitleView.setText(firstContent.getSubtitle());

        // Tapping the large row passes the playlist, its position and the first video; tapping the
        // title forwards to this card through performClick.
        holder.cardView
                .setOnClickListener(new PlayPlaylistClickListener(this, content, position, firstContent
                ));
        holder.titleView.setOnClickListener(new PlaylistPlayClickListener(this, holder
        ));

        // Each smaller row is bound only when its video exists. With 2 videos, the second row
        // stays cleared.
        if (numVideos.size() > 1) {
            HomeListingContent secondContent = numVideos.get(1);

            try {
                String imageUrl = secondContent.getImageUrl();
                holder.firstTrackPoster.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(imageUrl)) {
                    imageLoader.load(new ContentImageCallback(this), imageUrl,
                            holder.firstTrackPoster,
                            R.drawable.background_home_tile_video_default, imageCacheKey);
                } else {
                    imageLoader.load(null, null, holder.firstTrackPoster,
                            R.drawable.background_home_tile_video_default, imageCacheKey);
                }
            } catch (Error e) {
                AppLogger.error(HomeListingVideoAdapter.class + ":701",
                        e.toString());
            }

            holder.firstTrackTitle.setText(secondContent.getTitle());
            holder.firstTrackSubtitle.setText(secondContent.getSubtitle());

            // The second video's row passes the playlist together with that video, so the click
            // keeps the playlist context.
            holder.firstTrackCard.setOnClickListener(new ContentRowClickListener(this, content, secondContent
            ));

            holder.firstTrackTitle.setOnClickListener(new ButtonClickForwarder(this, holder
            ));

            if (numVideos.size() > 2) {
                HomeListingContent thirdContent = numVideos.get(2);

                try {
                    String imageUrl = thirdContent.getImageUrl();
                    holder.secondTrackPoster.setImageBitmap(null);
                    if (activity != null && !TextUtils.isEmpty(imageUrl)) {
                        imageLoader.load(new ImageLoadCallbackStub(this), imageUrl,
                                holder.secondTrackPoster,
                                R.drawable.background_home_tile_video_default, imageCacheKey);
                    } else {
                        imageLoader.load(null, null, holder.secondTrackPoster,
                                R.drawable.background_home_tile_video_default, imageCacheKey);
                    }
                } catch (Error e) {
                    AppLogger.error(HomeListingVideoAdapter.class + ":701",
                            e.toString());
                }

                holder.secondTrackTitle.setText(thirdContent.getTitle());
                holder.secondTrackSubtitle.setText(thirdContent.getSubtitle());

                // The third video's row gets the same pairing of playlist and video as the second
                // row.
                holder.secondTrackCard.setOnClickListener(new ContentClickListener2(this, content, thirdContent
                ));

                holder.secondTrackTitle.setOnClickListener(new ButtonClickForwarder2(this, holder
                ));
            }

        }

    }

    /**
     * Resets one row to a blank, inert state: it removes the poster bitmap, empties both texts and
     * removes the click listeners from the title and the card.
     */
    private void clearPlaylistRow(ImageView poster, LanguageTextView title, LanguageTextView subtitle,
                                  View card) {
        poster.setImageBitmap(null);
        title.setText("");
        subtitle.setText("");
        title.setOnClickListener(null);
        card.setOnClickListener(null);
    }

    /**
     * ViewHolder is a caching mechanism for the video playlist cell layout
     */
    class PlaylistViewHolder extends RecyclerView.ViewHolder {

        /**
         * Header texts that hold the playlist name and the video count, filled on every bind.
         */
        LanguageTextView playlistNameView, movieCountView;
        /**
         * Caches the container of image and text views
         */
        View cardView;
        /**
         * Caches the poster image view
         */
        ImageView posterView;
        /**
         * Caches the title text view
         */
        LanguageTextView titleView;
        /**
         * Caches the sub title text view
         */
        LanguageTextView subTitleView;
        GlymphTextView optionsButton;
        View playlistLayout;

        /**
         * Two included sub-layouts whose children share the same ids, so each row's views are
         * looked up inside its own container instead of from the root.
         */
        View firstTrackView, secondTrackView;

        LanguageTextView firstTrackTitle, firstTrackSubtitle;
        ImageView firstTrackPoster;
        View firstTrackCard;

        LanguageTextView secondTrackTitle, secondTrackSubtitle;
        ImageView secondTrackPoster;
        View secondTrackCard;

        /**
         * Constructor that sets the views from the layout XML.
         *
         * @param view The basic layout
         */
        public PlaylistViewHolder(View view) {
            super(view);
            playlistNameView = (LanguageTextView) view.findViewById(R.id.tvPlaylistName);
            movieCountView = (LanguageTextView) view.findViewById(R.id.tvMovieCount);
            optionsButton = (GlymphTextView) view.findViewById(R.id.iv_options);
            cardView = view.findViewById(R.id.llCardView);

            titleView = (LanguageTextView) view.findViewById(R.id.text_title);
            subTitleView = (LanguageTextView) view.findViewById(R.id.text_sub_title);
            posterView = (ImageView) view.findViewById(R.id.iv_poster);

            firstTrackView = view.findViewById(R.id.view2);
            secondTrackView = view.findViewById(R.id.view3);

            firstTrackTitle = (LanguageTextView) firstTrackView.findViewById(R.id.text_title1);
            firstTrackSubtitle = (LanguageTextView) firstTrackView
                    .findViewById(R.id.text_sub_title1);
            firstTrackPoster = (ImageView) firstTrackView.findViewById(R.id.iv_poster1);
            firstTrackCard = firstTrackView.findViewById(R.id.card_view);

            secondTrackTitle = (LanguageTextView) secondTrackView.findViewById(R.id.text_title1);
            secondTrackSubtitle = (LanguageTextView) secondTrackView
                    .findViewById(R.id.text_sub_title1);
            secondTrackPoster = (ImageView) secondTrackView.findViewById(R.id.iv_poster1);
            secondTrackCard = secondTrackView.findViewById(R.id.card_view);

            playlistLayout = view.findViewById(R.id.llVideoPlaylist);

            // The dark background is applied once, at creation, and the light one is never
            // restored here, so the choice lasts for the holder's lifetime.
            if (AppPreferences.getInstance(activity).isDarkTheme()) {
                playlistLayout.setBackgroundResource(R.drawable.bg_video_pl_gray_round_dark);
            }

        }
    }

    /**
     * Sets the listener for the home listing cells.
     */
    public void setListener(HomeListingListener listener) {
        // Stored for the click listener classes, which receive this adapter; none of the bind
        // methods call it directly.
        this.listener = listener;
    }

}
