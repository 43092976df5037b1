/*
 * A plain Dialog tied to a FullPlayerSettingsPopup; its dismiss override only defers to Dialog.
 */
package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

class ListDialog extends Dialog {
	final FullPlayerSettingsPopup owner;

	 ListDialog(FullPlayerSettingsPopup owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
