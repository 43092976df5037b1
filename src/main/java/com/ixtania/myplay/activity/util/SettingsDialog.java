package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that shows a PopupUtils popup's content; dismiss only defers to Dialog.
 */
class SettingsDialog extends Dialog {
	final PopupUtils owner;

	 SettingsDialog(PopupUtils this$0, Context context) {
		super(context);
		owner = this$0;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
