package com.ixtania.sdk.selreto.imagecacher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.image.ImageLoadListener;
import app.image.ImageLoader;

/**
 * An image view that loads its picture from a URL through the SDK's ImageLoader; a load started
 * for an older URL is ignored once the view was given a new one (views are recycled in lists).
 */
public class ImageCacheHolder extends AppCompatImageView implements ImageLoadListener {

    private String currentUrl;

    public ImageCacheHolder(Context context) {
        super(context);
    }

    public ImageCacheHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCacheHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the placeholder until the image arrives, and keeps it when the load fails.
     */
    public void load(String url, int placeholderRes) {
        setImageResource(placeholderRes);
        start(url, -1, -1);
    }

    /**
     * Loads scaled to width x height; a non-positive size keeps the original.
     */
    public void load(String url, int width, int height) {
        start(url, width, height);
    }

    private void start(String url, int width, int height) {
        currentUrl = url;
        if (ImageLoader.instance == null) {
            ImageLoader.init(getContext());
        }
        ImageLoader.instance.load(this, url, width, height);
    }

    @Override
    public void onLoaded(String url, Bitmap bitmap) {
        if (url != null && url.equals(currentUrl)) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    public void onError(String url, String message) {
    }
}
