package com.ixtania.myplay.activity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads artwork over Glide into image views or as bitmaps. Each view load names a cache tag
 * that chooses how the image is cached and fitted (see {@link #optionsFor(String)}).
 */
public class ImageLoader {

    /** Plain load: Glide's automatic disk caching, image fitted as the view's scale type says. */
    public static final String DEFAULT_TAG = "default";
    /** The original download and the fitted image are both kept on disk. */
    public static final String CACHE_ALL = "cache_all";
    /** The image is cropped to fill the view. */
    public static final String CENTER_CROP = "center_crop";
    /** Screen backgrounds: cropped to fill, and both sizes kept on disk as they are shown often. */
    public static final String BACKGROUND_OPTIONS = "background";
    /** Promo banners change often: only the original download is kept on disk. */
    public static final String PROMO_OPTIONS = "promo";

    /** Told when a view load ends. */
    public interface ImageLoadCallback {
        void onSuccess();

        void onError();
    }

    /** Receives a loaded bitmap, or the placeholder shown while there is none. */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onPlaceholder(Drawable placeholder);
    }

    private static ImageLoader instance;

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /** Empties Glide's memory cache (main thread). */
    public static void clearCache() {
        if (instance != null) {
            Glide.get(instance.context).clearMemory();
        }
    }

    /** Holds back image loads while a list is flung; resumeRequests lets them run again. */
    public void pauseRequests() {
        Glide.with(context).pauseRequests();
    }

    public void resumeRequests() {
        Glide.with(context).resumeRequests();
    }

    /**
     * The request options of a cache tag. A null or unknown tag loads as {@link #DEFAULT_TAG}.
     */
    static RequestOptions optionsFor(String tag) {
        RequestOptions options = new RequestOptions();
        if (CACHE_ALL.equals(tag)) {
            return options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (CENTER_CROP.equals(tag)) {
            return options.centerCrop();
        }
        if (BACKGROUND_OPTIONS.equals(tag)) {
            return options.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (PROMO_OPTIONS.equals(tag)) {
            return options.diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        return options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * Loads the image at url into the view, showing the placeholder (a drawable resource, or
     * none when not positive) until it arrives and when it fails. A null or empty url only
     * cancels the view's pending load and shows the placeholder. The callback, when given, hears
     * the outcome.
     */
    public void load(ImageLoadCallback callback, String url, ImageView imageView, int placeholderRes, String tag) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(imageView);
            if (placeholderRes > 0) {
                imageView.setImageResource(placeholderRes);
            }
            return;
        }
        RequestOptions options = optionsFor(tag);
        if (placeholderRes > 0) {
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(options)
                .listener(new ImageLoadCallbackForwarder(this, callback));
        request.into(imageView);
    }

    /** As {@link #load(ImageLoadCallback, String, ImageView, int, String)} with a drawable placeholder. */
    public void load(ImageLoadCallback callback, String url, ImageView imageView, Drawable placeholder, String tag) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(imageView);
            imageView.setImageDrawable(placeholder);
            return;
        }
        RequestOptions options = optionsFor(tag).placeholder(placeholder).error(placeholder);
        Glide.with(context).load(url).apply(options)
                .listener(new ImageLoadCallbackForwarder(this, callback)).into(imageView);
    }

    /**
     * As {@link #load(ImageLoadCallback, String, ImageView, int, String)} for a tile of a playlist
     * mosaic: only the tile's outer corner is rounded.
     */
    public void load(ImageLoadCallback callback, String url, ImageView imageView, int placeholderRes, String tag,
                     ImageTileUtil.TileCorner corner) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            load(callback, url, imageView, placeholderRes, tag);
            return;
        }
        RequestOptions options = optionsFor(tag).transform(corner.transformation(context));
        if (placeholderRes > 0) {
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        Glide.with(context).load(url).apply(options)
                .listener(new ImageLoadCallbackForwarder(this, callback)).into(imageView);
    }

    /** Cancels the view's pending load and clears its image. */
    public void clear(ImageView imageView) {
        if (imageView != null) {
            Glide.with(context).clear(imageView);
        }
    }

    /** Loads the image at url as a bitmap for the callback. */
    public void loadBitmap(String url, BitmapCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new CallbackBitmapTarget(this, callback, context));
    }

    /** As {@link #loadBitmap(String, BitmapCallback)}, scaled to the given size. */
    public void loadBitmap(String url, int width, int height, BitmapCallback callback) {
        Glide.with(context).asBitmap().load(url).apply(new RequestOptions().override(width, height))
                .into(new CallbackBitmapTarget(this, callback, context));
    }
}
