/*
 * On dialog dismissal, re-enables the view handed in by FullPlayerSettingsPopup, then calls
 * dismiss on the dialog itself.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

class ListDismissListener implements DialogInterface.OnDismissListener {
	final FullPlayerSettingsPopup owner;
	final View view;

	 ListDismissListener(FullPlayerSettingsPopup owner,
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
