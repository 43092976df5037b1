/*
 * Feeds a horizontal row of home-screen radio tiles from one HomeListingData section. The
 * section's type string picks a single tile kind for every position: era, artist or mood.
 * onCreateViewHolder inflates and sizes the matching holder, and onBindViewHolder loads the image
 * and attaches a click listener. getContent reads the section's items list, or failing that its
 * contents list, and stamps each entry with the section title and a source tag before returning
 * it. Both holder sizing and image loading depend on the activity passed in.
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
import com.ixtania.myplay.activity.data.dao.ixtania.HomeListingData;
import com.ixtania.myplay.activity.ui.listeners.HomeListingListener;
import com.ixtania.myplay.activity.ui.widgets.LanguageTextView;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;
import com.ixtania.myplay.activity.util.SourceSection;

public class HomeListingAdapter8 extends RecyclerView.Adapter {

    /**
     * View-type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder; all three
     * must agree or the holder casts in onBindViewHolder fail.
     */
    private final int viewTypeEra = 1, viewTypeArtist = 2,
            viewTypeMood = 3;
    Activity activity;
    HomeListingListener listener;
    private HomeListingData listingData;
    private ImageLoader imageLoader;
    /**
     * Set once to the loader's default tag and passed with every load call as the cache directory.
     */
    private String imageCacheDir;

    public HomeListingAdapter8(Activity activity, HomeListingData homeListingData) {
        this.activity = activity;
        this.listingData = homeListingData;
        this.imageLoader = ImageLoader.getInstance(activity);
        this.imageCacheDir = ImageLoader.DEFAULT_TAG;

    }

    /**
     * Returns the entry at position and mutates it in place, setting section and source on the
     * shared object, not on a copy. Items wins when both lists exist; returns null when neither
     * does.
     */
    private HomeListingContent getContent(int position) {
        String source = SourceSection.radio.toString();
        if (this.listingData.getItems() != null) {
            HomeListingContent listingSectionData = this.listingData.getItems().get(position);
            listingSectionData.setSection(this.listingData.getSectionTitle());

            // Example: type "moodsBucketList" tags the entry mood_radio; any other type, such as
            // "era_radio" or "artist", tags it radio.
            if (this.listingData.getType().equals("moodsBucketList"))
                listingSectionData.setSource(SourceSection.mood_radio.toString());
            else listingSectionData.setSource(source);

            return listingSectionData;

        } else if (this.listingData.getContents() != null) {
            HomeListingContent listingSectionData = this.listingData.getContents().get(position);
            listingSectionData.setSection(this.listingData.getSectionTitle());

            if (this.listingData.getType().equals("moodsBucketList"))
                listingSectionData.setSource(SourceSection.mood_radio.toString());
            else listingSectionData.setSource(source);

            return listingSectionData;
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // Here contents is checked before items, so with both present the count is the contents
        // size.
        if (this.listingData.getContents() != null)
            return this.listingData.getContents().size();
        else if (this.listingData.getItems() != null)
            return this.listingData.getItems().size();
        else return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.listingData.getType().equals("artist")) {
            return viewTypeArtist;
        }
        if (this.listingData.getType().equals("moodsBucketList")) {
            return viewTypeMood;
        }


        if (this.listingData.getType().equals("era_radio")) {
            return viewTypeEra;
        }
        return viewTypeMood;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The cast is valid because onCreateViewHolder built this holder from the same view type.
        switch (getItemViewType(position)) {
            case viewTypeMood:
                bindMoodHolder((MoodTileHolder) holder, position);
                break;
            case viewTypeEra:

                bindEraHolder((EraTileHolder) holder, position);
                break;
            case viewTypeArtist:

                bindArtistHolder((ArtistTileHolder) holder, position);
                break;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create view
        switch (viewType) {
            case viewTypeEra:
                return new EraTileHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_listing_era,
                                parent, false));
            case viewTypeArtist:
                return new ArtistTileHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_home_listing_category_artist_radio,
                                parent, false));
            case viewTypeMood:
                return new MoodTileHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_listing_mood,
                                parent, false));
            // Unknown view types get the mood layout, which matches the fallback in
            // getItemViewType.
            default:
                return new MoodTileHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_listing_mood,
                                parent, false));

        }
    }

    /**
     * When getContent returns null the recycled holder keeps its previous title, image and
     * listeners.
     */
    private void bindArtistHolder(ArtistTileHolder holder, int position) {
        HomeListingContent content = getContent(position);
        if (content != null) {
            holder.titleText.setText(content.getTitle());

            // Catches Error rather than Exception. Unlike the mood and era binders, the click
            // listeners below sit outside the try, so they are attached even if loading the image
            // throws.
            try {
                String imageUrl = content.getImageUrl();
                // Clears the bitmap a recycled holder may still show before the new load or the
                // placeholder replaces it.
                holder.posterImage.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(imageUrl)) {
                    imageLoader.load(new SectionImageCallback(this), imageUrl, holder.posterImage,
                            R.drawable.ic_artist_default, imageCacheDir);
                } else {
                    // With no URL or no activity, the default artist drawable is set directly,
                    // without going through the loader.
                    holder.posterImage.setImageResource(R.drawable.ic_artist_default);
                }
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter8.class + ":701", e.toString());
            }
            holder.cardView.setOnClickListener(new ArtistClickListener4(this, content, position));
            // A tap on the title is handled by ViewClickForwarder, which is given this holder.
            holder.titleText.setOnClickListener(new ViewClickForwarder(this, holder));
        }
    }

    private void bindMoodHolder(MoodTileHolder holder, int position) {
        HomeListingContent content = getContent(position);
        if (content != null) {
            try {
                String imageUrl = content.getImageUrl();
                holder.posterImage.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(imageUrl)) {
                    imageLoader.load(new ImageLoadCallback3(this), imageUrl, holder.posterImage,
                            R.drawable.background_home_tile_album_default, imageCacheDir);
                } else {
                    // Even with no usable URL, the loader is still called with a null callback and
                    // a null URL, plus the default tile drawable.
                    imageLoader.load(null, null, holder.posterImage,
                            R.drawable.background_home_tile_album_default, imageCacheDir);
                }
                // Sits inside the try, so an Error thrown during image loading leaves this holder
                // without a new click listener.
                holder.cardView.setOnClickListener(new MoodTileClickListener(this, content, position));
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter8.class + ":701", e.toString());
            }
        }
    }

    private void bindEraHolder(EraTileHolder holder, int position) {
        HomeListingContent content = getContent(position);
        if (content != null) {
            try {
                String imageUrl = content.getImageUrl();
                holder.posterImage.setImageBitmap(null);
                if (activity != null && !TextUtils.isEmpty(imageUrl)) {
                    imageLoader.load(new ImageLoadCallback3(this), imageUrl, holder.posterImage,
                            R.drawable.background_home_tile_album_default, imageCacheDir);
                } else {
                    imageLoader.load(null, null, holder.posterImage,
                            R.drawable.background_home_tile_album_default, imageCacheDir);
                }
                holder.cardView.setOnClickListener(new EraTileClickListener(this, content, position));
            } catch (Error e) {
                AppLogger.error(HomeListingAdapter8.class + ":701", e.toString());
            }
        }
    }

    /**
     * Stored in a package-visible field, so classes in this package that hold the adapter can
     * reach it.
     */
    public void setListener(HomeListingListener homeListingListener) {
        this.listener = homeListingListener;
    }

    /**
     * All three holders are inner classes because their constructors read the adapter's activity
     * for screen width and resources, so creating any holder needs a non-null activity.
     */
    class MoodTileHolder extends RecyclerView.ViewHolder {
        ImageView posterImage;
        View cardView;

        public MoodTileHolder(View cell) {
            super(cell);
            posterImage = cell.findViewById(R.id.iv_poster);
            cardView = cell.findViewById(R.id.card_view);
            // Sizes are in pixels. Example: screen 1080, padding 32, margin 4 give s = 1048, so
            // the width value is 349 - 8 = 341 and the height value is 582 - 8 = 574. Those are
            // then swapped, giving a tile 574 wide and 341 tall.
            int s = AppUtils.getScreenWidth(activity) - (int) activity.getResources().
                    getDimension(R.dimen.content_padding);
            int pagerItemWidth = s / 3 - (int) activity.getResources().getDimension(R.dimen.margin_4dp) * 2;
            int pagerItemHeight = (int) (s / 1.8) - (int) activity.getResources().getDimension(R.dimen.margin_4dp) * 2;
            RelativeLayout rlParent = cell.findViewById(R.id.rlParent);
            rlParent.getLayoutParams().height = pagerItemWidth;
            rlParent.getLayoutParams().width = pagerItemHeight;
        }
    }

    class EraTileHolder extends RecyclerView.ViewHolder {
        ImageView posterImage;
        View cardView;

        public EraTileHolder(View cell) {
            super(cell);
            posterImage = cell.findViewById(R.id.iv_poster);
            cardView = cell.findViewById(R.id.card_view);
            int sh = AppUtils.getScreenWidth(activity) - (int) activity.getResources().
                    getDimension(R.dimen.content_padding);
            // Square tile. Example: sh = 1048 gives 327 - 8 = 319 for both height and width.
            int pagerItemWidth = (int) (sh / 3.2) - (int) activity.getResources().getDimension(R.dimen.margin_4dp) * 2;
            RelativeLayout rlParent = cell.findViewById(R.id.rlParent);
            rlParent.getLayoutParams().height = pagerItemWidth;
            rlParent.getLayoutParams().width = pagerItemWidth;
        }
    }

    class ArtistTileHolder extends RecyclerView.ViewHolder {
        LanguageTextView titleText;
        ImageView posterImage;
        View cardView;

        public ArtistTileHolder(View cell) {
            super(cell);
            titleText = cell.findViewById(R.id.text_title);
            posterImage = cell.findViewById(R.id.iv_poster);
            cardView = cell.findViewById(R.id.card_view);
            int sh = AppUtils.getScreenWidth(activity) - (int) activity.getResources().
                    getDimension(R.dimen.content_padding);
            // Square tile. Example: sh = 1048 gives 299 - 8 = 291; the title below is given the
            // same width so it lines up with the image.
            int pagerItemWidth = (int) (sh / 3.5) - (int) activity.getResources().getDimension(R.dimen.margin_4dp) * 2;
            RelativeLayout rlParent = cell.findViewById(R.id.rlParent);
            rlParent.getLayoutParams().height = pagerItemWidth;
            rlParent.getLayoutParams().width = pagerItemWidth;

            titleText.getLayoutParams().width = pagerItemWidth;
        }
    }
}
