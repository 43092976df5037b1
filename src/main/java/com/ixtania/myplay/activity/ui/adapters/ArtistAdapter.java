/*
 * Binds a list of artist MediaItems into a RecyclerView, one inflated row per item with a title, a
 * poster, a selector tap target and a follow toggle. Each bind first stamps the stored item with
 * fixed type, source and category values. It then loads the poster from a resolved image URL, or
 * shows a default artist drawable when there is none. The list is held by reference and can be
 * replaced, appended to, cleared or patched at one position. When the adapter is built with a
 * MoreArtistFragment, binding the last row calls that fragment's loadMore.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.MediaUrlResolver;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.fragments.MoreArtistFragment;
import com.ixtania.myplay.activity.ui.widgets.CustomFavoriteView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter {
    Activity activity;
    /* Data, adapter receive to present. */
    private List<MediaItem> mediaItems;
    /**
     * Shared loader from ImageLoader.getInstance; both constructors set imageCacheDir to
     * ImageLoader.DEFAULT_TAG, and it is passed with every poster load.
     */
    private ImageLoader imageLoader;
    private String imageCacheDir;
    /**
     * Set only by the four-argument constructor and otherwise stays 0.
     */
    private int variant = 0;
    private boolean loadingEnabled = false;
    /**
     * Null when the two-argument constructor is used, which turns off the last-row paging call in
     * onBindViewHolder.
     */
    private MoreArtistFragment loadMoreListener;

    OnItemActionListener itemActionListener;

    /**
     * Looks up the four row views once when the holder is created, so binding never repeats
     * findViewById; the ids come from the item_my_music_artist layout inflated in
     * onCreateViewHolder.
     */
    class ArtistViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        ImageView posterView, selectorView;
        CustomFavoriteView followView;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_title);
            posterView = itemView.findViewById(R.id.iv_poster);
            selectorView = itemView.findViewById(R.id.iv_selector);
            followView = itemView.findViewById(R.id.iv_follow_state);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes and
     * clearItems act on the same list.
     */
    public ArtistAdapter(Activity activity, List<MediaItem> mediaItems) {
        this.activity = activity;
        this.mediaItems = mediaItems;
        imageLoader = ImageLoader.getInstance(activity);
        imageCacheDir = ImageLoader.DEFAULT_TAG;
    }

    public ArtistAdapter(Activity activity, List<MediaItem> mediaItems, int variant, MoreArtistFragment fragment) {
        this.activity = activity;
        this.mediaItems = mediaItems;
        imageLoader = ImageLoader.getInstance(activity);
        imageCacheDir = ImageLoader.DEFAULT_TAG;
        this.variant = variant;
        this.loadMoreListener = fragment;
    }

    public void setItemActionListener(OnItemActionListener listener) {
        this.itemActionListener = listener;
    }

    @Override
    public int getItemCount() {
        // Reads mediaItems directly, so a list must be set before the RecyclerView asks for its
        // size.
        return mediaItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ArtistViewHolder.
        bindArtist((ArtistViewHolder) holder, position);
        // With 20 items, only position 19 calls loadMore, and it calls again each time that row is
        // rebound.
        int count = getItemCount();
        // Request the next page once the last item is bound.
        if (loadMoreListener != null && count > 0 && position == count - 1) {
            loadMoreListener.loadMore();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_music_artist, parent, false);
        return new ArtistViewHolder(view);
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }


    /**
     * Copies the incoming list before adding and creates an empty backing list first if none is
     * set; a null argument throws from the ArrayList copy constructor.
     */
    public void appendItems(List<MediaItem> mediaItems) {
        if (this.mediaItems == null) {
            this.mediaItems = new ArrayList<MediaItem>();
        }
        this.mediaItems.addAll(new ArrayList<MediaItem>(mediaItems));
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list by reference, so the adapter and the caller then share it.
     */
    public void setItems(List<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
        notifyDataSetChanged();
    }

    public List<MediaItem> getItems() {
        return mediaItems;
    }

    /**
     * Empties the shared list in place and does not notify the RecyclerView by itself.
     */
    public void clearItems() {
        if (this.mediaItems != null && this.mediaItems.size() > 0) {
            this.mediaItems.clear();
        }
    }

    /**
     * Overwrites type, source and category on the stored item at each bind, before it is shown or
     * handed to the click listeners.
     */
    private MediaItem prepareItem(int position) {
        MediaItem mediaItem = mediaItems.get(position);
        mediaItem.setType("Artists");
        mediaItem.setSource(SourceSection.my_music_artist_radio.toString());
        mediaItem.setCategory("my_music_artists");
        return mediaItem;
    }


    private void bindArtist(ArtistViewHolder artistViewHolder, int position) {
        MediaItem item = prepareItem(position);
        if (item != null) {
            artistViewHolder.titleView.setText(item.getTitle());
            try {
                // Uses the URL MediaUrlResolver picks from the item's image set, and falls back to
                // getImageUrl only when that result is empty.
                String imagePath = MediaUrlResolver.getImageUrl(item.getImages());
                if (TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(item.getImageUrl())) {
                    imagePath = item.getImageUrl();
                }

                // Clears a recycled row's old bitmap so it does not show while the new image
                // loads.
                artistViewHolder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(imagePath)) {
                    imageLoader.load(new ImageLoadCallbackStub2(this), imagePath,
                            artistViewHolder.posterView, R.drawable.ic_artist_default, imageCacheDir);
                } else {
                    artistViewHolder.posterView.setImageResource(R.drawable.ic_artist_default);
                }
            } catch (Error e) {
                AppLogger.error(ArtistAdapter.class + ":701", e.toString());
            }
            // Each listener captures this bind's position and item, so a rebind replaces them.
            artistViewHolder.selectorView.setOnClickListener(new ArtistItemClickListener(this, position, item));
            artistViewHolder.titleView.setOnClickListener(new ButtonClickForwarder3(this, artistViewHolder));

            // Ties the follow view to the item's id with the ARTIST_OLD type before its click
            // listener is set.
            artistViewHolder.followView.setData(item.getId(), MediaType.ARTIST_OLD);
            artistViewHolder.followView.setOnClickListener(
                    new FollowArtistClickListener3(this, item, artistViewHolder, position));
        }
    }

    /**
     * Replaces the item only when the stored item at that position has the same id, and skips the
     * update when AppUtils.isEmpty reports the list empty. The position must lie within the list.
     */
    public void updateItem(MediaItem item, int position) {
        if (!AppUtils.isEmpty(mediaItems) && mediaItems.get(position).getId() == item.getId()) {
            mediaItems.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * Callback for an action on one artist row, given the item and its adapter position.
     */
    public interface OnItemActionListener {
        void onItemAction(MediaItem item, int position);
    }
}
