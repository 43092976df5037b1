package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.MediaOptionsPopup;

/**
 * Re-enables the more options button after popup closure.
 */
class PlaylistMenuDismissListener implements MediaOptionsPopup.PopupDismissListener {
    /**
     * Source view that triggered menu.
     */
    final View anchorView;
    /**
     * Click listener that opened the popup.
     */
    final MoreOptionsClickListener clickListener;

    /**
     * Creates re-enable listener after popup dismissal.
     *
     * @param clickListener parent listener
     * @param option source view to re-enable
     */
    PlaylistMenuDismissListener(MoreOptionsClickListener clickListener, View option) {
        this.clickListener = clickListener;
        this.anchorView = option;
    }

    @Override
    public void onDismiss() {
        // Without this, an options button that was disabled when the popup opened would stay
        // unresponsive after the popup closes.
        this.anchorView.setEnabled(true);
    }
}
