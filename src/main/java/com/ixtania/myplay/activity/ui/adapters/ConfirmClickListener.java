/*
 * Dialog button handler that sends the owning MediaTilesAdapter to its pro page whichever button
 * index arrives.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final MediaTilesAdapter owner;

    ConfirmClickListener(MediaTilesAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openProPage();
    }
}
