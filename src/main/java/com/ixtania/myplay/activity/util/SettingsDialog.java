package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that shows a PopupOptionsDialog popup's content; dismiss only defers to Dialog.
 */
class SettingsDialog extends Dialog {
	final PopupOptionsDialog owner;

	 SettingsDialog(PopupOptionsDialog this$0, Context context) {
		super(context);
		owner = this$0;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
