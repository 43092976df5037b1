/*
 * Dialog button handler that, whichever button index it receives, asks the owning downloads
 * fragment to delete its currently selected items.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DownloadsBaseFragment dialogOwner;

    ConfirmClickListener(DownloadsBaseFragment downloadsBaseFragment) {
        this.dialogOwner = downloadsBaseFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogOwner.deleteSelectedItems();
    }
}
