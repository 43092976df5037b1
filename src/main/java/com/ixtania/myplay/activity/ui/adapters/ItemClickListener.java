/*
 * Dialog button handler that asks the owning MediaTilesAdapter to remove the item and index
 * captured when the dialog was built, whichever button index arrives.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.content.DialogInterface;

import com.ixtania.myplay.activity.data.dao.ixtania.MediaItem;

class ItemClickListener implements DialogInterface.OnClickListener {
    private final MediaTilesAdapter owner;
    private final int index;
    private final MediaItem item;

    ItemClickListener(MediaTilesAdapter owner, int index, MediaItem item) {
        this.owner = owner;
        this.index = index;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.removeItemAt(this.index, this.item);
    }
}
