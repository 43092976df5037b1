/*
 * Supplies RecyclerView tiles for a bucket of HomeListingContent shown by MoreBucketFragment2,
 * choosing one of three tile layouts from the adapter-wide content type string rather than from
 * each item. Items are copied into the adapter's own list at construction and grown by
 * appendItems. Binding the last position asks the fragment for the next page. Each bind stamps
 * source section, source title and sometimes a section key onto the item, starts a poster load
 * through the shared ImageLoader, and attaches a click listener. releaseResources empties the list
 * and nulls the activity, loader and type.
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
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.ui.fragments.MoreBucketFragment2;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Customizable adapter to provide tiles for bucket content
 *
 */
public class HomeListingAdapter9 extends RecyclerView.Adapter {

    MoreBucketFragment2 fragment;
    private final int albumType = 1;
    private final int placeholderType = 2;
    private final int radioType = 3;
    private final int moodType = 4;
    HomeListingListener itemClickListener;
    private Activity activity;
    /**
     * Owned list: the constructor and appendItems copy incoming lists, so later changes to a
     * caller's list do not alter what is shown.
     */
    List<HomeListingContent> items = new ArrayList<>();
    private ImageLoader imageLoader;

    private String imageCacheDir;
    private String contentType;
    /**
     * Edge length in pixels applied to both width and height of album and radio tiles when their
     * holders are built; mood tiles keep their layout size.
     */
    private int tileSize;

    public HomeListingAdapter9(MoreBucketFragment2 f, Activity activity, String type
            , List<HomeListingContent> content, int tileSize) {
        this.activity = activity;
        this.fragment = f;
        contentType = type;
        // Copying here means the adapter's list can grow through appendItems without touching the
        // caller's list.
        this.items = new ArrayList<>(content);
        imageLoader = ImageLoader.getInstance(activity);
        // Passed as the cache tag to every load that has a URL.
        imageCacheDir = ImageLoader.DEFAULT_TAG;
        this.tileSize = tileSize;
    }

    /**
     * Get items count in the adapter
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Get view type for passed position
     */
    @Override
    public int getItemViewType(int position) {
        // The result depends only on contentType, so every row in one adapter uses the same
        // layout: "artist" or "live_radio" gives radioType, "moodsBucketList" gives moodType, and
        // anything else, such as "genreBucketList", gives albumType.
        if (contentType.equals("live_radio") || contentType.equals("artist")) {
            return radioType;
        } else if (contentType.equals("moodsBucketList")) {
            return moodType;
        } else {
            return albumType;
        }
    }


    /**
     * Clears and notifies first, so the view sees zero items and requests no binds that would read
     * the fields nulled just after.
     */
    public void releaseResources() {
        activity = null;
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
        imageLoader = null;
        imageCacheDir = null;
        contentType = null;
    }


    /**
     * Bind view with the passed holder according to the passed position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (getItemViewType(position)) {
            case albumType:
                bindAlbumHolder((AlbumViewHolder) viewHolder, position);
                break;
            case radioType:
                bindRadioHolder((RadioViewHolder) viewHolder, position);
                break;
            case moodType:
                bindMoodHolder((MoodViewHolder) viewHolder, position);
                break;
        }
        // Reaching the final position triggers paging: with 20 items, binding position 19 calls
        // loadNextPage. This fires again each time that last row is rebound.
        int itemCount = getItemCount();
        if (itemCount > 0 && position == (itemCount - 1)) {
            if (fragment != null) {
                fragment.loadNextPage();
            }
        }
    }

    /**
     * Creates and returns view holder according to the passed view type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; the fallback after the switch inflates
        // item_home_listing_album rather than item_more_listing_album.
        switch (viewType) {
            case albumType:
                return new AlbumViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_more_listing_album,
                        parent, false));
            case radioType:
                return new RadioViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_more_listing_radio,
                        parent, false));
            case moodType:
                return new MoodViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_listing_mood,
                        parent, false));
        }
        return new AlbumViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_listing_album,
                parent, false));
    }


    /**
     * Like List.get, this throws for a position outside the list.
     */
    private HomeListingContent getContent(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }


    /**
     * Adds a copy of the new page after the existing items and redraws everything; earlier items
     * keep their positions.
     */
    public void appendItems(List<HomeListingContent> items) {
        this.items.addAll(new ArrayList(items));
        notifyDataSetChanged();
    }

    private String getImageUrl(HomeListingContent item) {
        return item.getImageUrl();
    }


    /**
     * Writes onto the shared item itself: source section and title come from the fragment's
     * bucketTitle, and genre or browse buckets also get a section key, e.g. bucketTitle "Pop" in a
     * "genreBucketList" gives "genre_pop".
     */
    private void bindAlbumHolder(final AlbumViewHolder holder, final int position) {
        final HomeListingContent item = getContent(position);
        item.setSourceSection(SourceSection.playlist_page.toString());
        item.setSourceTitle(fragment.bucketTitle);
        if (contentType.equals("genreBucketList")) {
            item.setSectionKey("genre_" + fragment.bucketTitle.toLowerCase());
        } else if (contentType.equals("browseBucketList")) {
            item.setSectionKey("browse_" + fragment.bucketTitle.toLowerCase());
        }

        // Reset to GONE first because holders are recycled; only content type "110" or "109",
        // compared ignoring case, shows the icon again.
        holder.podcastIcon.setVisibility(View.GONE);
        if (null != item.getContentType()) {
            if (item.getContentType().equalsIgnoreCase("110") || item.getContentType().equalsIgnoreCase("109")) {
                holder.podcastIcon.setVisibility(View.VISIBLE);
            }
        }

        if (item != null) {
            holder.title.setText(item.getTitle());

            try {
                String posterUrl = getImageUrl(item);

                // Clearing the bitmap stops a recycled holder from showing the previous item's
                // poster while the new one loads.
                holder.poster.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(posterUrl)) {
                    imageLoader.load(new TileLoadCallback(this), posterUrl, holder.poster, R.drawable.background_home_tile_album_default, imageCacheDir);
                } else {
                    // With no activity or URL, the loader is still called, given only the view and
                    // the default album drawable.
                    imageLoader.load(null, null, holder.poster, R.drawable.background_home_tile_album_default, null);
                }
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter9.class + ":701", e.toString());
            }


            holder.selector.setOnClickListener(new ListingItemClickListener2(this, item));
        }
    }

    /**
     * Stamps the item like the album path but sets no section key; "artist" buckets use the artist
     * placeholder both as the load default and when there is no URL, other buckets the album tile
     * default.
     */
    private void bindRadioHolder(final RadioViewHolder holder, final int position) {
        final HomeListingContent item = getContent(position);
        item.setSourceSection(SourceSection.playlist_page.toString());
        item.setSourceTitle(fragment.bucketTitle);
        if (item != null) {
            holder.title.setText(item.getTitle());
            try {
                String posterUrl = getImageUrl(item);
                // Clearing first keeps a recycled holder from showing the old poster during the
                // load.
                holder.poster.setImageBitmap(null);

                if (activity != null && !TextUtils.isEmpty(posterUrl)) {
                    if (contentType.equals("artist")) {
                        imageLoader.load(new CollectionLoadCallback(this), posterUrl, holder.poster, R.drawable.ic_artist_default, imageCacheDir);
                    } else {
                        imageLoader.load(new CollectionLoadCallback(this), posterUrl, holder.poster, R.drawable.background_home_tile_album_default, imageCacheDir);
                    }
                } else if (contentType.equals("artist")) {
                    holder.poster.setImageResource(R.drawable.ic_artist_default);
                } else {
                    holder.poster.setImageResource(R.drawable.background_home_tile_album_default);
                }
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter9.class + ":701", e.toString());
            }
            // Radio tiles use CarouselItemClickListener, while album and mood tiles use
            // ListingItemClickListener2.
            holder.selector.setOnClickListener(new CarouselItemClickListener(this, item));
        }
    }

    /**
     * Mood tiles have no title; unlike the album path, the no-URL case sets the default drawable
     * directly, and the click listener is attached inside the try, so an Error during loading
     * leaves the tile without it.
     */
    private void bindMoodHolder(final MoodViewHolder holder, final int position) {
        final HomeListingContent item = getContent(position);
        item.setSourceSection(SourceSection.playlist_page.toString());
        item.setSourceTitle(fragment.bucketTitle);
        if (item != null) {

            try {
                String posterUrl = item.getImageUrl();
                holder.poster.setImageBitmap(null);

                if (activity != null && !TextUtils.isEmpty(posterUrl)) {
                    imageLoader.load(new TileLoadCallback(this), posterUrl, holder.poster, R.drawable.background_home_tile_album_default, imageCacheDir);
                } else {
                    holder.poster.setImageResource(R.drawable.background_home_tile_album_default);
                }
                holder.selector.setOnClickListener(new ListingItemClickListener2(this, item));
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter9.class + ":701", e.toString());
            }
        }
    }

    public void setItemClickListener(HomeListingListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Inner, not static, so it can read tileSize; the rlParent container is made square at that
     * size once, when the holder is created.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView title;
        ImageView poster, podcastIcon;
        ImageView selector;

        public AlbumViewHolder(View v) {
            super(v);
            title = (LanguageTextView) v.findViewById(R.id.text_title);
            poster = (ImageView) v.findViewById(R.id.iv_poster);
            podcastIcon = (ImageView) v.findViewById(R.id.iv_podcast);
            selector = (ImageView) v.findViewById(R.id.iv_selector);
            RelativeLayout rlParent = (RelativeLayout) v.findViewById(R.id.rlParent);
            rlParent.getLayoutParams().height = tileSize;
            rlParent.getLayoutParams().width = tileSize;
        }
    }

    /**
     * Also squares the tile and adds a CENTER_HORIZONTAL rule to the title's existing params; the
     * cast requires the title to sit in a RelativeLayout.
     */
    class RadioViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView title;
        ImageView poster;
        ImageView selector;

        public RadioViewHolder(View v) {
            super(v);
            title = (LanguageTextView) v.findViewById(R.id.text_title);
            poster = (ImageView) v.findViewById(R.id.iv_poster);
            selector = (ImageView) v.findViewById(R.id.iv_selector);
            RelativeLayout rlParent = (RelativeLayout) v.findViewById(R.id.rlParent);
            rlParent.getLayoutParams().height = tileSize;
            rlParent.getLayoutParams().width = tileSize;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    title.getLayoutParams();

            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            title.setLayoutParams(params);
        }
    }


    /**
     * Keeps the layout's own size: no tileSize is applied and there is no title view.
     */
    class MoodViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        ImageView selector;

        public MoodViewHolder(View v) {
            super(v);
            poster = (ImageView) v.findViewById(R.id.iv_poster);
            selector = (ImageView) v.findViewById(R.id.iv_selector);
        }
    }

}
