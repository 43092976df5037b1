package app.brand.list.adapter;

import android.view.View;

import data.model.BrandBanner;

/**
 * Receives the see-more taps and the settled scroll position of a brand bucket.
 */
public interface BucketListener {
    void onSeeMoreClick(View view, BrandBanner bucket);

    void onBucketScrolled(BrandBanner bucket, int lastVisiblePosition);
}
