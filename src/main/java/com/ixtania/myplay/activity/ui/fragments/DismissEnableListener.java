/*
 * Re-enables a view when a popup options dialog closes, so the view can be used again. The search
 * list holder is stored alongside it, but onDismiss reads only the view.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class DismissEnableListener implements PopupOptionsDialog.OnPopupDismissListener {
    final View view;
    final SearchFragment.SearchListHolder holder;

    DismissEnableListener(SearchFragment.SearchListHolder searchListHolder, View view) {
        this.holder = searchListHolder;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        this.view.setEnabled(true);
    }
}
