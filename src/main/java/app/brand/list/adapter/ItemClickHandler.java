package app.brand.list.adapter;

import android.view.View;

import app.brand.list.adapter.item.CellItem;

/**
 * Receives taps on the cells of a brand bucket.
 */
public interface ItemClickHandler {
    void onItemClick(View view, CellItem item, int position);
}
