/*
 * RecyclerView adapter that shows a list of media items in one of two layouts. The mediaType
 * string picks podcast cards when it equals MediaType.PODCAST and artist tiles otherwise. The same
 * comparison in onCreateViewHolder and onBindViewHolder decides both the inflated layout and the
 * holder cast. They stay consistent because mediaType is private and only set in the constructor.
 * Binding sets text, loads artwork through the shared ImageLoader and attaches click listener
 * objects built with this adapter and the item or holder.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.DataManager;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.listeners.MediaItemListener;
import com.ixtania.myplay.activity.ui.widgets.CustomAllFavoriteView;
import com.ixtania.myplay.activity.ui.widgets.CustomCacheStateProgressBar;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;

import java.util.List;

public class HomeListingAdapter2 extends RecyclerView.Adapter {
    /**
     * Package-visible; used here for inflation, image loading and the tile-size calculation in
     * ArtistViewHolder.
     */
    Activity activity;
    private ImageLoader imageLoader;
    private DataManager preferences;
    private String imageFolder;
    /**
     * Set only through setCallback and null until then; nothing in this class reads it directly.
     */
    MediaItemListener callback;
    /**
     * Kept by reference rather than copied, so the caller's later edits to the list show up after
     * a RecyclerView notify call.
     */
    private List<MediaItem> items;

    /**
     * Compared with MediaType.PODCAST.toString(); any other value, including a different letter
     * case, produces artist tiles, and a null value throws on the first comparison.
     */
    private String mediaType;

    public HomeListingAdapter2(Activity activity, List<MediaItem> items, String mediaType) {
        this.items = items;
        this.activity = activity;
        this.mediaType = mediaType;
        this.imageLoader = ImageLoader.getInstance(activity);
        this.preferences = DataManager.getInstance(activity);
        this.imageFolder = ImageLoader.DEFAULT_TAG;
    }


    @Override
    public int getItemCount() {
        // An empty list shows no rows; the count is read straight from the shared list.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaItem item = items.get(position);
        if (mediaType.equals(MediaType.PODCAST.toString())) {
            PodcastViewHolder podcastHolder = (PodcastViewHolder) holder;
            podcastHolder.titleView.setText(item.getTitle());
            podcastHolder.subtitleView.setText(item.getSubtitle());
            bindPodcast(podcastHolder, item);
            podcastHolder.cardView.setOnClickListener(new MediaItemClickListener(this, item));
            // The title click gets a listener built from the holder, while the card's listener is
            // built from the item.
            podcastHolder.titleView.setOnClickListener(new ViewHolderClickListener(this, podcastHolder));
        } else {
            // Artist items are retyped as ARTIST_OLD on every bind, changing the shared list
            // element before the click listener captures it.
            item.setMediaType(MediaType.ARTIST_OLD);
            ArtistViewHolder artistHolder = (ArtistViewHolder) holder;
            artistHolder.titleView.setText(item.getTitle());
            bindArtist(artistHolder, item);
            artistHolder.cardView.setOnClickListener(new MediaItemClickListener2(this, item));
            artistHolder.titleView.setOnClickListener(new ArtistCardClickListener(this, artistHolder));
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted: every row in one adapter gets the same layout.
        if (mediaType.equals(MediaType.PODCAST.toString())) {
            return new PodcastViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_similar_podcast, parent, false));
        } else {
            return new ArtistViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_listing_category_artist_radio, parent, false));
        }
    }

    public void bindArtist(HomeListingAdapter2.ArtistViewHolder holder, MediaItem mediaItem) {


        String url = "";
        // Index 0 and the device density name select from the item's image set, and the first
        // resolved URL is used.
        String[] artistImages = MediaUrlResolver.getImageUrls(mediaItem.getImages(), 0, preferences.getDensityName());
        if (artistImages != null && artistImages.length > 0) {
            url = artistImages[0];
        }
        // An empty resolved URL falls back to the item's plain image URL; if that is also null or
        // empty, the default artist drawable is shown below.
        if (!TextUtils.isEmpty(url)) {
        } else {
            url = mediaItem.getImageUrl();
        }
        if (url != null && url.length() > 0) {
            // A non-empty URL is fetched as a bitmap and handed to ArtistImageCallback with the
            // holder, which is left to place it on the poster.
            ImageLoader.getInstance(activity).loadBitmap(url, new ArtistImageCallback(this, holder));
        } else {
            // With no URL, the loader gets a null callback and URL so it shows the default artist
            // drawable.
            ImageLoader.getInstance(activity).load(null, null, holder.posterView, R.drawable.ic_artist_default, ImageLoader.DEFAULT_TAG);
        }
    }

    public void bindPodcast(HomeListingAdapter2.PodcastViewHolder viewHolder, MediaItem mediaItem) {
        try {
            String artworkUrl = mediaItem.getImageUrl();
            // Clearing the poster first keeps a recycled holder from showing the previous row's
            // artwork while the new image loads.
            viewHolder.posterView.setImageBitmap(null);
            if (!TextUtils.isEmpty(artworkUrl)) {
                imageLoader.load(new AlbumArtCallback(this), artworkUrl, viewHolder.posterView, R.drawable.background_home_tile_album_default, imageFolder);
            } else {
                imageLoader.load(null, null, viewHolder.posterView, R.drawable.background_home_tile_album_default, imageFolder);
            }
        } catch (Error ex) {
            AppLogger.error(HomeListingAdapter2.class + ":701", ex.toString());
            imageLoader.load(null, null, viewHolder.posterView, R.drawable.background_home_tile_album_default, imageFolder);
        }
    }

    /**
     * Views from the similar-podcast layout, looked up once per holder so binding avoids repeated
     * findViewById calls.
     */
    class PodcastViewHolder extends RecyclerView.ViewHolder {

        LanguageTextView titleView;
        LanguageTextView subtitleView;
        ImageView posterView;
        ImageView selectorView;
        ImageView voiceIconView;
        View cardView;
        CustomCacheStateProgressBar cacheProgressBar;
        CustomAllFavoriteView favoriteView;

        public PodcastViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.text_title);
            subtitleView = v.findViewById(R.id.text_sub_title);
            posterView = v.findViewById(R.id.iv_poster);
            selectorView = v.findViewById(R.id.iv_selector);
            voiceIconView = v.findViewById(R.id.iv_voice_icon);
            cardView = v.findViewById(R.id.card_view);
            cacheProgressBar = v.findViewById(R.id.player_queue_progress_cache_state);
            favoriteView = v.findViewById(R.id.customFavoriteView);
        }
    }

    /**
     * Sizes each artist tile as a square from the screen width when the holder is created, not on
     * each bind.
     */
    class ArtistViewHolder extends RecyclerView.ViewHolder {

        LanguageTextView titleView;
        ImageView posterView;
        View cardView;

        public ArtistViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.text_title);
            posterView = v.findViewById(R.id.iv_poster);
            cardView = v.findViewById(R.id.card_view);
            // set poster width and height
            int screenWidth = AppUtils.getScreenWidth(activity)
                    - (int) activity.getResources().getDimension(R.dimen.content_padding);
            // Example: on a 1080 px screen with 32 px padding, 1048 / 3.5 = 299.4, truncated to
            // 299, minus twice a 12 px margin gives 275 px, so about three and a half tiles fit
            // across.
            int w = (int) (screenWidth / 3.5) - (int) activity.getResources().getDimension(R.dimen.margin_4dp) * 2;
            RelativeLayout relativeLayoutParent = v.findViewById(R.id.rlParent);
            (relativeLayoutParent).getLayoutParams().height = w;
            (relativeLayoutParent).getLayoutParams().width = w;
            (titleView).getLayoutParams().width = w;

        }
    }

    public void setCallback(MediaItemListener callback) {
        this.callback = callback;
    }
}
