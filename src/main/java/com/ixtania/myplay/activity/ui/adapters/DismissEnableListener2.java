/*
 * Popup-dismiss callback that re-enables the stored view once the popup options dialog closes.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class DismissEnableListener2 implements PopupOptionsDialog.OnPopupDismissListener {
    final SearchResultsAdapter adapter;
    final View view;

    DismissEnableListener2(SearchResultsAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
