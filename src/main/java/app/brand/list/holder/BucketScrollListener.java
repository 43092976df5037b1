/*
 * Reports the last visible cell of a bucket row to the row's BucketListener each time scrolling
 * comes to rest.
 */
package app.brand.list.holder;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BucketScrollListener extends RecyclerView.OnScrollListener {
    public final BucketHolder bucketHolder;
    public BucketScrollListener(BucketHolder bucketHolder) {
        this.bucketHolder = bucketHolder;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state counts, so each scroll gesture reports once when it stops and not
        // while dragging or settling.
        if (!(newState == RecyclerView.SCROLL_STATE_IDLE)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Only linear layout managers are handled; with any other manager nothing is reported.
            // The position is RecyclerView.NO_POSITION (-1) when no item is visible.
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

            BucketHolder bucketHolder = this.bucketHolder;
            if (bucketHolder == null) {
                throw null;
            }
            Log.e("onBucketSwipe", "GridLayoutManager: " + lastVisibleItemPosition);
            // The listener and banner come from the holder's current binding, so the report names
            // whichever bucket the holder shows at that moment.
            if (bucketHolder.listenerRef != null && bucketHolder.listenerRef.get() != null) {
                bucketHolder.listenerRef.get().onBucketScrolled(bucketHolder.bannerRef.get(), lastVisibleItemPosition);
            }
        }
    }
}
