/*
 * Re-enables the given view when a drop-down menu is dismissed, so a view that was disabled can be
 * tapped again.
 */
package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

class EnableOnDismissListener implements com.ixtania.myplay.activity.util.DropDownMenu.OnDismissListener {
	final View view;
	final HomeListingAdapter2 owner;

	EnableOnDismissListener(HomeListingAdapter2 owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	public void onDismiss() {
		view.setEnabled(true);
	}
}
