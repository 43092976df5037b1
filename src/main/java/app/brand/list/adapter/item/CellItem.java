package app.brand.list.adapter.item;

/**
 * One cell of a bucket row; the id gives the cell a stable adapter id.
 */
public interface CellItem {
    String getId();
}
