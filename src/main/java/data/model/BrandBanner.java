package data.model;

import app.brand.list.adapter.item.BucketData;
import app.brand.list.adapter.item.CellItem;
import app.brand.list.adapter.item.CellList;

/**
 * A bucket of a brand listing: its cells, its banner image and its bucket type.
 */
public class BrandBanner extends BucketData {

    public String bannerUrl;

    public BucketType bucketType;

    public BrandBanner(String title, String id, CellList<CellItem> cells, int rowType, boolean viewAll,
                       String bannerUrl, BucketType bucketType) {
        super(title, id, cells, rowType, viewAll);
        this.bannerUrl = bannerUrl;
        this.bucketType = bucketType;
    }
}
