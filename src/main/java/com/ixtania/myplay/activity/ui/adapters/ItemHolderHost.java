/*
 * Flattens the home listings into a list of typed rows once per update and then serves the
 * RecyclerView from that list. buildRows decides each row's kind and content, getItemViewType
 * reports the kind, onCreateViewHolder picks the holder and layout for that kind, and
 * onBindViewHolder hands the row's data to the holder. The tile and song holders keep the listing
 * and row they were last bound to, so the click listener classes, which get the holder and this
 * adapter, read the current row even after recycling. After a data change, updateItems must be
 * called so the rows are rebuilt and the list redrawn.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ads.AdManager;
import com.ixtania.myplay.activity.ads.banner.placement.AdPlacement;
import com.ixtania.myplay.activity.data.dao.ixtania.BrowsePlaylistContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingContent;
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;
import com.ixtania.myplay.activity.data.dao.ixtania.MediaType;
import com.ixtania.myplay.activity.services.FavoriteArtistService;
import com.ixtania.myplay.activity.ui.HomeActivity;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.ScreenTracker;
import com.ixtania.myplay.activity.util.analytics.CommonAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the "For You" screen (UserForYouFragment). A guest first gets a sign-in row. Each
 * listing then gets a title row (its "more" link opens the whole bucket) followed by its contents:
 * artists in rows of three with follow icons, songs in pairs, anything else in rows of three.
 * A listing flagged as an ad becomes a promo banner row, while ads are on.
 */
public class ItemHolderHost extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types, also stored in each Row; onCreateViewHolder maps them to holders.
     */
    static final int TYPE_LOGIN = 0;
    static final int TYPE_TITLE = 1;
    static final int TYPE_CONTENT = 2;
    static final int TYPE_ARTIST_ROW = 3;
    static final int TYPE_ITEM = 4;
    static final int TYPE_PROMO = 5;

    final Activity activity;
    private final ImageLoader imageLoader;
    /**
     * Rebuilt from scratch by buildRows, one entry per adapter position.
     */
    private final List<Row> rows = new ArrayList<>();

    /** One adapter row: its kind, the listing it belongs to and the contents it shows. */
    private static class Row {
        final int type;
        final HomeListingData listing;
        /**
         * Set only for three-tile rows; pair and mediaItems only for song rows; login, title and
         * promo rows use none of the three.
         */
        BrowsePlaylistContent tiles;
        MediaItemPair pair;
        List<MediaItem> mediaItems;

        Row(int type, HomeListingData listing) {
            this.type = type;
            this.listing = listing;
        }
    }

    public ItemHolderHost(Activity activity, List<HomeListingData> listings, boolean isUserLoggedIn) {
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance(activity);
        buildRows(listings, isUserLoggedIn);
    }

    public void updateItems(List<HomeListingData> listings, boolean isUserLoggedIn) {
        buildRows(listings, isUserLoggedIn);
        // The whole list is redrawn because the rows can change in any place.
        notifyDataSetChanged();
    }

    /**
     * Listings without contents are skipped. Each content gets its one-based place in its listing
     * as position (the analytics position).
     */
    private void buildRows(List<HomeListingData> listings, boolean isUserLoggedIn) {
        // Clearing first keeps a rebuild from appending to the old rows.
        rows.clear();
        if (!isUserLoggedIn) {
            // The sign-in row comes first for guests, even when there are no listings.
            rows.add(new Row(TYPE_LOGIN, null));
        }
        if (listings == null) {
            return;
        }
        for (HomeListingData listing : listings) {
            if (listing == null) {
                continue;
            }
            // Ad listings are checked before contents, so an ad listing gets its banner row even
            // with no contents, and never a title row.
            if (listing.isAd()) {
                // No banner row for users without ads (subscribers).
                if (AppLogger.isAdsEnabled(activity)) {
                    rows.add(new Row(TYPE_PROMO, listing));
                }
                continue;
            }
            List<HomeListingContent> contents = listing.getContents();
            if (contents == null || contents.isEmpty()) {
                continue;
            }
            rows.add(new Row(TYPE_TITLE, listing));
            for (int i = 0; i < contents.size(); i++) {
                // Positions are written onto the content objects themselves: five contents get 1
                // to 5.
                contents.get(i).setPosition(i + 1);
            }
            // The first content alone decides how the whole listing is laid out.
            MediaItem first = AppUtils.toMediaItem(contents.get(0));
            if (first.getMediaType() == MediaType.TRACK) {
                List<MediaItem> mediaItems = new ArrayList<>();
                for (HomeListingContent content : contents) {
                    mediaItems.add(AppUtils.toMediaItem(content));
                }
                // Songs go two to a row: five songs give rows starting at 0, 2 and 4, and the last
                // row has no second song.
                for (int i = 0; i < mediaItems.size(); i += 2) {
                    Row row = new Row(TYPE_ITEM, listing);
                    // Every pair row of a listing shares the same list of all its songs, which the
                    // holder uses to find a song's index.
                    row.mediaItems = mediaItems;
                    row.pair = new MediaItemPair(mediaItems.get(i),
                            i + 1 < mediaItems.size() ? mediaItems.get(i + 1) : null);
                    rows.add(row);
                }
            } else {
                // Artist listings get the holder with follow icons; any other contents get the
                // plain tile row.
                int rowType = AppUtils.isArtist(first) ? TYPE_CONTENT : TYPE_ARTIST_ROW;
                // Three contents per row: seven give rows starting at 0, 3 and 6, the last holding
                // only its first tile.
                for (int i = 0; i < contents.size(); i += 3) {
                    BrowsePlaylistContent tiles = new BrowsePlaylistContent();
                    tiles.setFirst(contents.get(i));
                    tiles.setSecond(i + 1 < contents.size() ? contents.get(i + 1) : null);
                    tiles.setThird(i + 2 < contents.size() ? contents.get(i + 2) : null);
                    Row row = new Row(rowType, listing);
                    row.tiles = tiles;
                    rows.add(row);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // TYPE_ARTIST_ROW has no case and so falls to the default; it shares its layout with
        // TYPE_CONTENT.
        switch (viewType) {
            case TYPE_LOGIN:
                return new LoginPromptViewHolder(inflater.inflate(R.layout.item_home_listing_signin, parent, false));
            case TYPE_TITLE:
                return new TitleViewHolder(inflater.inflate(R.layout.item_for_you_title, parent, false));
            case TYPE_CONTENT:
                return new ContentViewHolder(inflater.inflate(R.layout.item_for_you_row, parent, false));
            case TYPE_ITEM:
                return new ItemHolder(inflater.inflate(R.layout.item_for_you_pair, parent, false));
            case TYPE_PROMO:
                return new PromoHolder(inflater.inflate(R.layout.item_home_listing_banner_ad, parent, false));
            default:
                return new ArtistRowViewHolder(inflater.inflate(R.layout.item_for_you_row, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        // Dispatch is by holder class; TileRowViewHolder covers both tile row holders, and the
        // sign-in holder needs no binding.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(row.listing);
        } else if (holder instanceof TileRowViewHolder) {
            ((TileRowViewHolder) holder).bind(row.listing, row.tiles);
        } else if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(row.pair, row.mediaItems);
        } else if (holder instanceof PromoHolder) {
            PromoHolder promoHolder = (PromoHolder) holder;
            // The banner is requested once per holder; a recycled holder keeps its loaded view.
            if (promoHolder.layout.getChildCount() == 0) {
                // The listener gets this adapter and the holder whose layout receives the banner.
                AdManager.getInstance(activity).showBannerWithCallback(activity, promoHolder.layout,
                        AdPlacement.Home_Listing_Banner1, new PromoAdListener(this, promoHolder));
            }
        }
    }

    private void bindTile(View tile, ImageView image, TextView title, HomeListingContent content) {
        if (content == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the tiles of a short
            // last row stay aligned with those above.
            tile.setVisibility(View.INVISIBLE);
            return;
        }
        tile.setVisibility(View.VISIBLE);
        title.setText(content.getTitle());
        // The default tile background shows until the image loads.
        imageLoader.load(null, content.getImageUrl(), image, R.drawable.background_home_tile_default,
                ImageLoader.DEFAULT_TAG);
    }

    private void bindTile(View tile, ImageView image, TextView title, MediaItem item) {
        // Same as the content variant, for the songs of a pair row.
        if (item == null) {
            tile.setVisibility(View.INVISIBLE);
            return;
        }
        tile.setVisibility(View.VISIBLE);
        title.setText(item.getTitle());
        imageLoader.load(null, item.getImageUrl(), image, R.drawable.background_home_tile_default,
                ImageLoader.DEFAULT_TAG);
    }

    /** Sign-in prompt for guests; a tap opens the login screen. */
    class LoginPromptViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives code that holds only this holder a way to reach the adapter.
         */
        final ItemHolderHost host = ItemHolderHost.this;

        LoginPromptViewHolder(View view) {
            super(view);
            // Hides the parts of the shared sign-in layout that this row does not use.
            view.findViewById(R.id.recycler_view_continue_listening).setVisibility(View.GONE);
            view.findViewById(R.id.text_more).setVisibility(View.GONE);
            view.findViewById(R.id.button_signin).setOnClickListener(new LoginRedirectClickListener(this, ItemHolderHost.this));
        }
    }

    /** A listing's title; its "more" link carries the listing as tag. */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView more;

        TitleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_title);
            more = view.findViewById(R.id.text_more);
        }

        void bind(HomeListingData listing) {
            title.setText(listing.getTitle());
            // The listing is set both as tag and on the listener, so either can be read on a tap.
            more.setTag(listing);
            more.setOnClickListener(new TagClickListener(ItemHolderHost.this, listing));
            // A listing can ask for its "more" link to be hidden.
            more.setVisibility(listing.isMoreHidden() ? View.GONE : View.VISIBLE);
        }
    }

    /** A row of up to three tiles of one listing. */
    abstract class TileRowViewHolder extends RecyclerView.ViewHolder {
        final ItemHolderHost host = ItemHolderHost.this;
        /**
         * Index 0, 1 and 2 follow the first, second and third tile.
         */
        final View[] tiles = new View[3];
        final ImageView[] images = new ImageView[3];
        final TextView[] titles = new TextView[3];
        final ImageView[] followIcons = new ImageView[3];
        HomeListingData listing;
        BrowsePlaylistContent rowItem;

        TileRowViewHolder(View view) {
            super(view);
            int[] ids = {R.id.tile_first, R.id.tile_second, R.id.tile_third};
            for (int i = 0; i < 3; i++) {
                tiles[i] = view.findViewById(ids[i]);
                // Child views are looked up inside each tile because every tile reuses the same
                // child ids.
                images[i] = tiles[i].findViewById(R.id.image);
                titles[i] = tiles[i].findViewById(R.id.text_title);
                followIcons[i] = tiles[i].findViewById(R.id.iv_follow);
            }
        }

        /**
         * Storing the listing and row lets the listeners set in the constructors act on whatever
         * row is bound now.
         */
        void bind(HomeListingData listing, BrowsePlaylistContent rowItem) {
            this.listing = listing;
            this.rowItem = rowItem;
            HomeListingContent[] contents = {rowItem.getFirst(), rowItem.getSecond(), rowItem.getThird()};
            for (int i = 0; i < 3; i++) {
                bindTile(tiles[i], images[i], titles[i], contents[i]);
                // Follow icons start hidden; the artist holder shows them for tiles that have
                // content.
                followIcons[i].setVisibility(View.GONE);
            }
        }

        /** Index of the content in its listing, -1 when it is not there. */
        int getContentPosition(HomeListingContent content) {
            // The lookup is by equals on the listing's own contents, which holds for the objects
            // buildRows put in this row.
            return listing == null || listing.getContents() == null ? -1 : listing.getContents().indexOf(content);
        }
    }

    /** Artists of a listing: each tile opens the artist, its icon follows the artist. */
    class ContentViewHolder extends TileRowViewHolder {
        final View primaryView;
        final View secondaryView;
        final View tertiaryView;
        final ImageView firstFollowIcon;
        final ImageView secondFollowIcon;
        final ImageView thirdFollowIcon;

        ContentViewHolder(View view) {
            super(view);
            // Aliases of the array entries, for the listener classes that are given this holder.
            primaryView = tiles[0];
            secondaryView = tiles[1];
            tertiaryView = tiles[2];
            firstFollowIcon = followIcons[0];
            secondFollowIcon = followIcons[1];
            thirdFollowIcon = followIcons[2];
            // The first tile does what PlayClickListener2 and AltPlayClickListener do for the others.
            primaryView.setOnClickListener(v -> {
                // The row is read at tap time, so a recycled holder opens its current first
                // artist.
                HomeListingContent first = rowItem != null ? rowItem.getFirst() : null;
                if (first == null) {
                    return;
                }
                // Opening only happens inside the home activity with its static instance set; the
                // tap is still tracked when it does not.
                if (activity instanceof HomeActivity && HomeActivity.instance != null) {
                    HomeActivity.instance.openListingItem(first, listing.getContents(), getContentPosition(first));
                }
                CommonAnalytics.trackArtworkTapped(ScreenTracker.getCurrentScreen(), first.getTitle(),
                        MediaType.getMediaItemName(AppUtils.toMediaItem(first).getMediaType()), first.getPosition());
            });
            // Each listener is handed this holder and the adapter and reads the bound row when
            // tapped.
            secondaryView.setOnClickListener(new PlayClickListener2(this, ItemHolderHost.this));
            tertiaryView.setOnClickListener(new AltPlayClickListener(this, ItemHolderHost.this));
            titles[0].setOnClickListener(new PrimaryClickForwarder(this, ItemHolderHost.this));
            titles[1].setOnClickListener(new SecondaryClickForwarder(this, ItemHolderHost.this));
            titles[2].setOnClickListener(new TertiaryClickForwarder(this, ItemHolderHost.this));
            firstFollowIcon.setOnClickListener(new FollowArtistClickListener(this, ItemHolderHost.this));
            secondFollowIcon.setOnClickListener(new AltFollowArtistClickListener(this, ItemHolderHost.this));
            thirdFollowIcon.setOnClickListener(new FollowArtistClickListener2(this, ItemHolderHost.this));
        }

        @Override
        void bind(HomeListingData listing, BrowsePlaylistContent rowItem) {
            super.bind(listing, rowItem);
            HomeListingContent[] contents = {rowItem.getFirst(), rowItem.getSecond(), rowItem.getThird()};
            for (int i = 0; i < 3; i++) {
                if (contents[i] != null) {
                    // Follow state is read again on every bind, so scrolling back shows changes;
                    // it is also stored on the content as 1 or 0 and picks the icon.
                    boolean followed = FavoriteArtistService.isFollowed("" + contents[i].getId());
                    contents[i].setFollowStatus(followed ? 1 : 0);
                    followIcons[i].setImageResource(followed ? R.drawable.ic_artist_followed : R.drawable.ic_artist_add_follow);
                    followIcons[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /** Any other contents: each tile opens its content. */
    class ArtistRowViewHolder extends TileRowViewHolder {
        ArtistRowViewHolder(View view) {
            super(view);
            // One listener class per tile, each given this holder and the adapter.
            tiles[0].setOnClickListener(new ArtistClickListener(this, ItemHolderHost.this));
            tiles[1].setOnClickListener(new ArtistClickListener2(this, ItemHolderHost.this));
            tiles[2].setOnClickListener(new ArtistClickListener3(this, ItemHolderHost.this));
        }
    }

    /** Two songs of a listing: a tile opens its song, its icon adds it. */
    class ItemHolder extends RecyclerView.ViewHolder {
        final View primaryTile;
        final View secondaryTile;
        final ImageView primaryImage;
        final ImageView secondaryImage;
        final TextView primaryTitle;
        final TextView secondaryTitle;
        MediaItemPair item;
        List<MediaItem> mediaItems;

        ItemHolder(View view) {
            super(view);
            primaryTile = view.findViewById(R.id.tile_first);
            secondaryTile = view.findViewById(R.id.tile_second);
            primaryImage = primaryTile.findViewById(R.id.image);
            secondaryImage = secondaryTile.findViewById(R.id.image);
            primaryTitle = primaryTile.findViewById(R.id.text_title);
            secondaryTitle = secondaryTile.findViewById(R.id.text_title);
            primaryTile.setOnClickListener(new ItemOpenListener(this, ItemHolderHost.this));
            // The second song opens as ItemOpenListener opens the first.
            secondaryTile.setOnClickListener(v -> {
                // The second song is null in the last row of a listing with an odd number of
                // songs.
                MediaItem second = item != null ? item.getSecondaryMediaItem() : null;
                if (second == null) {
                    return;
                }
                if (activity instanceof HomeActivity && HomeActivity.instance != null) {
                    // No list is passed here, only the song's index in the listing.
                    HomeActivity.instance.openListingItem(second, null, indexOf(second));
                }
                CommonAnalytics.trackContentClick(ScreenTracker.getCurrentScreen(), second.getId(),
                        AppUtils.getTrackingName(second), second.getSource());
            });
            // The add icons get their own listeners, apart from the tile taps.
            primaryTile.findViewById(R.id.iv_add).setOnClickListener(new OpenPrimaryItemClickListener(this, ItemHolderHost.this));
            secondaryTile.findViewById(R.id.iv_add).setOnClickListener(new OpenSecondaryItemClickListener(this, ItemHolderHost.this));
        }

        void bind(MediaItemPair item, List<MediaItem> mediaItems) {
            this.item = item;
            this.mediaItems = mediaItems;
            // The pair must not be null; buildRows sets one on every song row.
            bindTile(primaryTile, primaryImage, primaryTitle, item.getMediaItem());
            bindTile(secondaryTile, secondaryImage, secondaryTitle, item.getSecondaryMediaItem());
        }

        /** Index of the song in its listing, -1 when it is not there. */
        int indexOf(MediaItem mediaItem) {
            // The index is in the whole listing: the second song of the third row has index 5.
            return mediaItems == null ? -1 : mediaItems.indexOf(mediaItem);
        }
    }

    /** Holds the promo banner of a listing flagged as an ad. */
    static class PromoHolder extends RecyclerView.ViewHolder {
        /**
         * The banner's container; onBindViewHolder requests a banner only while it has no
         * children.
         */
        final RelativeLayout layout;

        PromoHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.rl_promo_ad);
        }
    }
}
