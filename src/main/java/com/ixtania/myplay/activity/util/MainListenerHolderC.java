package com.ixtania.myplay.activity.util;

import android.view.View;

import com.ixtania.myplay.activity.ui.MainActivity;

/**
 * Keeps the owning PopupOptionsDialog and a view; declares no overrides here.
 */
class MainListenerHolderC implements MainActivity.MainActivityCallback {
	final PopupOptionsDialog owner;
	final View view;

	 MainListenerHolderC(PopupOptionsDialog owner,
			 View view) {
		this.owner = owner;
		this.view = view;
	}
}
