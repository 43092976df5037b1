/*
 * Handles a dialog's dismiss event by calling dismiss on that same dialog, skipping a null dialog;
 * it also holds the home activity it was built with.
 */
package com.ixtania.myplay.activity.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

	final HomeActivity activity;

	DismissListener(HomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dialog != null)
			dialog.dismiss();
	}

}
