/*
 * On dialog dismissal, re-enables the anchor view handed in by OptionsPopup2, then calls dismiss
 * on the dialog.
 */
package com.ixtania.myplay.activity.util;

import android.content.DialogInterface;
import android.view.View;

class OptionsDismissListener2 implements DialogInterface.OnDismissListener {
	final OptionsPopup2 owner;
	final View view;

	 OptionsDismissListener2(OptionsPopup2 owner,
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
