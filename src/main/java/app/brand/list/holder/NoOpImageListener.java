/*
 * Implements ImageLoadListener with empty callbacks, so loaded bitmaps and load errors are both
 * ignored; the holder argument is not kept.
 */
package app.brand.list.holder;

import android.graphics.Bitmap;

import app.image.ImageLoadListener;

public class NoOpImageListener implements ImageLoadListener {

    public NoOpImageListener(BrandLogoHolder holder) {
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {

    }

    @Override
    public void onError(String url, String message) {

    }
}
