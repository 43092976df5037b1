/*
 * Bitmap callback for a CarousalAdapter poster. A loaded bitmap is shown on the holder's poster
 * view. While loading, the fixed default tile background is shown instead of the drawable the
 * loader supplies.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.ImageLoader;

class CarousalImageCallback implements ImageLoader.BitmapCallback {
    final CarousalAdapter adapter;
    final CarousalAdapter.CarousalViewHolder holder;

    CarousalImageCallback(CarousalAdapter carousalAdapter, CarousalAdapter.CarousalViewHolder carousalViewHolder) {
        this.adapter = carousalAdapter;
        this.holder = carousalViewHolder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Errors while setting the bitmap are logged instead of being thrown back into the loader.
        try {
            this.holder.posterView.setImageBitmap(bitmap);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onPlaceholder(Drawable drawable) {
        // The drawable argument is ignored.
        this.holder.posterView.setImageResource(R.drawable.background_home_tile_default);
    }
}
