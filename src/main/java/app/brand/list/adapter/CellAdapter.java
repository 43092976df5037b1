/*
 * Shows one bucket's cells in the row's inner list. Cell holders come from the listing adapter's
 * createCellHolder, and each bind wires the click handler first and then the cell data. Every cell
 * reports the row's type as its view type, so holders in the shared pool are reused only by rows
 * of the same type.
 */
package app.brand.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.brand.list.adapter.base.BrandListBase;
import app.brand.list.adapter.holder.BaseCellHolder;
import app.brand.list.adapter.item.CellItem;
import app.brand.list.adapter.item.CellList;

/**
 * Adapter of the cells of one bucket row; the listing adapter makes the cell holders for the
 * row type, so rows of one type share a recycled view pool.
 */
public class CellAdapter extends RecyclerView.Adapter<BaseCellHolder> {

    public final CellList<CellItem> cells;

    public final BrandListBase brandListBase;

    public final int rowType;

    public final ItemClickHandler handler;

    public final int bucketPosition;

    public CellAdapter(CellList<CellItem> cells, BrandListBase brandListBase, int rowType,
                       ItemClickHandler handler, int bucketPosition) {
        this.cells = cells;
        this.brandListBase = brandListBase;
        this.rowType = rowType;
        this.handler = handler;
        this.bucketPosition = bucketPosition;
    }

    @Override
    public int getItemCount() {
        // A null cell list shows an empty row instead of failing.
        return cells == null ? 0 : cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rowType;
    }

    @Override
    public long getItemId(int position) {
        String id = cells.get(position).getId();
        // A cell with a null id falls back to its position; for example, a cell at position 3 with
        // a null id gets id 3. Two ids with the same hash code give the same id.
        return id == null ? position : id.hashCode();
    }

    @Override
    public BaseCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return brandListBase.createCellHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseCellHolder holder, int position) {
        // The handler is bound on every bind because a holder taken from the shared pool may last
        // have served another row's adapter.
        holder.bindClick(holder.itemView, handler);
        // totalRows is this row's cell count, which tells the holder where the position sits
        // within the row.
        holder.bindCell(cells.get(position), position, bucketPosition, getItemCount());
    }

    @Override
    public void onViewRecycled(BaseCellHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }
}
