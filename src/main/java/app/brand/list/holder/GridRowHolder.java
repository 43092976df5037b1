/*
 * Lays out a bucket's cells in a vertical grid of two columns, with a fixed right gap after every
 * cell. When the recycler's manager is a GridLayoutManager, bindRow also adds a TouchInterceptor,
 * which on down and up events asks the recycler's parent not to intercept touches.
 */
package app.brand.list.holder;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brand.list.adapter.BucketListener;
import app.brand.list.adapter.ItemClickHandler;

/**
 * holder for a grid row
 */
public class GridRowHolder extends BucketHolder {

    /**
     * Constructor for the holder
     * @param itemView the incoming view
     */
    public GridRowHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindRow(View container, ItemClickHandler handler, BucketListener listener) {
        super.bindRow(container, handler, listener);
        // The interceptor is attached only when the manager is a grid, such as the one
        // createLayoutManager builds.
        if(getRecyclerView().getLinearLayoutManager() instanceof GridLayoutManager) {
            Log.e("Layout Manager","::"+getRecyclerView().getLinearLayoutManager());
            getRecyclerView().addOnItemTouchListener(new TouchInterceptor(this));
        }

    }

    @Override
    public boolean hasBackground() {
        return false;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Converts 8 dp to pixels from the system display's horizontal dpi rather than the view's
        // context. At an xdpi of 420, 8 * 420 / 160 = 21.0, which rounds to 21 px.
        int spacingInPixels = Math.round(8 * (Resources.getSystem().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return new RightSpacingDecoration(spacingInPixels);
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return new GridLayoutManager(itemView.getContext(), 2, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public boolean usesAspectRatio() {
        return false;
    }

    /**
     * right spacing decoration
     */
    public class RightSpacingDecoration extends RecyclerView.ItemDecoration {

        public int rightSpacing;

        /**
         * Constructor for the spacing
         * @param rightSpacingPx spacing size in pixels
         */
        public RightSpacingDecoration(int rightSpacingPx) {
            this.rightSpacing = rightSpacingPx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge is set, so every cell, the last in each row included, gets the
            // same gap, and the left, top and bottom offsets are left untouched.
            outRect.right = rightSpacing;
        }

    }
}
