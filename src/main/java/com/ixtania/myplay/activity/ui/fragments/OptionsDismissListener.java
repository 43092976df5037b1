/*
 * Re-enables a view when a popup is dismissed; the single onDismiss() serves both listener
 * interfaces, so one instance works for a PopupOptionsDialog or a PopupWindow.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtania.myplay.activity.util.PopupOptionsDialog;

class OptionsDismissListener implements PopupOptionsDialog.OnPopupDismissListener, PopupWindow.OnDismissListener {
    final RecyclerView.Adapter adapter;
    final View view;

    OptionsDismissListener(RecyclerView.Adapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
