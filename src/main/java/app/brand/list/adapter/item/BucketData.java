package app.brand.list.adapter.item;

import app.brand.list.adapter.CellAdapter;

/**
 * A row of a brand listing: its title, cells and row type; the cell adapter is built on first
 * bind and kept here so rebinding reuses it.
 */
public class BucketData {

    public String title;

    public String id;

    public CellList<CellItem> cells;

    public int rowType;

    public boolean viewAll;

    public CellAdapter adapter;

    public BucketData(String title, String id, CellList<CellItem> cells, int rowType, boolean viewAll) {
        this.title = title;
        this.id = id;
        this.cells = cells;
        this.rowType = rowType;
        this.viewAll = viewAll;
    }
}
