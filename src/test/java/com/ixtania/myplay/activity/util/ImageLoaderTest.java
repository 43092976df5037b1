/*
 * Checks three ImageLoader behaviours. optionsFor maps a cache tag to Glide RequestOptions.
 * TaggedBitmapTarget only fills an ImageView whose tag still names the URL it was made for. A load
 * with no URL leaves the placeholder and fires no callback.
 */
package com.ixtania.myplay.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How ImageLoader handles the cache tags and the tagged views. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void cacheTagsChooseCachingAndFitting() {
        // The default tag uses Glide's automatic disk caching and no transformation.
        RequestOptions plain = ImageLoader.optionsFor(ImageLoader.DEFAULT_TAG);
        assertSame(DiskCacheStrategy.AUTOMATIC, plain.getDiskCacheStrategy());
        assertFalse(plain.isTransformationSet());
        // A null tag and an unknown tag fall back to the same default.
        assertSame(DiskCacheStrategy.AUTOMATIC, ImageLoader.optionsFor(null).getDiskCacheStrategy());
        assertSame(DiskCacheStrategy.AUTOMATIC, ImageLoader.optionsFor("unknown").getDiskCacheStrategy());

        // CACHE_ALL caches both source and decoded images.
        assertSame(DiskCacheStrategy.ALL, ImageLoader.optionsFor(ImageLoader.CACHE_ALL).getDiskCacheStrategy());
        // PROMO_OPTIONS caches only the source data.
        assertSame(DiskCacheStrategy.DATA, ImageLoader.optionsFor(ImageLoader.PROMO_OPTIONS).getDiskCacheStrategy());
        // CENTER_CROP adds a transformation.
        assertTrue(ImageLoader.optionsFor(ImageLoader.CENTER_CROP).isTransformationSet());
        RequestOptions background = ImageLoader.optionsFor(ImageLoader.BACKGROUND_OPTIONS);
        assertTrue(background.isTransformationSet());
        // BACKGROUND_OPTIONS combines a transformation with full disk caching.
        assertSame(DiskCacheStrategy.ALL, background.getDiskCacheStrategy());
    }

    @Test
    public void taggedTargetFillsOnlyAViewStillTaggedForIt() {
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

        // The view is now tagged for b.jpg while the target is for a.jpg. The late result is
        // dropped, so a view reused for another URL keeps its newer image.
        view.setTag("http://127.0.0.1/b.jpg");
        new TaggedBitmapTarget(loader, view, "http://127.0.0.1/a.jpg").onResourceReady(bitmap, null);
        assertNull(view.getDrawable());

        view.setTag("http://127.0.0.1/a.jpg");
        // When the tag matches, the same Bitmap instance is set on the view.
        new TaggedBitmapTarget(loader, view, "http://127.0.0.1/a.jpg").onResourceReady(bitmap, null);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void loadWithoutUrlShowsThePlaceholderAndReportsNothing() {
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous callback count calls, since a captured local must
        // be effectively final.
        final int[] calls = {0};
        loader.load(new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                calls[0]++;
            }

            @Override
            public void onError() {
                calls[0]++;
            }
        }, null, view, android.R.drawable.ic_menu_gallery, ImageLoader.DEFAULT_TAG);
        assertTrue(view.getDrawable() != null);
        assertEquals(0, calls[0]);
    }
}
