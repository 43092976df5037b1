/*
 * RecyclerView adapter for a "more" grid whose layout is chosen once, by the listing type string
 * given at construction, not per item. That string selects one of five view types, each with its
 * own layout, holder and bind routine. Each bind tags the item with the music-more source section
 * and page, loads artwork through the shared ImageLoader with a default drawable, and attaches the
 * click listener class for that kind. Binding the last row asks the owning MoreBucketFragment for
 * more, and addItems appends the next page. release belongs at teardown, because it nulls the
 * activity, loader and type that binding and addItems rely on.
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
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.fragments.MoreBucketFragment;
import com.ixtania.myplay.activity.ui.widgets.CustomFavoriteView;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.SourceSection;

import java.util.ArrayList;
import java.util.List;

public class MoreListingAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * The adapter's own list: the constructor copies the caller's list and addItems appends
     * copies, so later changes to the caller's list do not shift positions here.
     */
    List<HomeListingContent> items = new ArrayList<>();
    private ImageLoader imageLoader;
    private String imageBasePath;
    /**
     * Side length in pixels that each holder constructor writes into its root's layout params to
     * make the tile square; it is read only when holders are created.
     */
    private int tileSize;
    /**
     * Must stay non-null until release, since getItemViewType, addItems, RadioViewHolder and
     * bindRadio all call equals on it.
     */
    private String listingType;
    MoreBucketFragment fragment;
    /**
     * View type ids returned by getItemViewType and switched on in onBindViewHolder and
     * onCreateViewHolder; they are final constants so they can serve as case labels.
     */
    private final int viewTypeAlbum = 1;
    private final int viewTypeDefault = 2;
    private final int viewTypeRadio = 3;
    private final int viewTypeMood = 4;
    private final int viewTypePodcastCategory = 5;
    private final int viewTypePodcast = 6;

    /**
     * The items argument must not be null, because it is copied with new ArrayList.
     */
    public MoreListingAdapter(MoreBucketFragment container, Activity context, String type, List<HomeListingContent> items, int tileSize) {
        this.activity = context;
        this.fragment = container;
        this.listingType = type;
        this.items = new ArrayList<HomeListingContent>(items);

        // Setup fetching and caching of images.
        imageLoader = ImageLoader.getInstance(activity);
        imageBasePath = ImageLoader.DEFAULT_TAG;
        this.tileSize = tileSize;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The position is ignored: every row gets the same type, checked against listingType in this
     * order. For example, "artist_detail" gives viewTypeRadio, "109" gives viewTypePodcast, and
     * any unlisted value falls through to viewTypeAlbum.
     */
    @Override
    public int getItemViewType(int position) {
        if ((listingType.equals("live_radio") || listingType.equals("artist") || listingType.equals("artist_detail")))
            return viewTypeRadio;

        if (listingType.equals("moodsBucketList"))
            return viewTypeMood;
        if (listingType.equals("podcastCategoriesBucket"))
            return viewTypePodcastCategory;
        if (listingType.equals("109") || listingType.equals("110") || listingType.equals("podcast_detail"))
            return viewTypePodcast;
        return viewTypeAlbum;
    }

    public List<HomeListingContent> getItems() {
        return items;
    }
    /**
     * Clears the rows and notifies before nulling fields, so the RecyclerView drops its views
     * while the adapter is still usable; addItems and binding need listingType and imageLoader, so
     * no calls should follow.
     */
    public void release(){
        activity = null;
        if(items!= null) {
            items.clear();
            notifyDataSetChanged();
        }
        imageLoader = null;
        imageBasePath = null;
        listingType = null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast relies on onCreateViewHolder having built the matching holder class for the
        // same view type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case viewTypeAlbum: {
                bindAlbum((AlbumViewHolder) holder, position);
                break;
            }
            case viewTypePodcast: {
                bindPodcast((PodcastViewHolder) holder, position);
                break;
            }
            case viewTypeRadio: {
                bindRadio((RadioViewHolder) holder, position);
                break;
            }
            case viewTypeMood: {
                bindMood((MoodViewHolder) holder, position);
                break;
            }
            case viewTypePodcastCategory: {
                bindPodcastCategory((PodcastCategoryViewHolder) holder, position);
                break;
            }
        }

        // Binding the last position requests the next page. For example, with 20 items, binding
        // position 19 calls loadMore(null); each later bind of that row calls it again.
        int itemCount = getItemCount();
        //call load more when the last item appears
        if (itemCount > 0 && position == itemCount - 1)
            if (fragment != null) {
                fragment.loadMore(null);
            }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Podcast rows reuse the album layout with their own holder and bind routine, and the
        // default branch builds an album holder for any other id.
        switch (viewType) {
            case viewTypeAlbum: {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_more_listing_album, viewGroup, false);
                return new AlbumViewHolder(view);
            }
            case viewTypePodcast: {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_more_listing_album, viewGroup, false);
                return new PodcastViewHolder(view);
            }
            case viewTypeRadio: {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_more_listing_radio, viewGroup, false);
                return new RadioViewHolder(view);
            }
            case viewTypeMood: {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_home_listing_mood, viewGroup, false);
                return new MoodViewHolder(view);
            }
            case viewTypePodcastCategory: {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_more_listing_podcast_category, viewGroup, false);
                return new PodcastCategoryViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_more_listing_album, viewGroup, false);
                return new AlbumViewHolder(view);
            }
        }
    }

    /**
     * Returns null only when items is null; an out-of-range position throws
     * IndexOutOfBoundsException from the list.
     */
    private HomeListingContent getItem(int position) {
        if (items != null)
            return items.get(position);
        else return null;
    }

    /**
     * newItems must not be null, since it is copied with new ArrayList in both branches. For
     * artist listings with a page that AppUtils.isEmpty does not report empty, only the appended
     * range is announced: 20 existing rows plus 10 new notifies positions 20 to 29. All other
     * cases redraw the whole list.
     */
    public void addItems(List<HomeListingContent> newItems) {
        if (listingType.equals("artist") && !AppUtils.isEmpty(newItems)) {
            int oldCount = items.size();
            items.addAll(new ArrayList<>(newItems));
            notifyItemRangeInserted(oldCount, newItems.size());
        } else {
            items.addAll(new ArrayList<>(newItems));
            notifyDataSetChanged();
        }
    }

    private String getImageUrl(HomeListingContent content) {
        return content.getImageUrl();
    }

    /**
     * Inner holder so it can read tileSize; the album layout must contain rlParent as a
     * RelativeLayout, whose width and height become tileSize.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        ImageView posterView, podcastView, selectorView, playView;

        public AlbumViewHolder(View view) {
            super(view);
            titleView = (LanguageTextView) view.findViewById(R.id.text_title);
            posterView = (ImageView) view.findViewById(R.id.iv_poster);
            podcastView = (ImageView) view.findViewById(R.id.iv_podcast);
            selectorView = (ImageView) view.findViewById(R.id.iv_selector);
            playView = (ImageView) view.findViewById(R.id.iv_play);

            // Make the layout square.
            RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.rlParent);
            parentLayout.getLayoutParams().height = tileSize;
            parentLayout.getLayoutParams().width = tileSize;
        }
    }

    /**
     * Built from the same album layout as AlbumViewHolder; bindPodcast always shows the podcast
     * badge instead of deciding by content type.
     */
    class PodcastViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        ImageView posterView, podcastView, selectorView, playView;

        public PodcastViewHolder(View view) {
            super(view);
            titleView = (LanguageTextView) view.findViewById(R.id.text_title);
            posterView = (ImageView) view.findViewById(R.id.iv_poster);
            selectorView = (ImageView) view.findViewById(R.id.iv_selector);
            playView = (ImageView) view.findViewById(R.id.iv_play);
            podcastView = (ImageView) view.findViewById(R.id.iv_podcast);
            // Make the layout square.
            RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.rlParent);
            parentLayout.getLayoutParams().height = tileSize;
            parentLayout.getLayoutParams().width = tileSize;
        }
    }

    class RadioViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        ImageView posterView;
        ImageView selectorView;
        CustomFavoriteView followStateView;


        public RadioViewHolder(View view) {
            super(view);
            titleView = (LanguageTextView) view.findViewById(R.id.text_title);
            posterView = (ImageView) view.findViewById(R.id.iv_poster);
            selectorView = (ImageView) view.findViewById(R.id.iv_selector);
            followStateView = (CustomFavoriteView) view.findViewById(R.id.iv_follow_state);
            // Make the layout square.

            RelativeLayout parentLayout = (RelativeLayout) view.findViewById(R.id.rlParent);
            parentLayout.getLayoutParams().height = tileSize;
            parentLayout.getLayoutParams().width = tileSize;


            // Adds a horizontal-centre rule to the title, where -1 is the value of
            // RelativeLayout.TRUE.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            titleView.setLayoutParams(params);

            // Follow-control visibility is set once at creation, since listingType is the same for
            // every row and bindRadio never changes it.
            if (listingType.equals("artist") || listingType.equals("artist_detail")) {
                followStateView.setVisibility(View.VISIBLE);
            } else {
                followStateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has no title and no square sizing, so the mood layout's own dimensions apply.
     */
    class MoodViewHolder extends RecyclerView.ViewHolder {
        ImageView posterView;
        ImageView selectorView;


        public MoodViewHolder(View view) {
            super(view);
            posterView = (ImageView) view.findViewById(R.id.iv_poster);
            selectorView = (ImageView) view.findViewById(R.id.iv_selector);
        }
    }

    class PodcastCategoryViewHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleView;
        CardView cardView;

        public PodcastCategoryViewHolder(View view) {
            super(view);
            titleView = (LanguageTextView) view.findViewById(R.id.text_title);
            // In this layout rlParent is a CardView, so it is cast and sized as a card rather than
            // a RelativeLayout.
            cardView = (CardView) view.findViewById(R.id.rlParent);
            cardView.getLayoutParams().height = tileSize;
            cardView.getLayoutParams().width = tileSize;
            // Make the layout square.
        }
    }

    /**
     * Tags the item with the music-more source, then sets the title, the podcast badge, artwork,
     * play icon and queue click listener.
     */
    private void bindAlbum(AlbumViewHolder holder, int position) {
        HomeListingContent item = getItem(position);
        item.setSourceSection(SourceSection.musicmore.toString());
        item.setSourcePage("music_more");
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            // The typeId match is case-insensitive. Any other or null typeId hides the podcast
            // badge.
            if(item.getContentType()!= null && (item.getContentType().equalsIgnoreCase("110")||item.getContentType().equalsIgnoreCase("109")))
                holder.podcastView.setVisibility(View.VISIBLE);
            else
                holder.podcastView.setVisibility(View.GONE);

            try {
                String image = getImageUrl(item);
                if (activity != null && !TextUtils.isEmpty(image)) {
                    // Clearing the bitmap first keeps a recycled holder from showing the previous
                    // row's artwork while the new load runs.
                    holder.posterView.setImageBitmap(null);
                    imageLoader.load(new ListingSectionLoadCallback(this), image, holder.posterView, R.drawable.background_home_tile_album_default, imageBasePath);
                } else {
                    holder.posterView.setImageBitmap(null);
                    // With no activity or no image URL, the loader is still called with a null
                    // callback, URL and tag and the default album drawable.
                    imageLoader.load(null, null, holder.posterView, R.drawable.background_home_tile_album_default, null);
                }
            } catch (Error e) {
                AppLogger.error(MoreListingAdapter.class + ":701", e.toString());
            }
            // Putting the constant first makes a null content type just hide the play icon.
            if("21".equals(item.getContentType()))
                holder.playView.setVisibility(View.VISIBLE);
            else
                holder.playView.setVisibility(View.GONE);
            holder.selectorView.setOnClickListener(new TrackQueueClickListener(this,item,position));
        }
    }

    /**
     * Same steps as bindAlbum, except the podcast badge is always visible and the selector uses
     * PlaylistQueueClickListener.
     */
    private void bindPodcast(PodcastViewHolder holder, int position) {
        HomeListingContent item = getItem(position);
        item.setSourceSection(SourceSection.musicmore.toString());
        item.setSourcePage("music_more");
        if (item != null) {
            holder.titleView.setText(item.getTitle());
            holder.podcastView.setVisibility(View.VISIBLE);

            try {
                String image = getImageUrl(item);
                if (activity != null && !TextUtils.isEmpty(image)) {
                    holder.posterView.setImageBitmap(null);
                    imageLoader.load(new ListingLoadCallback(this), image, holder.posterView, R.drawable.background_home_tile_album_default, imageBasePath);
                } else {
                    holder.posterView.setImageBitmap(null);
                    imageLoader.load(null, null, holder.posterView, R.drawable.background_home_tile_album_default, null);
                }
            } catch (Error e) {
                AppLogger.error(MoreListingAdapter.class + ":701", e.toString());
            }
            if("21".equals(item.getContentType()))
                holder.playView.setVisibility(View.VISIBLE);
            else
                holder.playView.setVisibility(View.GONE);
            holder.selectorView.setOnClickListener(new PlaylistQueueClickListener(this,item,position));
        }
    }

    /**
     * Shows only a title on a card tinted with the item's background color; no artwork is loaded
     * for categories.
     */
    private void bindPodcastCategory(PodcastCategoryViewHolder holder, int position) {
        HomeListingContent item = getItem(position);
        item.setSourceSection(SourceSection.musicmore.toString());
        item.setSourcePage("music_more");
        if (item != null) {

            holder.titleView.setText(item.getTitle());
            try {
                // Color.parseColor accepts strings such as "#RRGGBB" and throws
                // IllegalArgumentException for unparsable ones; that is caught and logged, and the
                // card's color is left unchanged.
                holder.cardView.setCardBackgroundColor(Color.parseColor(item.getBackgroundColor()));
            } catch (RuntimeException e) {
                AppLogger.error(MoreListingAdapter.class + ":701", e.toString());
            }

            holder.cardView.setOnClickListener(new ListingItemClickListener3(this,item,position));

        }
    }

    /**
     * Artist and artist_detail listings use the artist placeholder and MoreListingImageCallback,
     * while other radio-style listings use the album tile placeholder and
     * MoreListingImageCallback2.
     */
    private void bindRadio(RadioViewHolder holder, int position) {
        HomeListingContent item = getItem(position);
        item.setSourceSection(SourceSection.musicmore.toString());
        item.setSourcePage("music_more");
        if (item != null) {

            holder.titleView.setText(item.getTitle());
            try {
                String image = getImageUrl(item);
                holder.posterView.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(image)) {
                    if (listingType.equals("artist") || listingType.equals("artist_detail")) {
                        imageLoader.load(new MoreListingImageCallback(this), image, holder.posterView, R.drawable.ic_artist_default, imageBasePath);
                    } else {
                        imageLoader.load(new MoreListingImageCallback2(this), image, holder.posterView, R.drawable.background_home_tile_album_default, imageBasePath);
                    }
                } else {
                    // With no activity or URL, the placeholder is set directly as a resource and
                    // the loader is not called.
                    if (listingType.equals("artist") || listingType.equals("artist_detail")) {
                        holder.posterView.setImageResource(R.drawable.ic_artist_default);
                    } else {
                        holder.posterView.setImageResource(R.drawable.background_home_tile_album_default);
                    }
                }
            } catch (Error e) {
                AppLogger.error(MoreListingAdapter.class + ":701", e.toString());
            }

            holder.selectorView.setOnClickListener(new MoreItemClickListener(this,item));
            // The follow control is bound on every row, even when it is hidden, keyed by the
            // item's id with media type ARTIST_OLD.
            holder.followStateView.setData(item.getId(), MediaType.ARTIST_OLD);
            holder.followStateView.setOnClickListener(new ArtistFollowClickListener(this,item,holder,position));

        }

    }

    /**
     * Binds artwork only. The tap listener is attached inside the try, so an Error during image
     * loading leaves the row with whatever listener it had before.
     */
    private void bindMood(MoodViewHolder holder, int position) {
        HomeListingContent content = getItem(position);
        content.setSourceSection(SourceSection.musicmore.toString());
        content.setSourcePage("music_more");
        if (content != null) {
            try {
                String image = content.getImageUrl();
                if (activity != null && !TextUtils.isEmpty(image)) {
                    holder.posterView.setImageBitmap(null);
                    imageLoader.load(new ListingLoadCallback(this), image, holder.posterView, R.drawable.background_home_tile_album_default, imageBasePath);
                } else {
                    holder.posterView.setImageBitmap(null);
                    imageLoader.load(null, null, holder.posterView, R.drawable.background_home_tile_album_default, null);
                }
                holder.selectorView.setOnClickListener(new HomeTileClickListener(this,content));
            } catch (Error e) {
                AppLogger.error(MoreListingAdapter.class + ":701", e.toString());
            }
        }
    }

   HomeListingListener listener;
    public void setListener(HomeListingListener listenerCallback) {
        listener = listenerCallback;
    }
}
