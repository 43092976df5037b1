package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

/**
 * Re-enables the more button of a downloaded album row once its options popup is dismissed.
 */
class MoreButtonDismissListener implements PopupOptionsDialog.OnPopupDismissListener {
    final DownloadsAlbumsFragment.DownloadsAdapter owner;
    final View view;

    MoreButtonDismissListener(DownloadsAlbumsFragment.DownloadsAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
