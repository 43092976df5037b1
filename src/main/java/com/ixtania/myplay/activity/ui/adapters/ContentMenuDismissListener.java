package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.MediaOptionsPopup;

/**
 * Re-enables the more options button after popup closure.
 */
class ContentMenuDismissListener implements MediaOptionsPopup.PopupDismissListener {
    /**
     * Click listener that opened the popup.
     */
    final SearchResultsAdapter clickListener;
    /**
     * Source view that triggered menu.
     */
    final View anchorView;

    /**
     * Creates re-enable listener after popup dismissal.
     *
     * @param clickListener parent listener
     * @param target source view to re-enable
     */
    ContentMenuDismissListener(SearchResultsAdapter clickListener, View target) {
        this.clickListener = clickListener;
        this.anchorView = target;
    }

    @Override
    public void onDismiss() {
        // Re-enables the anchor so a button disabled while the popup was open responds again after
        // it closes.
        this.anchorView.setEnabled(true);
    }
}
