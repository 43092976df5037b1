package com.ixtania.myplay.activity.util;

import android.view.View;

import com.ixtania.myplay.activity.ui.MainActivity;

/**
 * Keeps the PopupOptionsDialog instance and the view it was created for.
 */
class ViewOptionCallback implements MainActivity.MainActivityCallback {

	final PopupOptionsDialog holder;

	final View view;

	ViewOptionCallback(final PopupOptionsDialog holder, View view) {
		this.holder = holder;
		this.view = view;
	}
}
