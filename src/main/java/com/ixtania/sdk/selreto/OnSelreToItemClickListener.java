package com.ixtania.sdk.selreto;

import java.util.ArrayList;

/**
 * The app's side of the brand hub: opens the content tapped in a brand screen.
 */
public interface OnSelreToItemClickListener {
    void onSelreToItemClick(ISelreToItem item, int position);

    /**
     * A tap on one cell of a bucket, handed over with all the bucket's items.
     */
    void onSelreToItemClickInList(ArrayList<ISelreToItem> items, int position);

    void onSelreToBucketSwipe(String bucketName, int position);
}
