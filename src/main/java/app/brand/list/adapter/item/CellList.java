package app.brand.list.adapter.item;

import java.util.ArrayList;

/**
 * The list of buckets of a listing, or of cells of a bucket.
 */
public class CellList<T> extends ArrayList<T> {
}
