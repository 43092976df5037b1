/*
 * Button handler for the language dialog: it closes the dialog, makes the fragment listen to its
 * switch again, then asks the language manager to apply the chosen label, passing "1" as the last
 * argument.
 */
package com.ixtania.myplay.activity.ui.fragments;

import android.content.DialogInterface;

class DismissOptionListener implements DialogInterface.OnClickListener {

	final LanguageFragment fragment;

	final String label;

	DismissOptionListener(
			final LanguageFragment languageFragment, final String label) {
		this.fragment = languageFragment;
		this.label = label;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		paramDialogInterface.dismiss();
		this.fragment.switchView
				.setOnCheckedChangeListener(this.fragment);

		this.fragment.languageManager.setLanguage(
				this.fragment, "" + label, "1");
	}
}
