/*
 * A plain Dialog tied to an OptionsPopup2; its dismiss override only defers to Dialog.
 */
package com.ixtania.myplay.activity.util;

import android.app.Dialog;
import android.content.Context;

class OptionsDialog2 extends Dialog {
	final OptionsPopup2 owner;

	 OptionsDialog2(OptionsPopup2 owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
