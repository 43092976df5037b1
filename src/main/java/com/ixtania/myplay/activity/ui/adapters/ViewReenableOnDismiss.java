/*
 * Dismiss listener for a PopupOptionsDialog that enables the stored view again when the popup
 * closes, so the view responds to clicks again.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class ViewReenableOnDismiss implements PopupOptionsDialog.OnPopupDismissListener{
    final SearchResultsAdapter2 owner;
    final View view;
    ViewReenableOnDismiss(SearchResultsAdapter2 ownerArg, View viewArg) {
        owner = ownerArg;
        view=viewArg;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
