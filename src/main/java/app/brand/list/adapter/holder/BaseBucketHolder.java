package app.brand.list.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.brand.list.adapter.base.BrandListBase;
import app.brand.list.adapter.item.BucketData;
import data.model.BrandBanner;

import java.lang.ref.WeakReference;

/**
 * Holder of one bucket row of a brand listing.
 */
public abstract class BaseBucketHolder extends RecyclerView.ViewHolder {

    /**
     * The bucket last bound, for rows that look items up by position while scrolling.
     */
    public WeakReference<BrandBanner> bucketRef;

    public BaseBucketHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindBucket(BucketData bucket, BrandListBase brandListBase, boolean viewAll, int bucketPosition);
}
