/*
 * Renders one home listing as a RecyclerView of tiles (albums, radio, artists, moods, songs,
 * podcasts or podcast categories), picking a single layout for every row from the listing's type
 * string. onCreateViewHolder inflates the matching inner holder, and onBindViewHolder sends each
 * row to a bind method. Each bind method fetches a section-tagged content object through
 * getContentAt, loads the poster through the shared ImageLoader and attaches click listener
 * objects that receive this adapter. For downloadable lists, album, podcast and song tiles also
 * show a cache-state control. The favorites, download and title-color flags are read both by
 * holder constructors and on bind. playContent turns a content item into a Track and passes it to
 * SubscriptionChecker.saveOffline.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.prefs.AppPreferences;
import com.ixtania.myplay.activity.data.audiocaching.AudioCacheManager;
import com.ixtania.myplay.activity.IxtaniaApplication;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus;
import com.ixtania.myplay.activity.data.audiocaching.CacheStatus.CacheState;
import com.ixtania.myplay.activity.data.audiocaching.SubscriptionChecker;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.data.dao.ixtania.Track;
import com.ixtania.myplay.activity.ui.widgets.CustomAlertDialog;
import com.ixtania.myplay.activity.ui.widgets.CustomAllFavoriteView;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.CustomFavoriteView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.SourceSection;

/**
 * All rows of one adapter share a single view type, because getItemViewType reads only the
 * listing's type string and ignores the position. The holders are inner classes so their
 * constructors can read the adapter's flags, settings and activity.
 */
public
class HomeListingAdapter3 extends RecyclerView.Adapter {

    /**
     * These ids are final fields with constant initializers, which makes them constant variables
     * and lets both switch statements use them as case labels. onCreateViewHolder and
     * onBindViewHolder must map each id to the same holder class, or the casts in onBindViewHolder
     * throw ClassCastException.
     */
    private final int viewTypeAlbum = 1;
    private final int viewTypeReserved = 2;
    private final int viewTypeRadio = 3;
    private final int viewTypeArtist = 4;
    private final int viewTypeMood = 5;
    private final int viewTypeSong = 6;
    private final int viewTypePodcast = 7;
    private final int viewTypePodcastCategory = 8;
    /**
     * When true, album, podcast and song tiles show the cache-state control. Holder constructors
     * also read it to size that control, so it must be set before holders are created.
     */
    boolean downloadable = false;
    /**
     * Supplies the rows: its contents list is used when non-null, otherwise its items list. Its
     * type string chooses the view type and some of the cache and favorite decisions.
     */
    HomeListingData listingData;
    String imageKey;
    ImageLoader imageLoader;
    /**
     * Zero means no override. Any other value is applied to the title when a holder is
     * constructed, not on bind, so a change reaches only holders inflated afterwards.
     */
    private int titleColor = 0;
    /**
     * Read when holders are created, to show or hide the favorite, play and cache views, and again
     * on bind, to fill the favorite view.
     */
    private boolean favoritesVisible = false;
    Activity activity;
    /**
     * Read only by PodcastViewHolder, for its dark-theme check.
     */
    private AppPreferences settings;

    /**
     * The activity is kept for inflation, resources, dialogs and cache lookups. The image loader
     * is the shared instance from ImageLoader.getInstance, and every load passes DEFAULT_TAG as
     * its key.
     */
    public HomeListingAdapter3(Activity activity, HomeListingData listingData) {
        this.activity = activity;
        this.listingData = listingData;
        imageLoader = ImageLoader.getInstance(activity);
        imageKey = ImageLoader.DEFAULT_TAG;
        settings = AppPreferences.getInstance(activity);
    }

    @Override
    public int getItemCount() {
        // A non-null contents list sets the count even when it is empty, so the items list counts
        // only when contents is null. getContentAt uses the same preference but also requires the
        // chosen list to be non-empty.
        if (listingData.getContents() != null) {
            return listingData.getContents().size();
        } else if (listingData.getItems() != null) {
            return listingData.getItems().size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every check calls equals on getType(), so the listing type must not be null. The first
        // match wins, and any unmatched type falls through to the album view type. For example,
        // "21" gives the song type, "109" gives podcast, and "1" or "playlist" give album.
        if (listingData.getType().equals("live_radio")) {
            return viewTypeRadio;
        } else if (listingData.getType().equals("artist")) {
            return viewTypeArtist;
        } else if (listingData.getType().equals("moodsBucketList")) {
            return viewTypeMood;
        } else if (listingData.getType().equals("21") || listingData.getType().equals("userMydownload")) {
            return viewTypeSong;
        } else if (listingData.getType().equals("110") || listingData.getType().equals("109") || listingData.getType().equals("podcast_detail") || listingData.getType().equals("podcast_album_detail") || listingData.getType().equals("podcast_track_detail")) {
            return viewTypePodcast;
        } else if (listingData.getType().equals("podcastCategoriesBucket")) {
            return viewTypePodcastCategory;
        }
        return viewTypeAlbum;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An id with no case here leaves the holder unbound. Each cast relies on
        // onCreateViewHolder having built the class that matches the same id.
        switch (getItemViewType(position)) {
            case viewTypeAlbum:
                bindAlbumHolder((AlbumViewHolder) holder, position);
                break;
            case viewTypeRadio:
                bindCategoryRadioHolder((CategoryRadioViewHolder) holder, position);
                break;
            case viewTypePodcastCategory:
                bindPodcastCategoryHolder((PodcastCategoryViewHolder) holder, position);
                break;
            case viewTypeArtist:
                bindArtistHolder((ArtistViewHolder) holder, position);
                break;
            case viewTypeMood:
                bindMoodHolder((MoodViewHolder) holder, position);
                break;
            case viewTypeSong:
                bindSongHolder((SongViewHolder) holder, position);
                break;
            case viewTypePodcast:
                bindPodcastHolder((PodcastViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated against the parent without attaching it, so RecyclerView can add
        // it itself. Any id with no case gets the album layout.
        switch (viewType) {
            case viewTypeRadio:
                return new CategoryRadioViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_listing_category_radio, parent, false));
            case viewTypePodcastCategory:
                return new PodcastCategoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_listing_podcast_category, parent, false));
            case viewTypeArtist:
                return new ArtistViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_listing_category_artist_radio, parent, false));
            case viewTypeMood:
                return new MoodViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_listing_mood, parent, false));
            case viewTypeSong:
                return new SongViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_listing_song, parent, false));
            case viewTypePodcast:
                return new PodcastViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_listing_podcast, parent, false));
            case viewTypeAlbum:
            default:
                return new AlbumViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_listing_album, parent, false));
        }
    }

    // Tags the content at the given position with its source section and section key.
    private HomeListingContent getContentAt(int position) {
        // These defaults survive only partly: the final else below replaces the key with
        // "music_home". "recommended_songs" therefore remains only for a recommended panel whose
        // content type is "21".
        String section = SourceSection.music.toString();
        String sectionKey = "recommended_songs";

        // The contents list takes priority over items. The panel is modified in place, so its
        // section, sibling list, source section and key are reset every time the row binds.
        if (listingData.getContents() != null && listingData.getContents().size() > 0) {
            HomeListingContent panel = listingData.getContents().get(position);
            panel.setSection(listingData.getSection());
            panel.setContentList(listingData.getContents());

            // Example: in a recommended listing, content type "playlist" gives section
            // recommended_playlist and key "recommended_playlists". The same panel in a
            // non-recommended listing keeps the music section and gets "music_home". A null
            // content type always takes the else branch.
            if (panel.getContentType() != null && panel.getContentType().equals("1") && listingData.isRecommended()) {
                section = SourceSection.recommended_album.toString();
                sectionKey = "recommended_albums";
            } else if (panel.getContentType() != null && panel.getContentType().equals("playlist") && listingData.isRecommended()) {
                section = SourceSection.recommended_playlist.toString();
                sectionKey = "recommended_playlists";
            } else if (panel.getContentType() != null && panel.getContentType().equals("artist_detail") && listingData.isRecommended()) {
                section = SourceSection.recommended_artist_radio.toString();
                sectionKey = "recommended_artists";
            } else if (panel.getContentType() != null && panel.getContentType().equals("21") && listingData.isRecommended()) {
                section = SourceSection.recommended_song.toString();
            } else {
                sectionKey = "music_home";
            }

            panel.setSourceSection(section);
            panel.setSectionKey(sectionKey);

            return panel;
        } else if (listingData.getItems() != null && listingData.getItems().size() > 0) {
            // The same tagging as above, applied to the items list when contents is null or empty.
            HomeListingContent panel = listingData.getItems().get(position);

            panel.setSection(listingData.getSection());
            panel.setContentList(listingData.getItems());

            if (panel.getContentType() != null && panel.getContentType().equals("1") && listingData.isRecommended()) {
                section = SourceSection.recommended_album.toString();
                sectionKey = "recommended_albums";
            } else if (panel.getContentType() != null && panel.getContentType().equals("playlist") && listingData.isRecommended()) {
                section = SourceSection.recommended_playlist.toString();
                sectionKey = "recommended_playlists";
            } else if (panel.getContentType() != null && panel.getContentType().equals("artist_detail") && listingData.isRecommended()) {
                section = SourceSection.recommended_artist_radio.toString();
                sectionKey = "recommended_artists";
            } else if (panel.getContentType() != null && panel.getContentType().equals("21") && listingData.isRecommended()) {
                section = SourceSection.recommended_song.toString();
            } else {
                sectionKey = "music_home";
            }

            panel.setSourceSection(section);
            panel.setSectionKey(sectionKey);
            return panel;
        }
        // Returned when both lists are null or empty. Every bind method then skips the row.
        return null;
    }

    /**
     * None of the three flag setters refreshes the list, and holder constructors copy their effect
     * at creation time. Set them before the adapter is attached, or follow them with a full
     * refresh.
     */
    public void setFavoritesVisible(boolean visible) {
        this.favoritesVisible = visible;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public void setListingData(HomeListingData listingData) {
        // Replaces the whole listing and rebinds every row. View types are recomputed from the new
        // listing's type, so rows can switch layouts.
        this.listingData = listingData;
        notifyDataSetChanged();
    }

    private void bindAlbumHolder(AlbumViewHolder holder, int position) {
        HomeListingContent panel = getContentAt(position);
        if (panel != null) {
            holder.titleView.setText(panel.getTitle());
            try {
                String url = panel.getImageUrl();
                // Clears the bitmap first so a recycled holder does not show the previous row's
                // poster while the new one loads.
                holder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(url)) {
                    imageLoader.load(new ArtistLoadCallback(this), url, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                } else {
                    // Without an activity or a URL, the loader gets no callback and no URL, so
                    // only the default album tile drawable is applied.
                    imageLoader.load(null, null, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                }
            } catch (Error e) {
                // Only Error subclasses are caught here. Exceptions thrown during the image load
                // propagate out of the bind.
                AppLogger.error(HomeListingAdapter3.class + ":701", e.toString());
            }

            // Both listener objects receive the adapter. The card listener also gets the tagged
            // panel and its position.
            holder.cardView.setOnClickListener(new ListingItemClickListener(this, panel, position));
            holder.titleView.setOnClickListener(new AdapterTileClickListener(this, holder));

            if (favoritesVisible && holder.favoriteView != null) {
                // The favorite is treated as an album unless the listing itself is a playlist.
                MediaType type = MediaType.ALBUM;

                if (listingData.getType().equals("playlist")) {
                    type = MediaType.PLAYLIST;
                }
                holder.favoriteView.setData(panel, null, type, position);
            }
            if (downloadable) {
                try {
                    if (activity != null) {
                        CacheState cacheState;
                        // The cache lookup follows the listing type, keyed by the panel id as a
                        // string. "1" or "109" use the album state, "playlist" uses the playlist
                        // state, and anything else uses the track state with the application
                        // context.
                        if (listingData.getType().equals("1") || listingData.getType().equals("109")) {
                            cacheState = AudioCacheManager.getAlbumCacheState(activity, panel.getId() + "");
                        } else if (listingData.getType().equals("playlist")) {
                            cacheState = AudioCacheManager.getPlaylistCacheState(activity, panel.getId() + "");
                        } else {
                            cacheState = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), panel.getId() + "");
                        }
                        // A not-cached row gets the download circle background. Every other state
                        // passes -1 instead.
                        if (cacheState == CacheState.NOT_CACHED) {
                            holder.cacheProgress.setDefaultWhiteColor(R.drawable.background_download_circle, true);
                        } else {
                            holder.cacheProgress.setDefaultWhiteColor(-1, true);
                        }
                        holder.cacheProgress.setNotCachedStateVisibility(true);
                        holder.cacheProgress.setisDefualtImageGray(false);

                        // The control is always configured with MediaType.TRACK and zero counts,
                        // whichever lookup produced cacheState.
                        holder.cacheProgress.setData(panel.getId(), 0, 0, false, MediaType.TRACK);
                        holder.cacheProgress.showProgressOnly(true);

                        // A failure in setCacheState or in attaching the listener is printed, and
                        // the control is still made visible below.
                        try {
                            holder.cacheProgress.setCacheState(cacheState);
                            holder.cacheProgress.setOnClickListener(new HomeContentDownloadClickListener(this, panel, holder));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        holder.cacheProgress.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else {
                // Holders are recycled, so visibility must be reset on every bind. Without this, a
                // tile could keep a control shown for an earlier row.
                holder.cacheProgress.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Follows the same steps as bindAlbumHolder, but with podcast listeners, its own image
     * callback and podcast favorite types.
     */
    private void bindPodcastHolder(PodcastViewHolder holder, int position) {
        HomeListingContent panel = getContentAt(position);
        if (panel != null) {
            holder.titleView.setText(panel.getTitle());
            try {
                String url = panel.getImageUrl();
                holder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(url)) {
                    imageLoader.load(new TileImageLoadCallback(this, holder), url, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                } else {
                    imageLoader.load(null, null, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                }
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter3.class + ":701", e.toString());
            }

            holder.cardView.setOnClickListener(new PodcastClickListener(this, panel, position));
            holder.titleView.setOnClickListener(new PlayClickListener(this, holder));

            if (favoritesVisible && holder.favoriteView != null) {
                // Content type "109" makes the favorite a podcast album. "110" and any other value
                // keep PODCAST, and a "playlist" listing overrides both.
                MediaType type = MediaType.PODCAST;
                if ((panel.getContentType() != null && panel.getContentType().equalsIgnoreCase("110"))) {
                    type = MediaType.PODCAST;
                } else if ((panel.getContentType() != null && panel.getContentType().equalsIgnoreCase("109"))) {
                    type = MediaType.PODCAST_ALBUM;
                }

                if (listingData.getType().equals("playlist")) {
                    type = MediaType.PLAYLIST;
                }
                holder.favoriteView.setData(panel, null, type, position);
            }
            if (downloadable) {
                try {
                    if (activity != null) {
                        CacheState cacheState;
                        // Only "podcast_album_detail" and "109" lists use the album cache lookup.
                        if (listingData.getType().equals("podcast_album_detail") || listingData.getType().equals("109")) {
                            cacheState = AudioCacheManager.getAlbumCacheState(activity, panel.getId() + "");
                        } else if (listingData.getType().equals("playlist")) {
                            cacheState = AudioCacheManager.getPlaylistCacheState(activity, panel.getId() + "");
                        } else {
                            cacheState = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), panel.getId() + "");
                        }
                        if (cacheState == CacheState.NOT_CACHED) {
                            holder.cacheProgress.setDefaultWhiteColor(R.drawable.background_download_circle, true);
                        } else {
                            holder.cacheProgress.setDefaultWhiteColor(-1, true);
                        }
                        holder.cacheProgress.setNotCachedStateVisibility(true);
                        holder.cacheProgress.setisDefualtImageGray(false);

                        holder.cacheProgress.setData(panel.getId(), 0, 0, false, MediaType.TRACK);
                        holder.cacheProgress.showProgressOnly(true);

                        try {
                            holder.cacheProgress.setCacheState(cacheState);
                            // The click listener gets the panel and the holder, so it can act on
                            // this row's cache control.
                            holder.cacheProgress.setOnClickListener(new CacheStateClickListener(this, panel, holder));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        holder.cacheProgress.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            } else {
                holder.cacheProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Category tiles have no poster. Only the title and the card background color, taken from the
     * panel, are set.
     */
    private void bindPodcastCategoryHolder(PodcastCategoryViewHolder holder, int position) {
        HomeListingContent panel = getContentAt(position);
        if (panel != null) {
            holder.titleView.setText(panel.getTitle());
            try {
                String url = panel.getImageUrl();

                // panel.getColor() must be a string Color.parseColor accepts, such as "#RRGGBB".
                // The surrounding catch covers Error and Exception, so a malformed value is logged
                // and the bind continues.
                holder.cardView.setCardBackgroundColor(Color.parseColor(panel.getColor()));


            } catch (Error | Exception e) {
                AppLogger.error(HomeListingAdapter3.class + ":701", e.toString());
            }

            // The card opens the category through a listener built from the panel and position.
            // The title listener gets the holder.
            holder.cardView.setOnClickListener(new PodcastClickListener2(this, panel, position));
            holder.titleView.setOnClickListener(new PerformClickListener(this, holder));
        }
    }

    /**
     * Song tiles can show a favorite view, a play view or a cache control, depending on the flags
     * and the constructor's setup.
     */
    private void bindSongHolder(SongViewHolder holder, int position) {
        HomeListingContent panel = getContentAt(position);
        if (panel != null) {
            holder.titleView.setText(panel.getTitle());
            try {
                String url = panel.getImageUrl();
                holder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(url)) {
                    imageLoader.load(new AdapterImageCallback(this), url, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                } else {
                    imageLoader.load(null, null, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                }
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter3.class + ":701", e.toString());
            }

            holder.cardView.setOnClickListener(new AlbumClickListener(this, panel, position));
            holder.titleView.setOnClickListener(new DownloadClickForwarder(this, holder));

            if (favoritesVisible && holder.favoriteView != null) {
                holder.favoriteView.setData(panel, null, MediaType.TRACK, position);
            }

            // The cache path needs both the downloadable flag and a play view in the layout. It
            // always uses the track cache state keyed by the panel id.
            if (downloadable && holder.playView != null) {
                try {
                    if (activity != null) {
                        CacheState cacheState;

                        cacheState = AudioCacheManager.getTrackCacheState(IxtaniaApplication.getContext(), panel.getId() + "");


                        // Unlike the album and podcast tiles, song tiles draw the cache control
                        // with a white icon only.
                        holder.cacheProgress.setWhiteIconOnly(true);

                        if (cacheState == CacheState.NOT_CACHED) {
                            holder.cacheProgress.setDefaultWhiteColor(R.drawable.background_download_circle, true);
                        } else {
                            holder.cacheProgress.setDefaultWhiteColor(-1, true);
                        }
                        holder.cacheProgress.setNotCachedStateVisibility(true);
                        holder.cacheProgress.setisDefualtImageGray(false);

                        holder.cacheProgress.setData(panel.getId(), 0, 0, false, MediaType.TRACK);
                        holder.cacheProgress.showProgressOnly(true);

                        try {
                            holder.cacheProgress.setCacheState(cacheState);
                            holder.cacheProgress.setOnClickListener(new CacheCheckClickListener(this, panel, holder, position));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // On this path the cache control replaces the play view. The play listener
                        // below is attached whether or not the try block succeeded.
                        holder.playView.setVisibility(View.GONE);
                        holder.cacheProgress.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                holder.playView.setOnClickListener(new SongPlayClickListener(this, panel, position));
            } else {
                // With favorites shown, the play view keeps the hidden state the constructor gave
                // it. Otherwise it is shown and the cache control is hidden.
                if (!favoritesVisible) {
                    holder.playView.setVisibility(View.VISIBLE);
                }
                holder.cacheProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a MediaItem from the content and a Track from the MediaItem's fields. A local track
     * is refused with a dialog. Any other track is copied, tagged and handed to
     * SubscriptionChecker.saveOffline. The position argument is not read.
     */
    public void playContent(HomeListingContent content, int position) {
        MediaItem mediaItem = AppUtils.toMediaItem(content);

        Track track = new Track(mediaItem.getId(),
                mediaItem.getTitle(),
                mediaItem.getAlbumName(),
                mediaItem.getArtistName(),
                mediaItem.getImageUrl(),
                mediaItem.getBigImageUrl(),
                mediaItem.getImages(),
                mediaItem.getAlbumId(),
                mediaItem.getSourceSection());
        track.setArtistId(mediaItem.getArtistId());
        track.setLanguage(mediaItem.getLanguage());

        // For a local track, a translated message and OK button are shown, unless the activity is
        // finishing. The method then returns without saving anything.
        if (track.isLocal()) {
            try {
                if (!activity.isFinishing()) {
                    CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
                    String message = activity.getResources().getString(R.string.local_song_message);
                    message = AppUtils.getTranslatedText(activity, message);
                    alertDialog.setMessage(message);
                    String title = activity.getResources().getString(R.string.ok);
                    title = AppUtils.getTranslatedText(activity, title);
                    alertDialog.setNegativeButton(title, null);
                    alertDialog.show();
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            return;
        }
        // Every change below applies to the copy returned by track.copy(), not to the track built
        // above.
        track = track.copy();

        // Only downloadable adapters set a recommendation source. It is
        // "download_recommended_song" when the tracked screen is "download_songs", and
        // "recommendation_my_music" otherwise, including when no screen is recorded. The same
        // value goes on both the track and the media item.
        if (downloadable) {
            String current = ScreenTracker.getCurrentScreen();
            if (!TextUtils.isEmpty(current) && current.equals("download_songs")) {
                track.setRecommendationSource("download_recommended_song");
                mediaItem.setRecommendationSource("download_recommended_song");
            } else {
                track.setRecommendationSource("recommendation_my_music");
                mediaItem.setRecommendationSource("recommendation_my_music");
            }

        }
        // Overwrites the source section that the Track constructor took from the MediaItem, so the
        // saved track is always tagged queue.
        track.sourcesection = SourceSection.queue.toString();
        SubscriptionChecker.saveOffline(activity, mediaItem, track);
    }

    /**
     * Radio tiles choose the placeholder and callback by listing type. Without an activity or a
     * URL, the placeholder is set directly on the view rather than through the loader.
     */
    private void bindCategoryRadioHolder(CategoryRadioViewHolder holder, int position) {
        HomeListingContent panel = getContentAt(position);
        if (panel != null) {
            holder.titleView.setText(panel.getTitle());
            try {
                String url = panel.getImageUrl();
                holder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(url)) {
                    if (listingData.getType().equals("artist")) {
                        imageLoader.load(new ArtistLoadCallback(this), url, holder.posterView, R.drawable.ic_artist_default, imageKey);
                    } else {
                        imageLoader.load(new RadioImageLoadCallback(this), url, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                    }
                } else {
                    if (listingData.getType().equals("artist")) {
                        holder.posterView.setImageResource(R.drawable.ic_artist_default);
                    } else {
                        holder.posterView.setImageResource(R.drawable.background_home_tile_album_default);
                    }
                }
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter3.class + ":701", e.toString());
            }

            holder.cardView.setOnClickListener(new RadioItemClickListener(this, panel, position));
            holder.titleView.setOnClickListener(new PerformClickListener2(this, holder));
        }
    }

    private void bindArtistHolder(ArtistViewHolder holder, int position) {
        HomeListingContent panel = getContentAt(position);
        if (panel != null) {
            holder.titleView.setText(panel.getTitle());
            try {
                String url = panel.getImageUrl();
                holder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(url)) {
                    imageLoader.load(new ArtistLoadCallback(this), url, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                } else {
                    imageLoader.load(null, null, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                }
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter3.class + ":701", e.toString());
            }

            // The follow control is keyed by the panel id with ARTIST_OLD as its media type. Its
            // click listener also receives the holder and position.
            holder.followView.setData(panel.getId(), MediaType.ARTIST_OLD);
            holder.followView.setOnClickListener(new FollowArtistClickListener4(this, panel, holder, position));

            // The poster is requested a second time. Only "artist" listings map to this holder, so
            // this block applies ic_artist_default as the placeholder.
            try {
                String url = panel.getImageUrl();
                holder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(url)) {
                    if (listingData.getType().equals("artist")) {
                        imageLoader.load(new ArtistLoadCallback(this), url, holder.posterView, R.drawable.ic_artist_default, imageKey);
                    } else {
                        imageLoader.load(new ArtistLoadCallback(this), url, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                    }
                } else {
                    if (listingData.getType().equals("artist")) {
                        holder.posterView.setImageResource(R.drawable.ic_artist_default);
                    } else {
                        holder.posterView.setImageResource(R.drawable.background_home_tile_album_default);
                    }
                }
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter3.class + ":701", e.toString());
            }


            // The card and the title each get their own listener. The title listener gets only the
            // holder.
            holder.cardView.setOnClickListener(new ArtistClickListener(this, panel, position));
            holder.titleView.setOnClickListener(new ArtistViewClickListener(this, holder));
        }
    }

    /**
     * Mood tiles show only an image. The click listener is attached inside the try block, so an
     * Error during loading leaves the row without a new listener.
     */
    private void bindMoodHolder(MoodViewHolder holder, int position) {
        HomeListingContent panel = getContentAt(position);
        if (panel != null) {
            try {
                String url = panel.getImageUrl();
                holder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(url)) {
                    imageLoader.load(new ListingImageCallback(this), url, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                } else {
                    imageLoader.load(null, null, holder.posterView, R.drawable.background_home_tile_album_default, imageKey);
                }
                holder.clickView.setOnClickListener(new RadioClickListener(this, panel, position));
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter3.class + ":701", e.toString());
            }
        }
    }


    /**
     * Typed as HomeListingListener from the listeners package, not the empty nested interface of
     * the same name declared at the end of this class.
     */
    com.ixtania.myplay.activity.ui.listeners.HomeListingListener listener;

    /**
     * Holds the poster and the selector overlay, which receives the tile's clicks.
     */
    class MoodViewHolder extends RecyclerView.ViewHolder {
        ImageView posterView;
        ImageView clickView;

        public MoodViewHolder(View view) {
            super(view);
            posterView = view.findViewById(R.id.iv_poster);
            clickView = view.findViewById(R.id.iv_selector);
        }
    }

    /**
     * Sizes its square tile from the screen width when created, applies the title color override
     * and always shows the follow control.
     */
    class ArtistViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        ImageView posterView;
        CustomFavoriteView followView;
        View cardView;

        public ArtistViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_title);
            posterView = view.findViewById(R.id.iv_poster);
            followView = view.findViewById(R.id.iv_follow_state);
            cardView = view.findViewById(R.id.card_view);

            // Tile size: padded screen width split into 3.5 columns, minus margins.
            int width = AppUtils.getScreenWidth(activity);
            int margin = (int) activity.getResources().getDimension(R.dimen.content_padding);
            // Example: a 1080 px width, 32 px padding and an 8 px margin_4dp give (int)(1048 /
            // 3.5) = 299, minus 16, for a 283 px square. The title is then made the same width.
            int imageSize = (int) ((width - margin) / 3.5) - (int) activity.getResources().getDimension(R.dimen.margin_4dp) * 2;

            RelativeLayout container = view.findViewById(R.id.rlParent);
            container.getLayoutParams().height = imageSize;
            container.getLayoutParams().width = imageSize;

            titleView.getLayoutParams().width = imageSize;

            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }
            followView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Applies only the title color override. Everything else is set on bind.
     */
    class CategoryRadioViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        ImageView posterView;
        View cardView;

        public CategoryRadioViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_title);
            posterView = view.findViewById(R.id.iv_poster);
            cardView = view.findViewById(R.id.card_view);

            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }
        }
    }

    /**
     * cardView is a CardView so bindPodcastCategoryHolder can set its background color.
     */
    class PodcastCategoryViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        CardView cardView;

        public PodcastCategoryViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_title);
            cardView = view.findViewById(R.id.card_view);

            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }
        }
    }

    /**
     * Holds the play view, cache control and favorite view, whose starting visibility depends on
     * the adapter flags at creation time.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        ImageView posterView;
        ImageView selectorView;
        View playView;
        View cardView;
        CustomCacheStateProgressBar cacheProgress;
        CustomAllFavoriteView favoriteView;

        public SongViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_title);
            posterView = view.findViewById(R.id.iv_poster);
            selectorView = view.findViewById(R.id.iv_selector);
            playView = view.findViewById(R.id.iv_play);
            cardView = view.findViewById(R.id.card_view);
            cacheProgress = view.findViewById(R.id.player_queue_progress_cache_state);

            // Sizes the cache control only when the adapter is downloadable at the moment the
            // holder is built.
            if (downloadable) {
                cacheProgress.setSize((int) activity.getResources().getDimension(R.dimen.my_play_offline_button_size));
            }
            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }

            favoriteView = view.findViewById(R.id.customFavoriteView);
            favoriteView.setMediaFavouriteIcons();

            // With favorites visible, the favorite view replaces both the play view and the cache
            // control. bindSongHolder relies on this, because its non-downloadable branch shows
            // the play view only when favorites are off.
            if (favoriteView != null) {
                if (favoritesVisible) {
                    favoriteView.setVisibility(View.VISIBLE);
                    playView.setVisibility(View.GONE);
                    cacheProgress.setVisibility(View.GONE);
                } else favoriteView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Album tiles take the title color and cache-control size at creation. The favorite view is
     * shown only if favorites were visible then.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        ImageView posterView;
        ImageView selectorView;
        View cardView;
        CustomCacheStateProgressBar cacheProgress;
        CustomAllFavoriteView favoriteView;

        public AlbumViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_title);
            posterView = view.findViewById(R.id.iv_poster);
            selectorView = view.findViewById(R.id.iv_selector);
            cardView = view.findViewById(R.id.card_view);
            cacheProgress = view.findViewById(R.id.player_queue_progress_cache_state);

            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }

            if (downloadable) {
                cacheProgress.setSize((int) activity.getResources().getDimension(R.dimen.my_play_offline_button_size));
            }


            favoriteView = view.findViewById(R.id.customFavoriteView);

            favoriteView.setMediaFavouriteIcons();
            if (favoriteView != null) {
                if (favoritesVisible) {
                    favoriteView.setVisibility(View.VISIBLE);
                } else favoriteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Podcast tiles follow the album holder setup, but add a podcast badge and pick the title
     * color from the theme.
     */
    class PodcastViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        ImageView posterView;
        ImageView selectorView;
        View cardView;
        ImageView podcastIcon;
        CustomCacheStateProgressBar cacheProgress;
        CustomAllFavoriteView favoriteView;

        public PodcastViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.text_title);
            posterView = view.findViewById(R.id.iv_poster);
            selectorView = view.findViewById(R.id.iv_selector);
            cardView = view.findViewById(R.id.card_view);
            podcastIcon = view.findViewById(R.id.iv_podcast);
            // The podcast badge is made visible on every podcast tile.
            podcastIcon.setVisibility(View.VISIBLE);
            cacheProgress = view.findViewById(R.id.player_queue_progress_cache_state);

            // On a light theme the title is forced to black. titleColor is never applied to
            // podcast tiles.
            if (!settings.isDarkTheme()) {
                titleView.setTextColor(view.getResources().getColor(R.color.colorBlack));
            }

            if (downloadable) {
                cacheProgress.setSize((int) activity.getResources().getDimension(R.dimen.my_play_offline_button_size));
            }

            favoriteView = view.findViewById(R.id.customFavoriteView);

            favoriteView.setMediaFavouriteIcons();
            if (favoriteView != null) {
                if (favoritesVisible) {
                    favoriteView.setVisibility(View.VISIBLE);
                } else favoriteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only stores the listener. No row is refreshed.
     */
    public void setListener(com.ixtania.myplay.activity.ui.listeners.HomeListingListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods and is separate from the listeners-package type held in the listener
     * field.
     */
    public interface HomeListingListener {
    }

}
