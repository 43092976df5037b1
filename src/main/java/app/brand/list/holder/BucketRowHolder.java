/*
 * Holds a horizontal bucket row that pages one cell at a time and shows the current cell's logo in
 * the row's background image view. bindRow must run before bindBucket, because it fetches the
 * background view and the inner recycler and attaches a PagerSnapHelper. bindBucket then takes the
 * first cell as the current item, fades in its logo, keeps a weak reference to the bucket as a
 * BrandBanner and installs a fresh BucketScrollListener2. That listener reads snapHelper,
 * bucketRecycler, bucketRef and currentItem from this holder and calls loadLogoWithFade when the
 * snapped cell changes.
 */
package app.brand.list.holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.imagecacher.ImageCacheHolder;
import com.ixtania.sdk.selreto.ui.views.BucketRecyclerView;
import com.ixtania.sdk.selreto.ui.views.custom.CustomLinearLayoutManager;

import java.lang.ref.WeakReference;

import app.brand.list.adapter.BucketListener;
import app.brand.list.adapter.ItemClickHandler;
import app.brand.list.adapter.base.BrandListBase;
import app.brand.list.adapter.item.BucketData;
import data.model.BrandBanner;
import data.model.ContentItem;

/**
 * holder for the bucket row
 */
public class BucketRowHolder extends BucketHolder{

    /**
     * Created in bindRow. Its snap view tells the scroll listener which cell the row has settled
     * on.
     */
    public SnapHelper snapHelper;
    /**
     * Item whose logo is showing. The scroll listener compares ids against it so the same logo is
     * not loaded again.
     */
    public ContentItem currentItem;
    public ImageCacheHolder logoHolder;
    public BucketRecyclerView bucketRecycler;
    /**
     * Kept so the next bindBucket can remove it before adding a new one; without that, a reused
     * holder would collect listeners.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Constructor for the holder
     * @param itemView the incoming view
     */
    public BucketRowHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindRow(View container, ItemClickHandler handler, BucketListener listener) {
        super.bindRow(container, handler, listener);
        logoHolder = getBackground();
        bucketRecycler = getRecyclerView();
        bucketRecycler.getLinearLayoutManager().setSmoothScrollbarEnabled(true);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(bucketRecycler);
    }

    /**
     * Loads the logo at the width and height already set in the background view's FrameLayout
     * params, and replays the fadein animation on every call. logoHolder must already be set by
     * bindRow.
     */
    public final void loadLogoWithFade(String logoUrl){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)logoHolder.getLayoutParams();
        logoHolder.load(logoUrl, layoutParams.width, layoutParams.height);

        Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.fadein);
        logoHolder.startAnimation(animation);
    }

    @Override
    public boolean hasBackground() {
        return true;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return new CustomLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public boolean usesAspectRatio() {
        return true;
    }

    @Override
    public void bindBucket(BucketData bucket, BrandListBase brandListBase, boolean viewAllBucket, int position) {
        super.bindBucket(bucket, brandListBase, viewAllBucket, position);
        // The bucket must hold at least one cell, since an empty cells list throws on get(0).
        currentItem = (ContentItem) bucket.cells.get(0);
        loadLogoWithFade(currentItem.logoUrl);
        // The cast requires the bucket bound here to be a BrandBanner; the scroll listener reads
        // the cells through this reference.
        bucketRef = new WeakReference<>((BrandBanner) bucket);
        // Each bind replaces the previous scroll listener on the recycler.
        if (scrollListener != null) {
            bucketRecycler.removeOnScrollListener(scrollListener);
        }
        scrollListener = new BucketScrollListener2(this);
        bucketRecycler.addOnScrollListener(scrollListener);
    }

}
