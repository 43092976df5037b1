package com.ixtania.myplay.activity.ui.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;

/**
 * Applies blur effect when thumbnail loaded.
 */
class BlurredImageCallback implements ImageLoader.BitmapCallback {
    /**
     * Target view holder.
     */
    final CarouselAdapter.CarouselViewHolder holder;
    /**
     * Master adapter instance.
     */
    final CarouselAdapter adapter;

    /**
     * Creates blur applier for carousel artwork.
     *
     * @param adapter parent adapter
     * @param host target view holder
     */
    BlurredImageCallback(CarouselAdapter adapter, CarouselAdapter.CarouselViewHolder host) {
        this.adapter = adapter;
        this.holder = host;
    }

    @Override
    public void onBitmapLoaded(Bitmap image) {
        try {
            // Blurs with argument 10 before display. Any exception while blurring or setting the
            // image is only logged, and the thumbnail keeps what it already showed.
            image = AppUtils.blurBitmap(image, 10, this.holder.thumbnail.getContext());
            this.holder.thumbnail.setImageBitmap(image);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onPlaceholder(Drawable errorDrawable) {
        final int background = R.drawable.background_home_tile_default;
        // On failure the default home tile is shown. errorDrawable is not used.
        this.holder.thumbnail.setImageResource(background);
    }
}
