/*
 * Handles cancellation of a FullPlayerSettingsPopup dialog: dismisses it, clears the owner's
 * popupWindow, re-enables the anchor view, then runs the owner's onDismiss.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

class ListCancelListener implements DialogInterface.OnCancelListener {
	final FullPlayerSettingsPopup owner;
	final View view;

	 ListCancelListener(FullPlayerSettingsPopup owner,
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
