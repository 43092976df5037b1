/*
 * Dialog listener that clears the downloads fragment's selection for any button, since the which
 * argument is never read.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DialogClickListener2 implements DialogInterface.OnClickListener {
    final AbstractDownloadsFragment fragment;
    DialogClickListener2(AbstractDownloadsFragment abstractDownloadsFragment) {
        fragment = abstractDownloadsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.clearSelection();
    }
}
