/*
 * Receives the result of an image load for a PodcastDetailFragment. A loaded bitmap goes into the
 * fragment's artistImage view and is also passed to applyPaletteBackground. A placeholder call
 * shows the default album tile.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.ImageLoader;

class AlbumArtLoadCallback implements ImageLoader.BitmapCallback {
    final PodcastDetailFragment fragment;

    AlbumArtLoadCallback(PodcastDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // The image is set only if the view exists, but applyPaletteBackground runs either way.
        if (this.fragment.artistImage != null) {
            this.fragment.artistImage.setImageBitmap(bitmap);


        }
        this.fragment.applyPaletteBackground(bitmap);
    }

    @Override
    public void onPlaceholder(Drawable drawable) {
        // The supplied drawable is not used; a fixed default tile resource is set instead.
        if (this.fragment.artistImage != null) {
            this.fragment.artistImage.setImageResource(R.drawable.background_home_tile_album_default);
        }
    }
}
