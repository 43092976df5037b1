/*
 * Lays out a bucket's cells in a horizontally scrolling grid of two rows. bindRow casts the
 * recycler's manager to GridLayoutManager to install FirstRowSpanLookup, so it needs a grid
 * manager such as the one createLayoutManager builds with span count 2. With that lookup, position
 * 0 fills both rows of its column. createItemDecoration adds GridSpacingDecoration with two
 * columns and the margin_8 dimension as the bottom gap.
 */
package app.brand.list.holder;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.music.songs.R;

import app.brand.list.adapter.BucketListener;
import app.brand.list.adapter.ItemClickHandler;

/**
 * holder for a grid row
 */
public class GridDecoratedRowHolder extends BucketHolder {

    /**
     * Constructor for the holder
     *
     * @param itemView the incoming view
     */
    public GridDecoratedRowHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindRow(View container, ItemClickHandler handler, BucketListener listener) {
        super.bindRow(container, handler, listener);
        LinearLayoutManager layoutManager = getRecyclerView().getLinearLayoutManager();
        layoutManager.setSmoothScrollbarEnabled(true);
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new FirstRowSpanLookup(this));
    }

    @Override
    public boolean hasBackground() {
        return false;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        int spacingInPixels = (int) itemView.getContext().getResources().getDimension(R.dimen.margin_8);
        return new GridSpacingDecoration(2, spacingInPixels);
    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        return new GridLayoutManager(itemView.getContext(), 2, GridLayoutManager.HORIZONTAL, false);
    }

    @Override
    public boolean usesAspectRatio() {
        return false;
    }

    /**
     * bottom spacing decoration, applied to every item except the first whose position modulo the column count is 1
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * columns is the divisor for the modulo in getItemOffsets; bottomSpacing is in pixels.
         */
        public int bottomSpacing, columns;

        /**
         * Constructor for the spacing
         *
         * @param columns     number of columns
         * @param bottomSpacing spacing size in pixels
         */
        public GridSpacingDecoration(int columns, int bottomSpacing) {
            this.columns = columns;
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); // item position
            // With columns 2, positions 1, 3 and 5 give colPos 1 and get the bottom gap, while
            // positions 0, 2 and 4 give 0 and get none. A view with no adapter position reports
            // -1, and -1 % 2 is -1 in Java, so it gets no gap either.
            int colPos = position % columns;
            Log.e("Grid",position + "::" + colPos);

            if (position != 0 && colPos == 1)
                outRect.bottom = bottomSpacing;
        }
    }
}
