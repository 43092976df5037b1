/*
 * Puts a loaded artist picture into the image view of one of three kinds of list row, chosen by
 * the constructor used. Each constructor only keeps the holder's image view; the adapter argument
 * is not stored.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.ui.fragments.SearchResultFragment;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Artist picture of an artist card (HomeListingAdapter2) or an artist row (SearchResultsAdapter,
 * SearchResultFragment); the default artist drawable is shown while there is no picture.
 */
public class ArtistImageCallback implements ImageLoader.BitmapCallback {
    /**
     * The image view the result goes into, fixed when the callback is made.
     */
    final ImageView imageView;

    ArtistImageCallback(HomeListingAdapter2 adapter, HomeListingAdapter2.ArtistViewHolder holder) {
        this.imageView = holder.posterView;
    }

    ArtistImageCallback(SearchResultsAdapter adapter, SearchResultsAdapter.MediaItemViewHolder holder) {
        this.imageView = holder.mediaImage;
    }

    public ArtistImageCallback(SearchResultFragment.SearchResultAdapter adapter,
                               SearchResultFragment.SearchResultAdapter.SearchResultViewHolder holder) {
        this.imageView = holder.artwork;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Setting the bitmap is wrapped so a failure is logged instead of thrown out of the loader
        // callback.
        try {
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onPlaceholder(Drawable placeholder) {
        // The placeholder passed in is ignored; the default artist drawable is always used.
        imageView.setImageResource(R.drawable.ic_artist_default);
    }
}
