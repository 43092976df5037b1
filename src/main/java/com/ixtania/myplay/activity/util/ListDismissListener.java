package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

/**
 * Re-enables the anchor view on every dismissal, cancelled or not.
 */
class ListDismissListener implements DialogInterface.OnDismissListener {
	final FullPlayerSettingsPopup owner;
	final View view;

	 ListDismissListener(FullPlayerSettingsPopup this$0,
			View val$view) {
		owner = this$0;
		view = val$view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		view.setEnabled(true);
		dialog.dismiss();
	}

}
