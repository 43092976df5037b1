/*
 * Dismiss hook for the options popup. It re-enables the view that ItemMenuClickListener disabled
 * while its sheet was showing, so that view can be tapped again.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class DismissEnableListener3 implements PopupOptionsDialog.OnPopupDismissListener {

    final ItemMenuClickListener clickListener;
    final View view;

    DismissEnableListener3(ItemMenuClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    public void onDismiss() {
        view.setEnabled(true);
    }
}
