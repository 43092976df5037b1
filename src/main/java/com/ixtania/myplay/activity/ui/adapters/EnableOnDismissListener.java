package com.ixtania.myplay.activity.ui.adapters;

import android.view.View;

/**
 * Makes the view clickable again once the drop-down menu is dismissed.
 */
class EnableOnDismissListener implements com.ixtania.myplay.activity.util.DropDownMenu.OnDismissListener {
	final View view;
	final HomeListingAdapter2 owner;

	EnableOnDismissListener(HomeListingAdapter2 homelistingadapter2, View view1) {
		owner = homelistingadapter2;
		view = view1;
	}

	public void onDismiss() {
		view.setEnabled(true);
	}
}
