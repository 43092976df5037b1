package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that keeps a reference to its MediaOptionsPopup; dismiss adds no behaviour beyond Dialog.
 */
class ContextPopupDialog extends Dialog {

	ContextPopupDialog(
			final MediaOptionsPopup owner,
			Context context) {
		super(context);
		this.owner = owner;
	}

	final MediaOptionsPopup owner;

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
