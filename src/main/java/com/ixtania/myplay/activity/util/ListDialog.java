package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that shows FullPlayerSettingsPopup content; dismiss only defers to Dialog.
 */
class ListDialog extends Dialog {
	final FullPlayerSettingsPopup owner;

	 ListDialog(FullPlayerSettingsPopup this$0, Context context) {
		super(context);
		owner = this$0;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
