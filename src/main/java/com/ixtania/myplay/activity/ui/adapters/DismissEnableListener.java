/*
 * Re-enables the clicked view once the options popup closes, pairing with MoreClickListener, which
 * disables that view when it shows the popup.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class DismissEnableListener implements PopupOptionsDialog.OnPopupDismissListener {
    private final MoreClickListener adapter;
    private final View view;

    DismissEnableListener(MoreClickListener adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        this.view.setEnabled(true);
    }
}
