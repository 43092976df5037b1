/*
 * Waits for the row's inner recycler to go idle, then asks the owner's snap helper which view it
 * settled on and maps that view to a cell through the owner's bucket reference. Only when that
 * cell's id differs, ignoring case, from the owner's current item does it make the cell current
 * and fade in its logo.
 */
package app.brand.list.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import data.model.ContentItem;

/**
 * when scrolling stops, loads the logo of the snapped item into the row background
 */
public class BucketScrollListener2 extends RecyclerView.OnScrollListener {

    public final BucketRowHolder owner;

    public BucketScrollListener2(BucketRowHolder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        BucketRowHolder owner = this.owner;
        if (null == owner) {
            // Throwing null raises a NullPointerException, so a listener built without an owner
            // fails on its first scroll state change.
            throw null;
        } else {
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                owner.bucketRecycler.setHasFixedSize(true);
                owner.bucketRecycler.setNestedScrollingEnabled(false);
                RecyclerView.LayoutManager layoutManager = owner.bucketRecycler.getLinearLayoutManager();
                View snap = owner.snapHelper.findSnapView(layoutManager);
                if (snap != null) {
                    int position = layoutManager.getPosition(snap);
                    ContentItem item = (ContentItem) owner.bucketRef.get().cells.get(position);
                    if (!item.id.equalsIgnoreCase(owner.currentItem.id)) {
                        owner.currentItem = item;
                        owner.loadLogoWithFade(item.logoUrl);
                    }
                }
            }

        }
    }
}
