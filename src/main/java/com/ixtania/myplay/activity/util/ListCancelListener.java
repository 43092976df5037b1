package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

class ListCancelListener implements DialogInterface.OnCancelListener {
	final FullPlayerSettingsPopup owner;
	final View view;

	 ListCancelListener(FullPlayerSettingsPopup this$0,
			View val$view) {
		owner = this$0;
		view = val$view;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancel clears the owner's popup window, re-enables the anchor view, then runs the
		// owner's dismiss handling.
		dialog.dismiss();
		owner.popupWindow = null;
		view.setEnabled(true);
		owner.onDismiss();
	}

}
