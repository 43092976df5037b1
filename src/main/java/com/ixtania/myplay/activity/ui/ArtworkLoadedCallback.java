/*
 * Receives the result of an image load for one search-result row and puts either the bitmap or the
 * placeholder into that row's artwork view.
 */
package com.ixtania.myplay.activity.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Puts the loaded artist image of a search result into its row (see
 * SearchResultsAdapter.loadArtistImage), or the placeholder while there is none.
 */
class ArtworkLoadedCallback implements ImageLoader.BitmapCallback {
    final SearchResultsFragment.SearchResultsAdapter adapter;
    final SearchResultsFragment.SearchResultsAdapter.SearchResultViewHolder holder;

    ArtworkLoadedCallback(SearchResultsFragment.SearchResultsAdapter adapter,
                          SearchResultsFragment.SearchResultsAdapter.SearchResultViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap leaves the view as it is, for example still showing the placeholder. A row
        // without an artwork view is skipped in both callbacks.
        if (bitmap != null && holder.artworkImage != null) {
            holder.artworkImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onPlaceholder(Drawable placeholder) {
        if (holder.artworkImage != null) {
            holder.artworkImage.setImageDrawable(placeholder);
        }
    }
}
