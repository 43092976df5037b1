/*
 * Handles cancellation of an OptionsPopup2 dialog: dismisses it, clears the owner's popupWindow,
 * re-enables the anchor view, then runs the owner's onDismiss.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

class OptionsCancelListener2 implements DialogInterface.OnCancelListener {
	final OptionsPopup2 owner;
	final View view;

	 OptionsCancelListener2(OptionsPopup2 owner,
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
