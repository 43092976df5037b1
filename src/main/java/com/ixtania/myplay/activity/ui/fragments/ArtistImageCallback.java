package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Puts an artist's loaded image into a result row; until it arrives the row shows the artist
 * default image.
 */
class ArtistImageCallback implements ImageLoader.BitmapCallback {

    final ImageView imageView;

    ArtistImageCallback(SearchResultFragment.SearchResultAdapter adapter,
                        SearchResultFragment.SearchResultAdapter.SearchResultViewHolder holder) {
        this.imageView = holder.artwork;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        try {
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onPlaceholder(Drawable placeholder) {
        imageView.setImageResource(R.drawable.ic_artist_default);
    }
}
