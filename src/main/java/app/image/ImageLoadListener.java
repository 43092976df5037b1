package app.image;

import android.graphics.Bitmap;

/**
 * Hears, on the main thread, how an image load ended.
 */
public interface ImageLoadListener {
    void onLoaded(String url, Bitmap bitmap);

    void onError(String url, String message);
}
