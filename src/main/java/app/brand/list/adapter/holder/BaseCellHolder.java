package app.brand.list.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.brand.list.adapter.ItemClickHandler;
import app.brand.list.adapter.item.CellItem;

/**
 * Holder of one cell of a bucket row.
 */
public abstract class BaseCellHolder extends RecyclerView.ViewHolder {

    public BaseCellHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindClick(View targetView, ItemClickHandler handler);

    /**
     * row is the cell's position in its bucket, bucketRow the bucket's position in the listing.
     */
    public abstract void bindCell(CellItem cell, int row, int bucketRow, int totalRows);

    public abstract void recycle();
}
