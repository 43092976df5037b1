package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that shows a PopupOptionsDialog popup's content; dismiss only defers to Dialog.
 */
class SettingsDialog extends Dialog {
	final PopupOptionsDialog owner;

	 SettingsDialog(PopupOptionsDialog owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
