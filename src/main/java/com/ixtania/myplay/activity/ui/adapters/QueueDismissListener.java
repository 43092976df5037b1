/*
 * Re-enables the captured view once the options dialog is dismissed, so that view responds to taps
 * again.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class QueueDismissListener implements com.ixtania.myplay.activity.util.OptionsDialog3.DismissListener {

    final MediaTilesAdapter outerAdapter;
    final View view;

    QueueDismissListener(MediaTilesAdapter adapter, View v) {
        outerAdapter = adapter;
        view = v;
    }

    public void onDismiss() {
        view.setEnabled(true);
    }
}
