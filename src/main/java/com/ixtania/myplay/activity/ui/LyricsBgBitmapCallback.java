/*
 * Fills one background-selection tile of the lyrics-sharing screen from an image load. A loaded
 * bitmap is scaled and blurred before it is shown. A placeholder request always puts the same
 * default tile into the view.
 */
package com.ixtania.myplay.activity.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ixtania.music.songs.R;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.AppUtils;
import com.ixtania.myplay.activity.util.ImageLoader;

class LyricsBgBitmapCallback implements ImageLoader.BitmapCallback
{
    final ShareLyricsBgSelectionActivity.SelectionAdapter selectionAdapter;
    final ShareLyricsBgSelectionActivity.SelectionAdapter.Holder holder;

    LyricsBgBitmapCallback(ShareLyricsBgSelectionActivity.SelectionAdapter selectionAdapter, ShareLyricsBgSelectionActivity.SelectionAdapter.Holder holder)
    {
        this.selectionAdapter = selectionAdapter;
        this. holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {
        try {
            // The bitmap is first scaled without filtering to a square whose side is the adapter's
            // imageSize. It is then passed to blurBitmap with the value 10 and the view's context.
            bitmap = AppUtils.blurBitmap(
                    Bitmap.createScaledBitmap(bitmap, selectionAdapter.imageSize, selectionAdapter.imageSize, false), 10,
                    holder.imageView.getContext());
            holder.imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // A failure while scaling or blurring is only logged, and the view keeps whatever
            // image it showed before.
            AppLogger.logException(e);
        }
    }

    @Override
    public void onPlaceholder(Drawable drawable) {
        // The drawable passed in is ignored, and the tile always gets the same default resource.
        holder.imageView.setImageResource(R.drawable.background_home_tile_default);
    }
}
