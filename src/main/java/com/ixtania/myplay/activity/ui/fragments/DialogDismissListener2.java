/*
 * Re-enables the view that opened a popup options dialog once that dialog is dismissed, so the
 * view responds to taps again.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class DialogDismissListener2 implements PopupOptionsDialog.OnPopupDismissListener {
    final VideoClickListener owner;
    final View view;

    DialogDismissListener2(VideoClickListener videoClickListener, View view) {
        this.owner = videoClickListener;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        this.view.setEnabled(true);
    }
}
