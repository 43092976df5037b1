/*
 * On dialog dismissal, re-enables the anchor view handed in by PopupOptionsDialog, then calls
 * dismiss on the dialog.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

class SettingsDismissListener implements DialogInterface.OnDismissListener {
	final PopupOptionsDialog owner;
	final View view;

	 SettingsDismissListener(PopupOptionsDialog owner,
			View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		view.setEnabled(true);
		dialog.dismiss();
	}

}
