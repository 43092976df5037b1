package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;

/** The options dialog was cancelled: the popup is closed and its anchor button works again. */
class OptionsCancelListener implements DialogInterface.OnCancelListener {
    final BasePopup owner;
    final PopupWindow.OnDismissListener dismissListener;
    final View view;

    <P extends BasePopup & PopupWindow.OnDismissListener> OptionsCancelListener(P owner, View view) {
        this.owner = owner;
        this.dismissListener = owner;
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.popupWindow = null;
        view.setEnabled(true);
        dismissListener.onDismiss();
    }
}
