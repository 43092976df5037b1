/*
 * Handles cancellation of a PopupOptionsDialog dialog: dismisses it, clears the owner's
 * popupWindow, re-enables the anchor view, then runs the owner's onDismiss.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

class SettingsCancelListener implements DialogInterface.OnCancelListener {
	final PopupOptionsDialog owner;
	final View view;

	 SettingsCancelListener(PopupOptionsDialog owner,
			 View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		owner.popupWindow = null;
		view.setEnabled(true);
		owner.onDismiss();
	}

}
