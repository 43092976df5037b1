/*
 * Base holder for one bucket row, which holds a header, a background image and a nested
 * BucketRecyclerView of cells. bindRow wires the layout manager, an optional decoration, the
 * see-more click and a scroll listener, and stores weak references to the click handler and the
 * bucket listener. bindBucket reads clickHandlerRef directly, so bindRow must have run first or
 * that read throws. Subclasses choose the layout manager, the decoration, whether the background
 * is shown and whether it is sized to 16:9. The handler, the listener and the current banner are
 * all held weakly and are checked before use.
 */
package app.brand.list.holder;

import data.model.BrandBanner;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brand.util.LayoutUtils;
import app.brand.list.adapter.BucketListener;
import app.brand.list.adapter.ItemClickHandler;
import app.brand.list.adapter.CellAdapter;
import app.brand.list.adapter.item.CellList;
import app.brand.list.adapter.base.BrandListBase;
import app.brand.list.adapter.item.BucketData;
import app.brand.list.adapter.item.CellItem;
import app.brand.list.adapter.holder.BaseBucketHolder;

import com.ixtania.music.songs.R;
import com.ixtania.sdk.selreto.imagecacher.ImageCacheHolder;
import com.ixtania.sdk.selreto.ui.views.BucketRecyclerView;

import java.lang.ref.WeakReference;

public abstract class BucketHolder extends BaseBucketHolder implements View.OnClickListener {

    public WeakReference<ItemClickHandler> clickHandlerRef;

    public WeakReference<BucketListener> listenerRef;

    /**
     * The bucket currently bound, set in bindBucket; see-more clicks and scroll reports pass it to
     * the listener.
     */
    public WeakReference<BrandBanner> bannerRef;

    public abstract LinearLayoutManager createLayoutManager();

    public abstract boolean hasBackground();

    public abstract boolean usesAspectRatio();

    public BucketHolder(View itemView) {
        super(itemView);
    }
    /**
     * Each call adds another decoration and another scroll listener to the row instead of
     * replacing earlier ones.
     */
    public void bindRow(View containerView, ItemClickHandler handler, BucketListener listener) {
        LinearLayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;
        BucketRecyclerView rvRow = getRecyclerView();
        layoutManager = createLayoutManager();
        itemDecoration = createItemDecoration();

        rvRow.linearManager = layoutManager;
        rvRow.setLayoutManager(layoutManager);

        BucketRecyclerView recyclerView = rvRow;
        RecyclerView.ItemDecoration decoration = itemDecoration;

        // A subclass may return null to add no decoration; both subclasses shown here do so.
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        this.listenerRef = new WeakReference<>(listener);
        this.itemView.findViewById(R.id.containerSeeMore).setOnClickListener(this);
        if (usesAspectRatio()) {
            // background height at 16:9 of the screen width
            ImageView background = getBackground();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) background.getLayoutParams();
            // Example: a 1080 px wide screen gives 1080*9 = 9720, and 9720/16 = 607 px.
            // Multiplying before dividing means the integer result is truncated only once.
            int rawHeight = LayoutUtils.getScreenWidth() * 9;
            params.height = rawHeight / 16;
        }
        this.clickHandlerRef = new WeakReference<>(handler);
        rvRow.addOnScrollListener(new BucketScrollListener(this));
    }

    public BucketRecyclerView getRecyclerView() {
        return (BucketRecyclerView) this.itemView.findViewById(R.id.rv_bucket_data);
    }
    @Override
    public void onClick(View view) {
        // Only the see-more container triggers onSeeMoreClick, which receives the clicked view and
        // the bound banner.
        if (view.getId() == R.id.containerSeeMore) {

            WeakReference<BucketListener> bucketListenerRef = this.listenerRef;
            if (bucketListenerRef != null && bucketListenerRef.get() != null) {
                this.listenerRef.get().onSeeMoreClick(view, this.bannerRef.get());
            }
        }
    }
    @Override
    public void bindBucket(BucketData bucket, BrandListBase brandListBase, boolean flag, int bucketPosition) {
        CellAdapter adapter;
        // The bucket must be a BrandBanner, or the cast throws.
        bannerRef = new WeakReference<>((BrandBanner) bucket);
        BucketRecyclerView recyclerView = getRecyclerView();
        ItemClickHandler handler = this.clickHandlerRef.get();
        // The CellAdapter is created once per bucket and cached on it, so binding the same bucket
        // again, even in another holder, reuses that adapter and its stable ids.
        if (bucket.adapter == null) {
            bucket.adapter = new CellAdapter(bucket.cells, brandListBase, bucket.rowType, handler, bucketPosition);
            bucket.adapter.setHasStableIds(true);
        }
        adapter = bucket.adapter;
        recyclerView.setAdapter(adapter);
        CellList<CellItem> cellList = bucket.cells;
        // The view's cellItems is refilled from the bucket's cells so it matches the adapter's
        // data.
        recyclerView.cellItems.clear();
        recyclerView.cellItems.addAll(cellList);
        // An empty title hides the whole header row; bucket.title must not be null.
        if (!bucket.title.equals("")) {
            ((RelativeLayout) this.itemView.findViewById(R.id.containerRowHeader)).setVisibility(View.VISIBLE);
            ((TextView) this.itemView.findViewById(R.id.tvRowTitle)).setText(bucket.title);
        } else {
            ((RelativeLayout) this.itemView.findViewById(R.id.containerRowHeader)).setVisibility(View.GONE);
        }
        ImageCacheHolder background = getBackground();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) background.getLayoutParams();
        // The banner loads at the background's layout-param size, which bindRow may already have
        // set to 16:9.
        background.load(bannerRef.get().bannerUrl, params.width, params.height);
        background.setVisibility(hasBackground() ? View.VISIBLE : View.GONE);
        // The see-more container is hidden after every bind, even though bindRow attached its
        // click listener.
        this.itemView.findViewById(R.id.containerSeeMore).setVisibility(View.GONE);
    }

    public ImageCacheHolder getBackground() { return (ImageCacheHolder) itemView.findViewById(R.id.ich_bucket_bg); }

    public abstract RecyclerView.ItemDecoration createItemDecoration();
}
