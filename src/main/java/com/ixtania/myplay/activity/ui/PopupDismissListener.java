package com.ixtania.myplay.activity.ui;

import android.view.View;
import android.widget.PopupWindow;

/** The options popup of a search result closed: its button, disabled while it showed, works again. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SearchResultsFragment.SearchResultsAdapter adapter;
    final View button;

    PopupDismissListener(SearchResultsFragment.SearchResultsAdapter adapter, View button) {
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public void onDismiss() {
        button.setEnabled(true);
    }
}
